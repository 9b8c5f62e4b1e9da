/*
 * Shows the logged-in user's unhandled feedback (status "0") in a pull-to-refresh list, ten items
 * per page. onCreateView builds the root view once and reuses it. It then either replays a cached
 * JSON response from ListMessageHelper or starts a pull refresh, which calls requestListData. A
 * successful page is parsed into feedbackListPack and handed through mHandler to mHandlerManage,
 * which caches page 1, merges the items into feedbackListItemListAll and advances pageIndex.
 * Counters under "deal_ticket_info" in shared preferences force a network refresh on creation or
 * resume, and onAttach must run first because every step reads context.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.FeedbackDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.FeedbackListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.FeedbackListItem;
import cn.veltezo.nbooking.model.entity.FeedbackListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 反馈未处理列表
 */
public class FeedbackUnHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Context
     */
    private Context context;
    /**
     * 实例缓存到本地使用
     */
    private String cacheValue;
    /**
     * 反馈列表适配器
     */
    private FeedbackListAdapter feedbackListAdapter;
    /**
     * 需要显示的反馈列表数据
     */
    private FeedbackListPack feedbackListPack;
    /**
     * 是否需要自动刷新
     */
    private boolean isAutorRefresh;
    /**
     * 下拉刷新控件
     */
    private PullToRefreshListView mPullToRefreshListViewLayout;
    /**
     * Inner ListView of the pull-to-refresh layout; it receives the adapter and item clicks.
     */
    private ListView mPullToRefreshListView;
    /**
     * 是否还有更多数据
     */
    private boolean hasMoreData = true;
    /**
     * 缓存地址
     */
    private String cacheAddress;
    /**
     * 根布局
     */
    private View view;
    /**
     * A new client is created on every onCreateView, so requests always use the latest instance.
     */
    private FinalHttp finalHttp;

    /**
     * 数据消息标识
     */
    private final int getData = 1;
    /**
     * 当前页
     */
    private int pageIndex = 1;
    /**
     * 每页限制条数
     */
    private int pageLimit = 10;
    /**
     * 异常数据空布局
     */
    private View nullIncludeLayout;
    private TextView nullText;
    private Button nullBtn;
    /**
     * 保存原始数据，缓存到文件使用
     */
    private String responseJson = "";


    /**
     * Items of the most recently parsed page only; mHandlerManage replaces it on each getData
     * message.
     */
    private ArrayList<FeedbackListItem> feedbackListItemList = new ArrayList<FeedbackListItem>();
    /**
     * 保存原始数据，底部拉动加载使用，防止重复添加同一个
     */
    private ArrayList<FeedbackListItem> feedbackListItemListAll = new ArrayList<FeedbackListItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives view recreation, so inflation and listener wiring happen only the
        // first time.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            mPullToRefreshListViewLayout = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            /**激发下滑刷新*/
            mPullToRefreshListViewLayout.setPullRefreshEnabled(true);
            /**关闭上拉加载更多*/
            mPullToRefreshListViewLayout.setPullLoadEnabled(false);
            /**当滑到底部的时候，自动加载*/
            mPullToRefreshListViewLayout.setScrollLoadEnabled(true);
            /**设置监听  下滑刷新  底部刷新*/
            mPullToRefreshListViewLayout.setOnRefreshListener(onRefreshListener);
            // Clicks go to the inner ListView, not the wrapper, so position indexes the adapter
            // rows.
            mPullToRefreshListView = mPullToRefreshListViewLayout.getRefreshableView();
            // 添加条目点击
            mPullToRefreshListView.setOnItemClickListener(this);
            // 无数据显示的布局
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            nullBtn = (Button) view.findViewById(R.id.null_btn);
            // The button text comes from the localized string key, not from the layout.
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            // Tapping the error button reruns a full pull-down refresh via onClick.
            nullBtn.setOnClickListener(this);
        } else {
            // A reused view may still be attached to its former container; it must be removed
            // before it is returned again, or adding it to the new container would fail.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // 缓存地址
        cacheAddress = UrlConstant.feedbackList + "FeedbackUnHandleFragment" + SharedPreferencesHelper.getLoginName(context);
        // 实例化网络请求
        finalHttp = new FinalHttp();
        // The adapter is rebuilt on every onCreateView, so the list is repopulated from cache or
        // the network each time.
        feedbackListAdapter = new FeedbackListAdapter(context, 2);
        mPullToRefreshListView.setAdapter(feedbackListAdapter);

        // A positive counter here means a pending change requires fresh data; each creation
        // consumes one unit. For example, "2" becomes "1" and forces a refresh.
        String is_feedback_ticket_deal = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_feedback_ticket_deal");
        if (is_feedback_ticket_deal.length() > 0) {
            // An empty value skips this block, so only a stored number is parsed.
            int is_feedback_ticket_deal_int = Integer.parseInt(is_feedback_ticket_deal);
            if (is_feedback_ticket_deal_int > 0) {
                is_feedback_ticket_deal_int--;
                // 保存递减后的计数
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_feedback_ticket_deal", "" + is_feedback_ticket_deal_int);
                isAutorRefresh = true;
            }
        }
        // 读取本地缓存
        String[] addressIds = {cacheAddress};
        ListMessage listMessage = ListMessageHelper.getMessageListData(addressIds);
        cacheValue = listMessage.getJsonContent();
        // The cache is used only when it has content, CommonUtils.timeToTimeHour accepts its saved
        // timestamp, and no forced refresh is pending. Otherwise the list loads from the network.
        if (!TextUtils.isEmpty(cacheValue) && CommonUtils.timeToTimeHour(Long.parseLong(ListMessageHelper.getMessageListData(addressIds).getTimeMessage())) && !isAutorRefresh) {
            // 有缓存并且缓存未过期，使用缓存数据
            feedbackListPack = JSON.parseObject(cacheValue, FeedbackListPack.class);
            // On this path responseJson is still empty on first creation, so mHandlerManage
            // renders the cached pack without rewriting the cache.
            mHandler.sendEmptyMessage(getData);
        } else {
            // 初次访问更新数据
            mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
        }
        return view;
    }

    /**
     * 请求反馈列表
     */
    private void requestListData(int pageIndex) {
        // Stores the requested page so the callbacks and mHandlerManage know which page is being
        // handled.
        FeedbackUnHandleFragment.this.pageIndex = pageIndex;
        // 请求对象
        AjaxParams params = new AjaxParams(true);
        // 设置参数，接口必须接受的参数
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("pageindex", "" + FeedbackUnHandleFragment.this.pageIndex);
        params.put("pagelimit", "" + pageLimit);
        // Status "0" limits the query to unhandled feedback.
        params.put("status", "0");
        // 版本
        finalHttp.addHeader("version", "1.8");
        LogUtils.e("输入", UrlConstant.feedbackList);
        // 发送请求
        finalHttp.get(UrlConstant.feedbackList, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("输出", t);
                try {
                    // A malformed body leaves feedbackListPack null, so the next branch shows a
                    // server error dialog.
                    feedbackListPack = JSON.parseObject(t, FeedbackListPack.class);
                } catch (Exception e) {
                    feedbackListPack = null;
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }

                if (feedbackListPack == null) {
                    // Keeping hasMoreData true lets the user scroll to the bottom and retry the
                    // same page.
                    hasMoreData = true;
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                } else if (feedbackListPack.isSuccess()) {
                    // 服务器接口请求成功
                    // 有数据才去显示数据
                    if (feedbackListPack.getData().getFeedbackList() == null
                            || feedbackListPack.getData().getFeedbackList().size() <= 0) {
                        // The empty layout appears only when there is no cached content and page 1
                        // is empty. An empty later page leaves the existing rows unchanged.
                        if (TextUtils.isEmpty(cacheValue) && FeedbackUnHandleFragment.this.pageIndex == 1) {
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            nullText.setText(CommonUtils.curseLanguageVa(context, "no_transient_data"));
                        }
                    } else {
                        // The raw body is kept so mHandlerManage can cache it when this is page 1.
                        responseJson = t;
                        mHandler.sendEmptyMessage(getData);
                    }
                } else {
                    // 出错，交由Activity处理服务器返回
                    broadcastReceiverCallBack.broadcastReceiverCallBack(feedbackListPack.isSuccess(), "" + feedbackListPack.getErrorCode(), feedbackListPack.getMsg());
                    // A list with at most one row counts as empty here, so the message replaces
                    // the list only on a first-page load. Otherwise the activity callback alone
                    // reports the error.
                    if (mPullToRefreshListView.getCount() <= 1 && FeedbackUnHandleFragment.this.pageIndex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(feedbackListPack.getMsg());
                    }
                }
                // Both indicators are stopped because the request may have come from either
                // direction.
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Leaving more data enabled allows another bottom load to retry the failed page.
                hasMoreData = true;
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
                // Offline and server faults share the same pattern: empty layout on an empty first
                // page, a dialog otherwise.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // 如果是网络故障
                    if (mPullToRefreshListView.getCount() <= 1 && FeedbackUnHandleFragment.this.pageIndex == 1) {
                        // 显示空布局和错误信息
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                } else {
                    // 如果是服务异常
                    if (mPullToRefreshListView.getCount() <= 1 && FeedbackUnHandleFragment.this.pageIndex == 1) {
                        // 显示空布局和错误信息
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "server_error"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                    }
                }

            }
        });
    }

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Hides any earlier error layout and restarts paging from page 1.
            nullIncludeLayout.setVisibility(View.GONE);
            hasMoreData = true;
            pageIndex = 1;
            requestListData(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // pageIndex was already advanced by mHandlerManage after the last loaded page, so this
            // requests the next page.
            requestListData(pageIndex);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("点击了条目：", "" + position);
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        // The position indexes the merged list, because the adapter is filled from
        // feedbackListItemListAll.
        intent.putExtra("id", feedbackListItemListAll.get(position).getId());
        // Tells the detail screen that this feedback has not been replied to.
        intent.putExtra("isReplyComplete", false);
        startActivity(intent);
    }

    @Override
    protected void mHandlerManage(Message msg) {
        if (msg.what == getData) {
            // 有数据输出
            if (pageIndex == 1) {
                // Only page 1 is cached, and only when it came from the network. The old entry
                // under cacheAddress is deleted first so the key holds one record.
                if (!TextUtils.isEmpty(responseJson)) {
                    if (!TextUtils.isEmpty(cacheAddress)) {
                        ListMessageHelper.detel(cacheAddress);
                    }
                    ListMessage listMessage = new ListMessage();
                    listMessage.setJsonContent(responseJson);
                    // 缓存地址
                    listMessage.setAddressId(cacheAddress);
                    // 缓存时间
                    listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                    ListMessageHelper.save(listMessage);
                }
            }
            if (feedbackListItemList.size() > 0) {
                feedbackListItemList.clear();
            }
            // A first page, whether refreshed or cached, replaces all merged items rather than
            // appending to them.
            if (pageIndex == 1) {
                if (feedbackListItemListAll.size() > 0) {
                    feedbackListItemListAll.clear();
                }
            }
            feedbackListItemList = feedbackListPack.getData().getFeedbackList();

            // The page is appended only if some of its items are not already merged, so a repeated
            // bottom load of the same page adds no duplicates.
            if (!feedbackListItemListAll.containsAll(feedbackListItemList)) {
                feedbackListItemListAll.addAll(feedbackListItemList);
            }
            feedbackListAdapter.addAll(feedbackListItemListAll);
            feedbackListAdapter.notifyDataSetChanged();
            // pagecount is a string compared with the current page. With pagecount "3", loading
            // page 1 sets pageIndex to 2, and loading page 3 matches, which ends bottom loading
            // and shows the end-of-list toast.
            if (feedbackListPack.getData().getPagecount().equals("" + pageIndex)) {
                hasMoreData = false;
                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
            } else {
                // Advancing here, only after data arrives, means a failed load retries the same
                // page.
                pageIndex++;
            }
            mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // context and the callback are set before the base class runs; the activity must be a
        // BaseActivity or the cast throws ClassCastException.
        this.context = activity;
        this.broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same counter pattern as in onCreateView, but returning to this screen with a positive
        // reply counter consumes one unit and reloads page 1.
        String is_feedback_ticket_deal_reply = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_feedback_ticket_deal_reply");
        if (is_feedback_ticket_deal_reply.length() > 0) {
            int is_feedback_ticket_deal_reply_int = Integer.parseInt(is_feedback_ticket_deal_reply);
            if (is_feedback_ticket_deal_reply_int > 0) {
                is_feedback_ticket_deal_reply_int--;
                // 保存递减后的计数
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_feedback_ticket_deal_reply", "" + is_feedback_ticket_deal_reply_int);
                mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
            }
        }

    }

    /**
     * 滚动到列表顶部
     */
    public void upToFirstPageFrag() {
        // Scrolls back to the first row without reloading data.
        mPullToRefreshListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
    }
}
