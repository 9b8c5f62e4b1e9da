/*
 * Shows one paged list of reviews, requested with compGrade "0", and caches its first page per
 * login name in the ListMessage store. onCreateView builds the views once and reads the cache: a
 * fresh cached page is parsed into reviewListPack and GET_DATA is posted, otherwise a pull-down
 * refresh starts the network load. requestListData fills reviewListPack and responseJson from the
 * response and posts GET_DATA. mHandlerManage then saves page 1 to the cache, merges pages into
 * the adapter and advances pageIndex. Tapping a row opens its detail screen and stores a
 * ReviewRead row for tab 0 when the unread marker is visible.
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
 * <pre>
 * 评价列表 差评
 * </pre>
 */
public class ReviewLevelUnsatisfiedFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Only message code mHandlerManage acts on; it is posted after reviewListPack has been filled,
     * either from the cache or from a successful response.
     */
    private final int GET_DATA = 1;
    /**
     * Set in onAttach, which runs before onCreateView, so every later method can use it.
     */
    private Context context;
    private FinalHttp finalHttp;
    /**
     * Kept across onCreateView calls so the inflated tree and its listeners are built only once.
     */
    private View view;
    // 评价列表adapter
    private ReviewListAdapter reviewListAdapter;
    // 评价列表数据Pack
    private ReviewListPack reviewListPack;
    // 下拉刷新控件
    private PullToRefreshListView mPullToRefreshListViewLayout;
    private ListView mPullToRefreshListView;
    // 空数据提示
    private View nullIncludeLayout;
    private TextView nullText;
    private TextView null_text2;
    private ImageView null_image;
    private Button nullBtn;
    // 是否有下一页
    private boolean hasMoreData = true;
    // 当前刷新页码
    private int pageIndex = 1;
    // 请求取条目数
    private int pageLimit = 10;
    // 缓存地址
    private String cacheAddress;
    // 缓存内容
    private String cacheValue;
    // 服务器请求json
    private String responseJson = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A later call reuses the view and first detaches it from its old parent, because a View
        // can have only one parent and adding it again would throw IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container,
                    false);
            mPullToRefreshListViewLayout = (PullToRefreshListView) view
                    .findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewLayout.setPullRefreshEnabled(true);
            // Pull-up loading is off and scroll loading is on, so only pull-down and scroll
            // loading can call onRefreshListener.
            mPullToRefreshListViewLayout.setPullLoadEnabled(false);
            mPullToRefreshListViewLayout.setScrollLoadEnabled(true);
            mPullToRefreshListViewLayout
                    .setOnRefreshListener(onRefreshListener);
            mPullToRefreshListView = mPullToRefreshListViewLayout
                    .getRefreshableView();
            mPullToRefreshListView.setOnItemClickListener(this);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) view.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Login name is part of the key, so each user gets a separate cached first page; the class
        // name keeps this list apart from other lists using the same URL.
        cacheAddress = UrlConstant.REVIEW_LIST
                + "ReviewLevelUnsatisfiedFragment"
                + SharedPreferencesHelper.getLoginName(context);
        // Runs on every onCreateView, even when the view is reused, so the list gets a new, empty
        // adapter and is filled again from the cache or the network.
        finalHttp = new FinalHttp();
        reviewListAdapter = new ReviewListAdapter(context);
        mPullToRefreshListView.setAdapter(reviewListAdapter);
        String[] cacheAddresses = {cacheAddress};
        cacheValue = ListMessageHelper.getMessageListData(cacheAddresses).getJsonContent();
        // Cache is used only when it has content and CommonUtils.timeToTime accepts its saved
        // time; an empty value short-circuits before Long.parseLong, and a non-numeric saved time
        // would throw NumberFormatException.
        if (!TextUtils.isEmpty(cacheValue) && CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(cacheAddresses).getTimeMessage()))) {
            reviewListPack = JSON.parseObject(cacheValue, ReviewListPack.class);
            // responseJson is cleared here, so this cached pack is shown without being written
            // back to the cache.
            pageIndex = 1;
            responseJson = "";
            mHandler.sendEmptyMessage(GET_DATA);
        } else {
            // Goes through onPullDownToRefresh, so the first request is always for page 1.
            mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen with tab value 0.
        doGATracking(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException. The framework
        // calls onAttach before onCreateView, so context is set before it is used there.
        context = activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
    }

    /**
     * 下拉刷新第一页，上拉加载下一页
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            nullIncludeLayout.setVisibility(View.GONE);
            // Refresh starts a new paging run, so the "more" flag and the page number are reset
            // together.
            hasMoreData = true;
            // 请求第一页数据
            pageIndex=1;
            requestListData(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // mHandlerManage already advanced pageIndex after the last page, so this asks for the
            // next one.
            requestListData(pageIndex);
        }
    };

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                ArrayList<ReviewDetail> reviewDetails = new ArrayList<ReviewDetail>();
                // With no data block, nothing is cached or merged; only the empty-state check
                // below runs.
                if (reviewListPack.getData() != null) {
                    // 缓存第一页
                    if ( pageIndex == 1 && !TextUtils.isEmpty(responseJson)) {
                        if (!TextUtils.isEmpty(cacheAddress)) {
                            ListMessageHelper.detel(cacheAddress);
                        }
                        ListMessage listMessage = new ListMessage();
                        listMessage.setJsonContent(responseJson);
                        listMessage.setAddressId(cacheAddress);
                        listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                        ListMessageHelper.save(listMessage);
                    }
                    if (reviewListPack.getData().getContents().size() > 0) {
                        // On later pages the old rows are copied into a new list followed by the
                        // new page, and that whole list goes to addAll; page 1 passes only its own
                        // rows.
                        if ( reviewListAdapter.getAllListData() != null && reviewListAdapter.getAllListData().size() > 0 && pageIndex !=1) {
                            reviewDetails.addAll(reviewListAdapter.getAllListData());
                            reviewDetails.addAll(reviewListPack.getData().getContents());
                            reviewListAdapter.addAll(reviewDetails);
                        } else {
                            reviewDetails = reviewListPack.getData().getContents();
                            reviewListAdapter.addAll(reviewDetails);
                        }
                        // Example with total 25 and limit 10: 10 rows give page 2, 20 rows give
                        // page 3, and 25 rows set hasMoreData false while pageIndex stays 3.
                        if (reviewListAdapter.getAllListData().size() >= reviewListPack
                                .getData().getTotal()) {
                            hasMoreData = false;
                        }else{
                            hasMoreData = true;
                            pageIndex++;
                        }
                        mPullToRefreshListViewLayout.setHasMoreData(hasMoreData); // 为假时调用没有更多数据了，不显示底部
                    } else if (pageIndex == 1) {
                        reviewListAdapter.addAll(reviewListPack.getData().getContents());
                    }
                }
                // Checked after every update, cached or network, so the empty message follows the
                // adapter's current row count.
                if (reviewListAdapter.getAllListData().size() == 0) {
                    nullIncludeLayout.setVisibility(View.VISIBLE);
                    nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_3"));
                } else {
                    nullIncludeLayout.setVisibility(View.GONE);
                }
                reviewListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        LogUtils.d("点击了条目：", "" + position);
        // Row position is used directly as the index into the adapter's data.
        Intent intent = new Intent(context, ReviewDetailActivity.class);
        intent.putExtra("order_id", reviewListAdapter.getAllListData().get(position).getOrderId());
        startActivity(intent);
        // 点击条目 把未读变已读
        ImageView iv_unReadImage = (ImageView) view.findViewById(R.id.tv_unReadImage);
        // Read record is written only while the row still shows its unread marker.
        if (iv_unReadImage.getVisibility() == View.VISIBLE) {
            FinalDb db = FinalDb.create(context);
            String review_id_s = reviewListAdapter.getAllListData().get(position).getOrderId();
            String loginname = SharedPreferencesHelper.getLoginName(context);
            // 转义登录名中的双引号，避免破坏查询语句
            String escapedLoginname = String.valueOf(loginname).replace("\"", "\"\"");
            // Order id is trimmed and parsed as an int; a non-numeric id throws
            // NumberFormatException before the query runs.
            int reviewId = Integer.parseInt(review_id_s.trim());
            // Value 0 in the tab column marks records written by this list.
            List<ReviewRead> list = db.findAllByWhere(ReviewRead.class, "reviewid=" + reviewId + " and loginname=" + "\"" + escapedLoginname + "\"" + " and tab=" + 0);
            // Saves only when no record matches, so repeated taps on the same row add no duplicate
            // rows.
            if (list == null || list.size() == 0) {
                ReviewRead reviewRead = new ReviewRead();
                reviewRead.setReviewid(Integer.parseInt(reviewListAdapter.getAllListData().get(position).getOrderId()));
                reviewRead.setLoginname(SharedPreferencesHelper.getLoginName(context));
                reviewRead.setTab(0);
                reviewRead.setAddtime(new Date());
                db.save(reviewRead);
            }
        }
        // Redraws so the adapter can show the row's new read state.
        reviewListAdapter.notifyDataSetChanged();
    }

    /**
     * 请求列表数据
     *
     * @param pageIndex 请求的页码
     */
    private void requestListData(int pageIndex) {
        // Page number is kept in the field so that mHandlerManage knows which page the response
        // belongs to when it caches and merges.
        this.pageIndex=pageIndex;
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(context));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        ajaxParams.put("pageindex", "" + this.pageIndex);
        ajaxParams.put("pagelimit", "" + pageLimit);
        // Filter value this list sends to the review endpoint.
        ajaxParams.put("compGrade", "0");
        // Added again before each request on the same FinalHttp.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.REVIEW_LIST, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String responseObject) {
                super.onSuccess(responseObject);
                // An empty body skips all handling, but the refresh indicators below are still
                // closed.
                if (!TextUtils.isEmpty(responseObject)) {
                    try {
                        // If parsing throws, reviewListPack becomes null.
                        reviewListPack = JSON.parseObject(responseObject,
                                ReviewListPack.class);
                    } catch (Exception e) {
                        reviewListPack = null;
                        e.printStackTrace();
                        FabricHelper.logException(e);
                    }
                    // Raw JSON is kept only on success, so mHandlerManage caches it when the page
                    // is 1.
                    if (reviewListPack != null && reviewListPack.isSuccess()) {
                        responseJson = responseObject;
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else if (reviewListPack != null) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_3"));
                        broadcastReceiverCallBack.broadcastReceiverCallBack(false, reviewListPack.getErrorCode() + "", reviewListPack.getMsg());
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "review_blank_tab_3"));
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                    }
                }
                // Both indicators are closed after every outcome, since either a pull-down or a
                // scroll load may have started the request.
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                // Footer keeps the last known hasMoreData state, since the failed page was not
                // counted.
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
                // Offline with an empty list shows the full-page no-network state; offline with
                // rows keeps them and shows only a dialog.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // 没网
                    if (reviewListAdapter.getAllListData() != null
                            && reviewListAdapter.getAllListData().size() == 0) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                } else {
                    // 有网
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }
        });
    }

    /**
     * Integer is unboxed for each comparison; a null tab throws NullPointerException, which the
     * catch logs, and values other than 0, 2 and 3 send nothing.
     */
    private void doGATracking(Integer tab) {
        try {
            if (tab == 0) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_0));
            } else if (tab == 2) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_2));
            } else if (tab == 3) {
                sendAppView(context, context.getResources().getString(R.string.ga_review_list_level_3));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Public so the host can scroll this list back to its first row.
     */
    public void upToFirstPageFrag() {
        mPullToRefreshListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewLayout.doPullRefreshing(true, 500);
    }

    /**
     * Redraws the current rows without fetching new data.
     */
    public void notifyReFreshFragmentData() {
        reviewListAdapter.notifyDataSetChanged();
    }
}
