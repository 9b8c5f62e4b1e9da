/*
 * Shows a paged list of reviews with compGrade 2, and caches the first page per login name so a
 * recent copy can be shown without a request. When the view is created, a fresh cached page is
 * parsed into reviewListPack and posted as GET_DATA; otherwise a pull-down refresh runs
 * requestListData for page 1, whose success handler stores the pack and raw body and posts the
 * same message. mHandlerManage then merges the pack into the adapter, saves page 1 to the cache,
 * advances pageIndex and updates the empty view. Tapping a row opens its detail screen and records
 * it as read in a local table for tab 2. onAttach must run before onCreateView, because context is
 * taken from the host activity there.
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

public class ReviewLevelNormalFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Message code posted by both the cache path and the network success path; mHandlerManage
     * handles only this code.
     */
    private final int GET_DATA = 1;
    private Context context;
    private View view;
    private ReviewListAdapter reviewListAdapter;
    private View nullIncludeLayout;
    private ListView mPullToRefreshListView;
    private TextView nullText;
    private TextView null_text2;
    private ImageView null_image;
    private Button nullBtn;
    /**
     * Cleared once the adapter holds at least the server's total, and pushed to the list footer so
     * scroll loading stops.
     */
    private boolean hasMoreData = true;
    /**
     * Next page to request; it starts at 1, is reset to 1 by pull-down, and is advanced only after
     * a page leaves more items on the server.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    private FinalHttp finalHttp;
    private ReviewListPack reviewListPack;
    /**
     * Raw body of the last successful response; it stays empty after a cache load, so cached data
     * is never written back as a new cache entry.
     */
    private String responseJson = "";
    private PullToRefreshListView mPullToRefreshListViewLayout;
    /**
     * Cache key built from the list URL, this class name and the login name, so each user has a
     * separate cached first page.
     */
    private String cacheAddress;
    private String cacheValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls; on reuse it is removed from its old parent
        // first, since Android refuses to add a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            mPullToRefreshListViewLayout = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewLayout.setPullRefreshEnabled(true);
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
            // Relies on context already set by onAttach.
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Rebuilt on every call so the key follows whoever is logged in now.
        cacheAddress = UrlConstant.REVIEW_LIST + "ReviewLevelNormalFragment"
                + SharedPreferencesHelper.getLoginName(context);
        finalHttp = new FinalHttp();
        // A new adapter is set on each call, so the list starts empty until GET_DATA fills it.
        reviewListAdapter = new ReviewListAdapter(context);
        mPullToRefreshListView.setAdapter(reviewListAdapter);

        String[] cacheKeys = {cacheAddress};
        cacheValue = ListMessageHelper.getMessageListData(cacheKeys).getJsonContent();
        // The cache is used only when it has content and its stored millisecond timestamp passes
        // CommonUtils.timeToTime; otherwise a refresh loads page 1 from the server after a 500 ms
        // delay.
        if (!TextUtils.isEmpty(cacheValue)
                && CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(cacheKeys)
                        .getTimeMessage()))) {
            reviewListPack = JSON.parseObject(cacheValue, ReviewListPack.class);
            mHandler.sendEmptyMessage(GET_DATA);
        } else {
            mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        doGATracking(2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        BaseActivity baseActivity = (BaseActivity) activity;
        context = baseActivity;
        this.broadcastReceiverCallBack = baseActivity;
    }

    /**
     * Runs on the handler thread after onSuccess or a cache load has replaced reviewListPack; it
     * reads pageIndex to tell a first page from a following one.
     */
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA: {
                ArrayList<ReviewDetail> reviews = new ArrayList<ReviewDetail>();
                // A pack without data skips merging and goes straight to the empty-state check.
                if (reviewListPack.getData() != null) {
                    // 保存第一页数据
                    if (pageIndex == 1 && !TextUtils.isEmpty(responseJson)) {
                        if (!TextUtils.isEmpty(cacheAddress)) {
                            ListMessageHelper.detel(cacheAddress);
                        }
                        ListMessage messages = new ListMessage();
                        messages.setJsonContent(responseJson);
                        messages.setAddressId(cacheAddress);
                        messages.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                        ListMessageHelper.save(messages);
                    }
                    if (reviewListPack.getData().getContents().size() > 0) {
                        // For later pages the old items and the new page are combined into one
                        // list before addAll; page 1 passes its contents alone, so a refresh
                        // starts from the new first page.
                        if (reviewListAdapter.getAllListData() != null && reviewListAdapter.getAllListData().size() > 0
                                && pageIndex != 1) {
                            reviews.addAll(reviewListAdapter.getAllListData());
                            reviews.addAll(reviewListPack.getData().getContents());
                            reviewListAdapter.addAll(reviews);
                        } else {
                            ArrayList<ReviewDetail> reviewDetails = reviewListPack.getData().getContents();
                            reviewListAdapter.addAll(reviewDetails);
                        }
                        // Example: total 25 with 10 per page. Page 1 gives 10 < 25, so pageIndex
                        // becomes 2; page 2 gives 20 < 25, so it becomes 3; page 3 gives 25 >= 25,
                        // so hasMoreData is false and pageIndex stays 3.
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
                if (reviewListAdapter.getAllListData().size() == 0) {
                    nullIncludeLayout.setVisibility(View.VISIBLE);
                    nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_2"));
                } else {
                    nullIncludeLayout.setVisibility(View.GONE);
                }
                reviewListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 统计GA页面浏览
    private void doGATracking(Integer level) {
        try {
            // The Integer is unboxed for each comparison; values other than 0, 2 and 3 send
            // nothing.
            if (level == 0) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_0));
            } else if (level == 2) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_2));
            } else if (level == 3) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_3));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d("点击了条目：", position + "");
        Intent in = new Intent(context, ReviewDetailActivity.class);
        // The click position indexes the adapter list directly, and the order id is passed as the
        // order_id extra.
        in.putExtra("order_id", reviewListAdapter.getAllListData().get(position).getOrderId());
        startActivity(in);
        ImageView unreadImage = (ImageView) view.findViewById(R.id.tv_unReadImage);
        // A read record is written only while the row's unread marker is visible; the order id
        // must parse as an int or Integer.parseInt throws.
        if (unreadImage.getVisibility() == View.VISIBLE) {
            FinalDb finalDb2 = FinalDb.create(context);
            int reviewid = Integer.parseInt(reviewListAdapter.getAllListData().get(position)
                    .getOrderId());
            String loginname = SharedPreferencesHelper.getLoginName(context);
            // 转义双引号，避免拼接的查询条件被破坏
            String safeLoginname = loginname == null ? null : loginname.replace("\"", "\"\"");
            List<ReviewRead> reviewReadList = finalDb2.findAllByWhere(ReviewRead.class, "reviewid=" + reviewid
                    + " and loginname=\"" + safeLoginname + "\" and tab=2");
            // Inserting only when no row matches this review, login name and tab 2 keeps a single
            // read record per review and user; the stored name is the raw one, not the escaped
            // one.
            if (reviewReadList == null || reviewReadList.size() == 0) {
                ReviewRead reviewRead = new ReviewRead();
                reviewRead.setReviewid(reviewid);
                reviewRead.setLoginname(SharedPreferencesHelper.getLoginName(context));
                reviewRead.setTab(2);
                reviewRead.setAddtime(new Date());
                finalDb2.save(reviewRead);
            }
        }
        // Redraws the rows after the detail screen is started and any read record is saved.
        reviewListAdapter.notifyDataSetChanged();
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down hides the empty view and resets paging so the request asks for page 1 and
            // the handler replaces the list.
            nullIncludeLayout.setVisibility(View.GONE);
            hasMoreData = true;
            pageIndex = 1;
            requestListData(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up asks for the page that mHandlerManage already advanced to.
            requestListData(pageIndex);
        }
    };

    // 请求列表数据
    private void requestListData(int pageindex) {
        // Overwrites the shared page counter with the argument before it is sent.
        pageIndex = pageindex;
        // The query sends the login name, session id, page number, page size of 10 and grade
        // filter 2.
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(context));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        ajaxParams.put("pageindex", pageIndex + "");
        ajaxParams.put("pagelimit", pageLimit + "");
        ajaxParams.put("compGrade", "2");
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.REVIEW_LIST, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                // An empty body is ignored, but both refresh indicators are still stopped below.
                if (!TextUtils.isEmpty(obj)) {
                    reviewListPack = JSON.parseObject(obj, ReviewListPack.class);
                    // On a server-side failure the pack is still replaced, the blank view is
                    // shown, and the error code and message go to the host activity's callback.
                    if (reviewListPack.isSuccess()) {
                        responseJson = obj;
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_2"));
                        broadcastReceiverCallBack.broadcastReceiverCallBack(false, reviewListPack.getErrorCode() + "",
                                reviewListPack.getMsg());
                    }
                }
                // Both completions are called because the request may have come from either pull
                // direction.
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                // Restores the footer state so a later scroll can retry the same page.
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
                // Without a network and with an empty list, a full-page network error is shown;
                // without a network but with items, a dialog is shown; with a network, the failure
                // is reported as a server error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (reviewListAdapter.getAllListData() != null && reviewListAdapter.getAllListData().size() == 0) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }
        });
    }

    /**
     * Scrolls the list back to the first row without reloading.
     */
    public void upToFirstPageFrag() {
        mPullToRefreshListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // The retry button on the empty view hides it and runs the same delayed pull-down refresh
        // as the first load.
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
    }

    /**
     * Lets the host redraw the rows without a new request.
     */
    public void notifyReFreshFragmentData() {
        reviewListAdapter.notifyDataSetChanged();
    }
}
