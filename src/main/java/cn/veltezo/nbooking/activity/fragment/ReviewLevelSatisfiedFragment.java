/*
 * Shows a paged list of reviews fetched with compGrade 3 and marks opened items as read for tab 3.
 * onCreateView either replays a cached first page, if one exists and passes CommonUtils.timeToTime
 * on its stored timestamp, or starts a pull-down refresh. A pull-down refresh or scroll load calls
 * requestListData, whose success callback stores the parsed pack and raw body in fields and posts
 * GET_DATA. mHandlerManage then caches page 1 from the network, merges pages into the adapter,
 * advances pageIndex and toggles the empty view. The pageIndex, hasMoreData, reviewListPack and
 * responseJson fields are the state shared between these steps.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.ReviewDetailActivity;
import cn.veltezo.nbooking.adapter.ReviewListAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalDb;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.db.ReviewRead;
import cn.veltezo.nbooking.model.entity.ReviewDetail;
import cn.veltezo.nbooking.model.entity.ReviewListPack;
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
 * 评价模块中： 满意
 */
public class ReviewLevelSatisfiedFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Root view, inflated only once and kept across onCreateView calls, so the widget fields below
     * are bound a single time.
     */
    private View view;

    private FinalHttp finalHttp;

    /**
     * Set in onAttach; onCreateView reads it for login name, texts and the adapter, so attachment
     * must come first.
     */
    private Context context;

    private View nullIncludeLayout;
    /**
     * 显示无tab内容
     */
    private TextView nullText;
    /**
     * 显示无tab内容辅助文字
     */
    private TextView null_text2;
    /**
     * 显示无网络
     */
    private ImageView null_image;
    /**
     * 评价列表
     */
    private ListView mPullToRefreshListView;

    /**
     * Pull-to-refresh wrapper; its listener drives requestListData and its completion calls end
     * the spinner.
     */
    private PullToRefreshListView mPullToRefreshListViewLayout;

    private ReviewListAdapter reviewListAdapter;

    private final int GET_DATA = 1;

    /**
     * JSON text of the cached first page, read once per onCreateView.
     */
    private String cacheValue;

    /**
     * Cache key built from the list URL, a fixed fragment tag and the login name, so each login
     * name has its own cached page.
     */
    private String cacheAddress;

    /**
     * Becomes false once the adapter holds at least the server's total; passed to the pull layout
     * to stop scroll loading.
     */
    private boolean hasMoreData = true;

    /**
     * Next page to request. Example with total 25 and limit 10: after page 1 the adapter has 10 <
     * 25, so it becomes 2; after page 2 it becomes 3; after page 3 the adapter has 25 >= 25, so
     * hasMoreData turns false and it stays 3.
     */
    private int pageIndex = 1;

    private int pageLimit = 10;

    /**
     * Raw body of the last successful response; GET_DATA writes the cache only while this is
     * non-empty and pageIndex is 1.
     */
    private String responseJson = "";

    /**
     * Most recent parsed pack, from the cache or the network, read by the GET_DATA handler.
     */
    private ReviewListPack reviewListPack;

    private Button nullBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * On a repeat call the retained view is detached from its old parent, because a view that
     * still has a parent cannot be added to a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);

            mPullToRefreshListViewLayout = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewLayout.setPullRefreshEnabled(true);                   //可以下拉刷新
            mPullToRefreshListViewLayout.setPullLoadEnabled(false);                     //不可以上拉
            mPullToRefreshListViewLayout.setScrollLoadEnabled(true);
            mPullToRefreshListViewLayout.setOnRefreshListener(onRefreshListener);

            mPullToRefreshListView = mPullToRefreshListViewLayout.getRefreshableView();
            mPullToRefreshListView.setOnItemClickListener(this);

            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);

            nullBtn = (Button) view.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context,"parse_error_btn"));
            nullBtn.setOnClickListener(this);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Runs on every call, so the HTTP client and adapter are rebuilt and the list starts empty
        // before the cache or refresh refills it.
        cacheAddress = UrlConstant.REVIEW_LIST + "ReviewLevelSatisfiedFragment" + SharedPreferencesHelper.getLoginName(context);
        finalHttp = new FinalHttp();
        reviewListAdapter = new ReviewListAdapter(context);
        mPullToRefreshListView.setAdapter(reviewListAdapter);
        String[] cacheKeys = {cacheAddress};
        cacheValue = ListMessageHelper.getMessageListData(cacheKeys).getJsonContent();
        // The short-circuit keeps Long.parseLong from running when there is no cached text; a
        // non-numeric stored timestamp would throw here.
        if(!TextUtils.isEmpty(cacheValue)&&(CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(cacheKeys).getTimeMessage())))){
            reviewListPack = JSON.parseObject(cacheValue, ReviewListPack.class);
            // responseJson is cleared here, so replaying the cache in GET_DATA does not write
            // it back.
            pageIndex = 1;
            responseJson = "";
            mHandler.sendEmptyMessage(GET_DATA);
        }else{
            // With no usable cache, this starts the pull-down refresh, whose listener requests
            // page 1.
            mPullToRefreshListViewLayout.doPullRefreshing(true,500);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Level 3 selects the third GA screen name in doGATracking.
        doGATracking(3);
    }

    /**
     * The host must be a BaseActivity; the cast fails otherwise. It also receives server error
     * codes through broadcastReceiverCallBack.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BaseActivity baseActivity = (BaseActivity) activity;
        this.context = baseActivity;
        broadcastReceiverCallBack = baseActivity;
    }

    /**
     * Runs messages posted to mHandler; GET_DATA expects reviewListPack to be non-null, which
     * every sender ensures.
     */
    @Override
    protected void mHandlerManage(final Message msg) {

        switch (msg.what) {

            case GET_DATA:
                ArrayList<ReviewDetail> mReviewListItems = new ArrayList<>();
                // When the pack has no data, nothing is merged and only the empty-view check below
                // runs.
                if (reviewListPack.getData() != null) {
                    if(pageIndex==1 && !TextUtils.isEmpty(responseJson)){
                        if(!TextUtils.isEmpty(cacheAddress)){
                            // The old entry is deleted before saving so the key keeps a single
                            // cached page with a fresh timestamp.
                            ListMessageHelper.detel(cacheAddress);
                        }
                        ListMessage listMessage = new ListMessage();
                        listMessage.setJsonContent(responseJson);
                        listMessage.setAddressId(cacheAddress);
                        listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                        ListMessageHelper.save(listMessage);
                    }
                    if (reviewListPack.getData().getContents().size() > 0) {
                        // For later pages the existing items are copied first and the new page
                        // appended, and the combined list goes to the adapter; page 1 passes only
                        // the new contents.
                        if(reviewListAdapter.getAllListData()!=null&&reviewListAdapter.getAllListData().size()>0&&pageIndex!=1){
                            mReviewListItems.addAll(reviewListAdapter.getAllListData());
                            mReviewListItems.addAll(reviewListPack.getData().getContents());
                            reviewListAdapter.addAll(mReviewListItems);
                        }else{
                            mReviewListItems = reviewListPack.getData().getContents();
                            reviewListAdapter.addAll(mReviewListItems);
                        }
                        if (reviewListAdapter.getAllListData().size() >= reviewListPack.getData().getTotal()) {
                            hasMoreData = false;
                        } else {
                            hasMoreData = true;
                            pageIndex++;
                        }
                        mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
                    } else if (pageIndex == 1) {
                        reviewListAdapter.addAll(reviewListPack.getData().getContents());
                    }
                }
                // The empty view follows the adapter's total size, whether the data came from the
                // cache or the network.
                if (reviewListAdapter.getAllListData().size() == 0) {
                    nullIncludeLayout.setVisibility(View.VISIBLE);
                    nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_1"));
                } else {
                    nullIncludeLayout.setVisibility(View.GONE);
                }
                reviewListAdapter.notifyDataSetChanged();
                break;

        }
    }


    /**
     * Opens the review detail for the clicked order id, then, if the row's unread marker is
     * visible, stores a ReviewRead row for that order id, login name and tab 3 unless one already
     * matches.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("\u70b9\u51fb\u4e86\u6761\u76ee\uff1a", position + "");
        Intent intent = new Intent(context, ReviewDetailActivity.class);
        intent.putExtra("order_id", reviewListAdapter.getAllListData().get(position).getOrderId());
        startActivity(intent);
        // 标记已读
        ImageView tvUnReadImage = (ImageView) view.findViewById(R.id.tv_unReadImage);
        if (tvUnReadImage.getVisibility() == View.VISIBLE) {

            FinalDb db = FinalDb.create(context);
            String reviewid = reviewListAdapter.getAllListData().get(position).getOrderId();
            String loginname = SharedPreferencesHelper.getLoginName(context);
            // 转义引号，防止拼接进查询条件时被注入
            String quotedReviewid = reviewid == null ? "NULL" : "'" + reviewid.replace("'", "''") + "'";
            String safeLoginname = loginname == null ? null : loginname.replace("\"", "\"\"");
            // Example: order id 12 and login name user give reviewid='12' and loginname="user" and
            // tab=3.
            String sqlsearch = "reviewid=" + quotedReviewid + " and loginname=\"" + safeLoginname + "\" and tab=3";
            List<ReviewRead> items = db.findAllByWhere(ReviewRead.class, sqlsearch);
            if (items == null || items.size() == 0) {
                ReviewRead reviewRead = new ReviewRead();
                // The order id is stored as an int, so a non-numeric id throws
                // NumberFormatException here.
                reviewRead.setReviewid(Integer.parseInt(reviewListAdapter.getAllListData().get(position).getOrderId()));
                reviewRead.setLoginname(SharedPreferencesHelper.getLoginName(context));
                reviewRead.setTab(3);
                reviewRead.setAddtime(new Date());
                db.save(reviewRead);
            }
        }
        // Redraws the rows so the adapter can reflect the new read mark.
        reviewListAdapter.notifyDataSetChanged();
    }
    /**
     * 下拉刷新、上拉加载数据
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        // Pull-down restarts paging from page 1 and hides the empty view until the response
        // decides it.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            nullIncludeLayout.setVisibility(View.GONE);
            hasMoreData = true;
            pageIndex = 1;
            requestListData(pageIndex);
        }

        // Scroll loading requests the pageIndex that GET_DATA last advanced.
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            requestListData(pageIndex);
        }

    };

    /**
     * Sends one page request; the parameter overwrites the field so GET_DATA knows which page the
     * response is.
     */
    private void requestListData(int pageIndex) {
        this.pageIndex = pageIndex;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("pageindex", pageIndex + "");
        params.put("pagelimit", pageLimit + "");
        // Grade 3 here matches the tab value 3 used for read marks and the level-3 GA screen.
        params.put("compGrade", "3");
        // The header is set on the shared client before each request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.REVIEW_LIST, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // An empty body posts nothing and only ends the refresh spinners below.
                if (!TextUtils.isEmpty(t)) {
                    try {
                        reviewListPack = JSON.parseObject(t, ReviewListPack.class);
                    } catch (Exception e) {
                        reviewListPack = null;
                        e.printStackTrace();
                        FabricHelper.logException(e);
                    }
                    // Only a successful response is stored in responseJson and handed to the
                    // handler. A failed one shows the empty view and passes its error code and
                    // message to the host activity. An unparseable one shows the empty view and a
                    // parsing-error dialog.
                    if (reviewListPack != null && reviewListPack.isSuccess()) {
                        responseJson = t;
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else if (reviewListPack != null) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_1"));
                        broadcastReceiverCallBack.broadcastReceiverCallBack(false,reviewListPack.getErrorCode()+"",reviewListPack.getMsg());
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_1"));
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                    }
                }
                // Both completions are called because this callback does not track whether a
                // pull-up or a pull-down started the request.
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
            }

            // Ends both spinners and restores hasMoreData, then tells a missing network apart from
            // a server error using the app-wide network check.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // With an empty list, the full-page no-network view is shown; otherwise a
                    // dialog is used so the loaded items stay visible.
                    if (reviewListAdapter.getAllListData() != null && reviewListAdapter.getAllListData().size() == 0) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }
        });
    }
    // StartGA
    private void doGATracking(Integer level) {

        // Only levels 0, 2 and 3 send a screen view; any other level sends nothing, and exceptions
        // are logged rather than thrown.
        try {
            if (level == 0) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_0));
            } else if (level == 2) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_2));
            }else if(level == 3){
                sendAppView(context,context.getResources().getString(R.string.ga_review_list_level_3));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * 列表平滑滚动到顶部
     */
    public void upToFirstPageFrag() {
        // Scrolls the inner ListView, not the pull wrapper, back to the first row.
        mPullToRefreshListView.smoothScrollToPosition(0);
    }

    /**
     * Retry button: hides the empty view and starts the same pull-down refresh used when there is
     * no cache.
     */
    @Override
    public void onClick(View v) {
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewLayout.doPullRefreshing(true,500);
    }

    /**
     * Redraws rows from the adapter's current data without any network request.
     */
    public void notifyReFreshFragmentData(){
            reviewListAdapter.notifyDataSetChanged();
    }
}
