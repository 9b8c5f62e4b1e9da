/*
 * Shows a paged, pull-to-refresh list of feedback items fetched with status "1", and caches the
 * first page as JSON under a key built from the endpoint, this class name and the login name.
 * onCreateView either renders the cached pack through the handler or starts a pull refresh, which
 * calls requestListData. A successful non-empty response is kept in responseJson and
 * feedbackListPack, then handed to mHandlerManage, which writes the cache, merges the page into
 * the accumulated list and advances pageIndex. Tapping an item opens its detail screen and records
 * a FeedbackRead row for it. Counters under "deal_ticket_info" in shared preferences force
 * refreshes.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.FeedbackDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.FeedbackListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalDb;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.FeedbackRead;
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
import java.util.Date;
import java.util.List;

/**
 * Serves as its own item-click listener for opening details, and as the click listener for the
 * empty-state retry button.
 */
public class FeedbackHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;
    private PullToRefreshListView mPullToRefreshListViewLayout;
    private ListView mPullToRefreshListView;
    private View nullIncludeLayout;
    private TextView nullText;
    private FinalHttp finalHttp;
    /**
     * Message code that both the cached path and the network path send so that mHandlerManage
     * renders feedbackListPack.
     */
    private final int getData = 1;
    /**
     * Reset to true on pull-down and on any error; only mHandlerManage sets it false, when the
     * last page arrives.
     */
    private boolean hasMoreData = true;
    /**
     * Holds the next page to request: mHandlerManage increments it after each page that is not the
     * last, so a pull-up asks for the following page.
     */
    private int pageIndex = 1;//最新抓去的数据页数
    private int pageLimit = 10;//每页数据个数
    private FeedbackListPack feedbackListPack;
    /**
     * Set when the deal counter is consumed in onCreateView, so that a network refresh is forced
     * even if a fresh cache exists.
     */
    private boolean isAutorRefresh = false;
    private String responseJson = "";//接口json
    private String cacheAddress;//缓存数据地址
    private String cacheValue;//缓存数据
    private ArrayList<FeedbackListItem> feedbackListItemList = new ArrayList<>();//当前获取页数的数据
    private ArrayList<FeedbackListItem> feedbackListItemListAll = new ArrayList<>();//所有的数据集合

    private TextView null_text2;
    private ImageView null_image;

    private Button nullBtn;
    private FeedbackListAdapter feedbackListAdapter;
    /**
     * Assigned in onAttach, which runs before onCreateView, so it is set by the time the view code
     * below uses it.
     */
    private Context context;

    public FeedbackHandleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view == null) {
            // The inflated view is kept and reused; the else branch detaches it from its old
            // parent, because a view that still has a parent cannot be added to a new one.
            view = inflater.inflate(R.layout.list_template_single, container, false);

            mPullToRefreshListViewLayout = (PullToRefreshListView) (view.findViewById(R.id.pulldown_refreshview));

            mPullToRefreshListViewLayout.setPullRefreshEnabled(true);
            // Pull-up gesture loading is off and scroll loading is on, so further pages are
            // requested by scrolling to the end of the list.
            mPullToRefreshListViewLayout.setPullLoadEnabled(false);
            mPullToRefreshListViewLayout.setScrollLoadEnabled(true);

            mPullToRefreshListViewLayout.setOnRefreshListener(onRefreshListener);

            mPullToRefreshListView = mPullToRefreshListViewLayout.getRefreshableView();
            mPullToRefreshListView.setOnItemClickListener(this);

            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);

            nullBtn = (Button) view.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
        } else {
            ViewParent vp = view.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(view);
            }
        }

        // Cache key is per endpoint, per fragment and per user, so different logins never read
        // each other's cached page.
        cacheAddress = UrlConstant.feedbackList + "FeedbackHandleFragment" + SharedPreferencesHelper.getLoginName(context);
        finalHttp = new FinalHttp();
        feedbackListAdapter = new FeedbackListAdapter(context, 1);
        mPullToRefreshListView.setAdapter(feedbackListAdapter);

        //判断SharedPreferences中有没有移动改动此页数据状态
        String str = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_feedback_ticket_deal");
        // Consumes one unit of a counter that other screens raise: a stored "2" becomes "1", and
        // this creation refreshes from the network. A non-numeric value would make parseInt throw.
        if (str.length() > 0) {
            int i = Integer.parseInt(str);
            if (i > 0) {
                i--;
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_feedback_ticket_deal", "" + i);
                isAutorRefresh = true;
            }
        }

        String[] addressIds = {cacheAddress};
        cacheValue = ListMessageHelper.getMessageListData(addressIds).getJsonContent();
        // Refreshes when there is no cached JSON, when the stored millisecond timestamp fails the
        // timeToTimeHour check, or when a refresh was forced above; otherwise the cache is
        // rendered directly.
        if (TextUtils.isEmpty(cacheValue) ||
                !CommonUtils.timeToTimeHour(Long.parseLong(ListMessageHelper.getMessageListData(addressIds).getTimeMessage())) ||
                isAutorRefresh) {
            mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
        } else {
            // responseJson is still empty on this path, so mHandlerManage does not rewrite the
            // cache from cached data.
            feedbackListPack = JSON.parseObject(cacheValue, FeedbackListPack.class);

            mHandler.sendEmptyMessage(getData);
        }


        return view;
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always restarts from page 1 and hides any earlier empty-state message.
            nullIncludeLayout.setVisibility(View.GONE);
            hasMoreData = true;
            pageIndex = 1;
            requestListData(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // No increment here; pageIndex was already advanced by mHandlerManage after the
            // previous page.
            requestListData(pageIndex);
        }
    };

    /**
     * 网络取数据
     */
    private void requestListData(int pageindex) {

        this.pageIndex = pageindex;

        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(context));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        ajaxParams.put("pageindex", "" + pageIndex);
        ajaxParams.put("pagelimit", "" + pageLimit);
        ajaxParams.put("status", "1");
        finalHttp.addHeader("version", "1.8");
        LogUtils.e("输入", UrlConstant.feedbackList);
        finalHttp.get(UrlConstant.feedbackList, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                LogUtils.e("输出", s);


                try {
                    // Unparseable JSON falls through as a null pack and is reported as a server
                    // error.
                    feedbackListPack = JSON.parseObject(s, FeedbackListPack.class);
                } catch (Exception e) {
                    feedbackListPack = null;
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }

                if (feedbackListPack == null) {
                    hasMoreData = true;

                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                } else if (feedbackListPack.isSuccess()) {

                    // An empty page leaves the list and hasMoreData unchanged; the empty state
                    // appears only on page 1 when nothing was cached.
                    if (feedbackListPack.getData().getFeedbackList() == null || feedbackListPack.getData().getFeedbackList().size() <= 0) {
                        if (TextUtils.isEmpty(cacheValue) && pageIndex == 1) {
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            nullText.setText(CommonUtils.curseLanguageVa(context, "no_transient_data"));
                        }
                    } else {
                        // responseJson is set only here, which limits cache writes to real network
                        // responses.
                        responseJson = s;
                        mHandler.sendEmptyMessage(getData);
                    }
                } else {
                    // The server reported failure: its error code and message go to the hosting
                    // activity through the callback assigned in onAttach.
                    broadcastReceiverCallBack.broadcastReceiverCallBack(feedbackListPack.isSuccess(), feedbackListPack.getErrorCode() + "", feedbackListPack.getMsg());
                    // A list count of at most one on page 1 is treated as empty, so the message is
                    // shown inline rather than over existing items.
                    if (mPullToRefreshListView.getCount() <= 1 && pageIndex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(feedbackListPack.getMsg());
                    }
                }
                // Both completion calls run whichever gesture started the request, so neither
                // indicator stays spinning.
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                hasMoreData = true;

                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);

                // Without a network connection, an empty first page gets the offline image and
                // texts while a populated list gets a dialog; with a connection, the same split
                // uses the server error text.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (mPullToRefreshListView.getCount() <= 1 && pageIndex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setBackgroundResource(R.drawable.null_image2);
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));

                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                } else if (mPullToRefreshListView.getCount() <= 1 && pageIndex == 1) {
                    nullIncludeLayout.setVisibility(View.VISIBLE);
                    nullText.setText(CommonUtils.curseLanguageVa(context, "server_error"));
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("点击了条目：", "" + position);
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        // The click position indexes the accumulated list, which is the same list handed to the
        // adapter.
        intent.putExtra("id", feedbackListItemListAll.get(position).getId());
        intent.putExtra("isReplyComplete", true);
        startActivity(intent);

        //设置已读
        //查询该行记录是否存在
        FinalDb db = FinalDb.create(context);
        String loginName = SharedPreferencesHelper.getLoginName(context);
        // double quotes in the login name are doubled so they stay inside the quoted value
        String safeLoginName = loginName == null ? null : loginName.replace("\"", "\"\"");
        // The id string must be numeric; parseInt throws otherwise.
        int feedbackId = Integer.parseInt(feedbackListItemListAll.get(position).getId());
        // For id 42 and login a"b the clause reads feedbackid=42 and loginname="a""b" and tab=1;
        // tab 1 marks read records coming from this list.
        String where = "feedbackid=" + feedbackId + " and loginname=\"" + safeLoginName + "\" and tab=1";
        List<FeedbackRead> list = db.findAllByWhere(FeedbackRead.class, where);
        // A row is inserted only when none matches, so tapping the same item again adds no
        // duplicate.
        if (list == null || list.size() == 0) {
            FeedbackRead feedbackRead = new FeedbackRead();
            feedbackRead.setFeedbackid(feedbackId);
            feedbackRead.setLoginname(SharedPreferencesHelper.getLoginName(context));
            feedbackRead.setTab(1);
            feedbackRead.setAddtime(new Date());
            db.save(feedbackRead);
        }
        // Redraws the rows so the adapter can reflect the new read record.
        feedbackListAdapter.notifyDataSetChanged();
    }


    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case getData:

                //1.对每一页的第一页数据进行缓存
                if (pageIndex == 1 && !TextUtils.isEmpty(responseJson)) {
                    // The old cache row is deleted before the new one is saved, so each key holds
                    // one entry stamped with the current milliseconds, which onCreateView later
                    // checks.
                    if (!TextUtils.isEmpty(cacheAddress)) {
                        // 删除原地址的缓存数据
                        ListMessageHelper.detel(cacheAddress);
                    }
                    ListMessage listMessage = new ListMessage();
                    //json
                    listMessage.setJsonContent(responseJson);
                    //地址
                    listMessage.setAddressId(cacheAddress);
                    //时间
                    listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));

                    ListMessageHelper.save(listMessage);
                }

                //清空集合数据
                if (feedbackListItemList.size() > 0) {
                    feedbackListItemList.clear();
                }
                // Page 1 replaces the accumulated items; later pages are appended to them.
                if (pageIndex == 1 && feedbackListItemListAll.size() > 0) {
                    feedbackListItemListAll.clear();
                }

                //取对象
                feedbackListItemList = feedbackListPack.getData().getFeedbackList();


                //存储所有数据
                if (!feedbackListItemListAll.containsAll(feedbackListItemList)) {
                    feedbackListItemListAll.addAll(feedbackListItemList);
                }


                // The adapter receives the whole accumulated list each time, not only the new
                // page.
                feedbackListAdapter.addAll(feedbackListItemListAll);
                feedbackListAdapter.notifyDataSetChanged();

                //判断是否可以分页
                if (feedbackListPack.getData().getPagecount().equals("" + pageIndex)) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageIndex++;
                }

                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);

                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        context = activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same consume-one counter scheme as in onCreateView, but for the reply flag, and it is
        // checked on every resume.
        String str = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_feedback_ticket_deal_reply");
        if (str.length() > 0) {
            int i = Integer.parseInt(str);
            if (i > 0) {
                i--;
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_feedback_ticket_deal_reply", "" + i);
                mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
            }
        }
    }

    /**
     * Lets the host scroll this list back to its first row.
     */
    public void upToFirstPageFrag() {
        mPullToRefreshListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // The empty-state button retries by starting the same pull-down refresh that a user
        // gesture would.
        mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
    }
}
