/*
 * Shows the paged results of a chat-room list search in a pull-to-refresh list, and opens a detail
 * screen for a tapped row. The search values come from the fragment's arguments. requestType sends
 * them, with a page number and an optional end timestamp, to the room-list URL. The response
 * callback parses the JSON into the orderList field and posts message codes to mHandler, and
 * mHandlerManage merges each page into OrderValueListAll, hands it to the adapter and advances
 * pageindex, which the pull-up listener then reuses. The first onResume, a pull-down and the retry
 * button each start again from page 1, and the callback picks between inline blank or error
 * layouts and dialogs by page and row count.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.BusinessAskDetailActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.BusinessAskListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.MucRoomList;
import cn.veltezo.nbooking.model.jsonBean.MucRoomListItemBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;
import cn.veltezo.nbooking.xmpp.XmppConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Acts as the item-click listener for the list and as the click listener for the retry button in
 * the no-result layout.
 */
public class BusinessAskSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mPullListView;
    private PullToRefreshListView mPullToRefreshListViewHandle;
    private BusinessAskListAdapter adapter;
    private String searchType;
    private String searchContent;
    private String orderStatus;
    private FinalHttp finalHttp;
    private Context context;
    private View view;
    private RelativeLayout rlProductLayout;
    private TextView tv_tipsText;
    private Bundle bundle;
    private View blankIncludeLayout; // 线路为空界面
    private View nullIncludeLayout; // 无订单
    private TextView nullText, null_text2;
    private Button nullBtn;
    private ImageView null_image;
    /**
     * Page to request next. It starts at 1, is reset to 1 by a pull-down or retry, and is
     * incremented by GETDATA handling only while the server reports more pages.
     */
    private int pageindex = 1;
    /**
     * Rows per page, sent as pagelimit with every request.
     */
    private int pagelimit = 20;
    private String cacheValue;
    /**
     * Last parsed response. The callback writes it and GETDATA handling reads it, so it carries
     * data from the network callback to mHandlerManage.
     */
    private MucRoomList orderList;
    private ArrayList<MucRoomListItemBean> OrderValueList;
    /**
     * All rows shown so far across pages. It is cleared when page 1 arrives or when page 1 comes
     * back empty.
     */
    private ArrayList<MucRoomListItemBean> OrderValueListAll = new ArrayList<MucRoomListItemBean>();
    /**
     * Passed to setHasMoreData. It is set false only when the fetched page equals the server's
     * page count.
     */
    private boolean hasMoreData = true;
    /**
     * Message codes handled in mHandlerManage; the value 1 is not used.
     */
    private static final int GETDATA = 0;
    private static final int showLoading = 2;
    private static final int dismissLoading = 3;
    private static final int EMPTY_DATA = 4;
    private boolean isAutorRefresh = false;
    private boolean isFirstTimeOpen = true; // 控制每次切换的时候，不请求接口
    private String cacheAddress;
    private String defaultNullText;
    /**
     * When true, the request's start and end neither show nor hide the loading dialog, so paging
     * in more rows shows no dialog.
     */
    private boolean isPullUpRefreshAction = false; // 是否是上拉动作
    @Override
    public void onAttach(Activity activity) {
        // context is assigned only when the host is an OrderSearchActivity. Dialogs, intents and
        // text lookups below all use it.
        if (activity instanceof OrderSearchActivity) {
            context = activity;
        }
        // The host must be a BaseActivity or this cast throws ClassCastException. Server-reported
        // errors are forwarded to it in onSuccess.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the lookups and listener setup
        // run once.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container,
                    false);
            // Key built from the list URL, this class name and the login name.
            cacheAddress = UrlConstant.querymucroomlistUrl + "BusinessAskSearchFragment"
                    + SharedPreferencesHelper.getLoginName(getActivity());

            rlProductLayout = (RelativeLayout) view
                    .findViewById(R.id.preduct_layout);
            // 暂无线路
            blankIncludeLayout = view
                    .findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout
                    .findViewById(R.id.tv_tipsText);

            // 无订单
            nullIncludeLayout = view
                    .findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout
                    .findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout
                    .findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout
                    .findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout
                    .findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewHandle = (PullToRefreshListView) view
                    .findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewHandle.setPullRefreshEnabled(true); // 支持滑动刷新
            mPullToRefreshListViewHandle.setPullLoadEnabled(false); // 不支持拉动刷新，
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true); // 支持手动滑动，
            // 放开后刷新数据
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);
        } else {
            // A reused view may still be attached to its previous parent. It must be detached
            // before it is returned, because a view can have only one parent and adding it again
            // would throw.
            ViewParent vp = view.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        // The arguments must hold search_type, search_content and order_status. search_type must
        // be a number string because buildSearchBlankTips parses it.
        bundle = getArguments();
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        orderStatus = bundle.getString("order_status");
        // Built before the replacement below, so the tip shows the content as it came in, with '~'
        // kept for types 5 and 7.
        defaultNullText = buildSearchBlankTips(); // 查询无结果提示语
        // For search types 5 and 7 every '~' becomes '|' before the content is sent, e.g. "a~b"
        // becomes "a|b".
        if (searchType.equals("5") || searchType.equals("7")) {
            searchContent = searchContent.replace('~', '|');
        }
        // A new client and a new adapter are made on each call, and the new adapter replaces the
        // list's previous one.
        finalHttp = new FinalHttp();
        adapter = new BusinessAskListAdapter(getActivity());
        mPullListView.setAdapter(adapter);

        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 with the current time as endTimestamp, and clears
                // isPullUpRefreshAction so the loading dialog shows.
                nullIncludeLayout.setVisibility(view.GONE);
                isPullUpRefreshAction = false;
                pageindex = 1;
                requestType(pageindex, CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(view.GONE);
                isPullUpRefreshAction = true;
                // Uses the pageindex left by the last GETDATA, which is the next page.
                // endTimestamp is the send time of the first row's latest message; with no rows
                // the empty string makes requestType leave endTimestamp out.
                String lastMsgTime = OrderValueListAll.size() > 0 && OrderValueListAll.get(0) != null ? OrderValueListAll.get(0).getLatestMsg().getMsgSendTime() : "";
                requestType(pageindex, lastMsgTime);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 一个fragment toBack以后，再次启动会走一遍onCreateView，onResume
        // 但是因为存在tab的toFront功能，所以必须控制onCreateView中数据请求，使onResume中正确请求数据
        if (isFirstTimeOpen) {
            requestType(pageindex, CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored. The detail screen gets the room id and name, plus getInt_2 as
        // order_id and getInt_3 as res_id.
        MucRoomListItemBean item = (MucRoomListItemBean) (adapter.getItem(position));
        if (item != null) {
            Log.d("yeww", "roomID = " + item.getRoomID());
            Intent intent = new Intent(context, BusinessAskDetailActivity.class);
            intent.putExtra("room_id", item.getRoomID());
            intent.putExtra("room_name", item.getRoomName());
            intent.putExtra("order_id", item.getInt_2());
            intent.putExtra("res_id", item.getInt_3());
            startActivity(intent);
        }
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GETDATA:
                nullIncludeLayout.setVisibility(View.GONE);
                blankIncludeLayout.setVisibility(View.GONE);
                hasMoreData = true;
                // Page 1 replaces all rows, e.g. after a pull-down; later pages are appended.
                if (pageindex == 1 && OrderValueListAll.size() > 0)
                    OrderValueListAll.clear();
                // Empties the previous page's list before the reference is pointed at the new
                // page's list.
                if (OrderValueList != null && OrderValueList.size() > 0)
                    OrderValueList.clear();
                OrderValueList = orderList.getData().getList();
                // The page is skipped only when every row is already present by equals. If even
                // one row is new, all rows of the page are appended, including rows already shown.
                if (!OrderValueListAll.containsAll(OrderValueList))// 去除掉重复的数据
                    OrderValueListAll.addAll(OrderValueList);
                adapter.addAll(OrderValueListAll);
                // Example: with pagecount 3, pageindex becomes 3 after page 2 arrives. When page 3
                // arrives the two match, so loading stops and the end-of-list toast shows instead
                // of the page advancing.
                if (orderList.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else
                    pageindex++;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;

            case showLoading:
                DialogHelper.showLoadingWindow(context,CommonUtils.curseLanguageVa(context,"txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            // An empty first page clears every row but leaves loading enabled, so a later pull can
            // still fetch data.
            case EMPTY_DATA:
                if (pageindex == 1)
                    OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
            default:
                break;
        }

    }

    private void requestType(int pageNo, String endTimestamp) {
        // Marks the first fetch as done so onResume will not fetch again.
        isFirstTimeOpen = false;
        // pageNo is stored back into pageindex, which the response handling compares with the page
        // count.
        pageindex = pageNo;
        AjaxParams params = new AjaxParams(true);
        params.put("username", XmppConfig.getUsername());
        params.put("mucRoomType", "2");
        params.put("isRenderJson", "1");
        params.put("orderStatus", orderStatus);
        params.put("searchType", searchType);
        params.put("searchContent", searchContent);
        // Left out when empty, which happens on a pull-up with no rows.
        if (!TextUtils.isEmpty(endTimestamp)) {
            params.put("endTimestamp", endTimestamp);
        }
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        finalHttp.get(UrlConstant.querymucroomlistUrl, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only non-pull-up requests show the loading dialog: the first load, a
                        // pull-down and a retry. onSuccess and onFailure hide it under the same
                        // test.
                        if (!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(showLoading);
                        }
                    }

                    @Override
                    public void onSuccess(String string) {
                        if (!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(dismissLoading);
                        }
                        super.onSuccess(string);
                        // Reset to true for every response. Only GETDATA handling sets it to
                        // false, when the last page is reached.
                        hasMoreData = true;
                        if (!TextUtils.isEmpty(string)) {
                            Gson gson = new Gson();
                            try {
                                orderList = gson.fromJson(
                                        string, new TypeToken<MucRoomList>() {
                                        }.getType());
                                if (orderList != null) {
                                    if (orderList.isSuccess()) {
                                        // A successful reply with a null or empty list counts as
                                        // no data. On page 1 the blank layout then shows the
                                        // search tip and the retry button is hidden.
                                        if (orderList.getData().getList() == null
                                                || orderList.getData().getList().size() <= 0) {
                                            mHandler.sendEmptyMessage(EMPTY_DATA);
                                            if (pageindex == 1) {
                                                blankIncludeLayout.setVisibility(View.VISIBLE);
                                                tv_tipsText.setText(defaultNullText);
                                                nullBtn.setVisibility(View.GONE);
                                            }
                                        } else {
                                            mHandler.sendEmptyMessage(GETDATA);
                                        }
                                    } else {
                                        // Server-reported failures go to the host activity with
                                        // the success flag, the error code as text and the
                                        // message.
                                        broadcastReceiverCallBack.broadcastReceiverCallBack(
                                                orderList.isSuccess(),
                                                orderList.getErrorCode() + "",
                                                orderList.getMsg());
                                        hasMoreData = true;
                                        // With one row or fewer on page 1, the message replaces
                                        // the list inline. Otherwise the rows stay and a dialog
                                        // shows the message.
                                        if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                            blankIncludeLayout.setVisibility(View.VISIBLE);
                                            tv_tipsText.setText(orderList.getMsg());
                                        } else {
                                            blankIncludeLayout.setVisibility(View.GONE);
                                            CommonUtils.showDialog(context,
                                                    orderList.getMsg());
                                        }

                                    }
                                } else {
                                    // A null parse result is reported with the service_no_value
                                    // text, inline or in a dialog by the same row-count rule.
                                    hasMoreData = true;
                                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                        blankIncludeLayout.setVisibility(View.VISIBLE);
                                        tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                                    } else {
                                        CommonUtils.showDialog(context,
                                                CommonUtils.curseLanguageVa(context, "service_no_value"));
                                    }

                                }
                            } catch (Exception e) {
                                // Any exception from parsing or from the checks above is logged
                                // and swallowed, and the refresh indicators below are still
                                // closed.
                                FabricHelper.logException(e);
                                e.printStackTrace();
                            }
                        }
                        // Both indicators are closed, whichever gesture started the request.
                        mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                        mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                        mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        if (!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(dismissLoading);
                        }
                        hasMoreData = true;
                        mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                        mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                        mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                        // The no-result layout is hidden first and shown again below only for an
                        // empty first page.
                        nullIncludeLayout.setVisibility(View.GONE);
                        // 没有连接网络
                        if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                            // With no network and an empty first page, the image and both texts
                            // are shown inline and the method returns early, skipping
                            // super.onFailure. Otherwise a dialog appears and the list stays.
                            if (mPullListView.getCount() <= 1
                                    && pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                null_image.setImageBitmap(BitmapFactory
                                        .decodeResource(context.getResources(), R.drawable.null_image2));
                                null_text2.setVisibility(View.VISIBLE);
                                null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                                nullText.setText(CommonUtils.curseLanguageVa(
                                        context, "network_conn_error2"));
                                return;
                            } else {
                                CommonUtils
                                        .showDialog(
                                                context,
                                                CommonUtils.curseLanguageVa(context, "network_conn_error"));
                            }
                        } else {// 连接网络，连接不上服务器
                            // Network present but the request failed: the same split applies, with
                            // only the main text set on the inline layout.
                            if (mPullListView.getCount() <= 1
                                    && pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(
                                        context, "service_conn_error"));
                                return;
                            } else {
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,
                                                "service_conn_error")
                                );

                            }
                        }
                        // Reached only when a dialog was shown, not when an inline layout was
                        // shown.
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    private String buildSearchBlankTips() {
        String searchTypeConfig = "";
        // Throws NumberFormatException if search_type is not an integer string.
        int rawSearchType = Integer.parseInt(searchType);
        // Types 1, 3 and 9 get a label. Any other type leaves the label empty, so the tip is
        // formatted with an empty label.
        switch (rawSearchType) {
            case 1:    // 当前仅限搜索产品名称、资源名称、订单号
                searchTypeConfig = CommonUtils.curseLanguageVa(context, "product_name");
                break;
            case 3:
                searchTypeConfig = CommonUtils.curseLanguageVa(context, "order_number");
                break;
            case 9:
                searchTypeConfig = CommonUtils.curseLanguageVa(context, "resourse_name");
                break;
            default:
                break;
        }
        // The blank_result_text template receives the label and the search content as its two
        // arguments.
        String defaultNullErrorTips = String.format(
                CommonUtils.curseLanguageVa(context, "blank_result_text"),
                searchTypeConfig, searchContent
        );
        return defaultNullErrorTips;
    }


    @Override
    public void onClick(View v) {
        // The retry button in the no-result layout repeats a pull-down: it starts at page 1, shows
        // the loading dialog and sends the current time as endTimestamp.
        nullIncludeLayout.setVisibility(View.GONE);
        isPullUpRefreshAction = false;
        pageindex = 1;
        requestType(pageindex, CommonUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
    }
}
