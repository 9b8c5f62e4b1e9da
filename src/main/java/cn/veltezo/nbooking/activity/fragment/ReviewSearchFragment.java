/*
 * Runs a paged review search and shows the results in a pull-to-refresh list; tapping a row opens
 * ReviewDetailActivity for that order. onCreateView reads the search type, content and status from
 * the arguments, and the first onResume requests page 1. requestListData builds the query and
 * sends a GET. Its callbacks post message codes through mHandler, and mHandlerManage handles them:
 * it shows or hides the loading dialog, or merges the received page into the adapter. pageIndex is
 * shared by the request, the handler and the listeners, and GET_DATA advances it only while the
 * adapter holds fewer items than the server's total.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.ReviewDetailActivity;
import cn.veltezo.nbooking.adapter.ReviewSearchAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.ReviewDetail;
import cn.veltezo.nbooking.model.entity.ReviewListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ReviewSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Set in onAttach. Android calls onAttach before onCreateView, so the language lookups in
     * onCreateView can use it.
     */
    private Context context;
    private FinalHttp finalHttp;
    private ReviewSearchAdapter reviewListAdapter;
    /**
     * Constants
     */
    private final int GET_DATA = 1;
    /**
     * SHOW_LOADING and DISMISS_LOADING are only sent for requests where pageIndex is 1, so loading
     * more rows does not pop up the blocking dialog.
     */
    private final int SHOW_LOADING = 2;
    private final int DISMISS_LOADING = 3;
    /**
     * views
     */
    private View view;
    private PullToRefreshListView mPullToRefreshListViewLayout;
    private ListView mPullToRefreshListView;
    private RelativeLayout rlProductLayout;
    private View nullIncludeLayout;
    private TextView nullText;
    private Button nullBtn;
    private View blankIncludeLayout;
    private TextView tv_tipsText;

    private TextView null_text2;
    private ImageView null_image;

    /**
     * vars
     */
    private boolean hasMoreData = true;
    /**
     * Holds the next page to request. GET_DATA increments it only when more rows remain, and a
     * pull-down resets it to 1. Page 1 replaces the list contents, and any later page is appended
     * to them.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    /**
     * Cleared after the first request so that returning from the detail screen (another onResume)
     * does not reload the list.
     */
    private boolean isFirstTimeOpen = true;// 第一次进入页面时需要请求默认内容
    private Bundle bundle;

    private String searchType;
    private String searchContent;
    private String orderStatus;
    private String orderTimeType;
    private String responseJson = "";
    private ReviewListPack reviewListPack;
    // 用于存储缓存的键
    private String cacheValue;
    private String cacheAddress;

    private String defaultNullText;

    public ReviewSearchFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept and reused. A View may have only one parent, so a reused view
        // is removed from its old parent before being returned, or adding it again would throw.
        if (view == null)
        {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            mPullToRefreshListViewLayout = (PullToRefreshListView) view
                    .findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewLayout.setPullRefreshEnabled(false);// 设置禁止上拉加载和下拉刷新
            mPullToRefreshListViewLayout.setPullLoadEnabled(false);
            mPullToRefreshListViewLayout.setScrollLoadEnabled(true);
            mPullToRefreshListViewLayout.setOnRefreshListener(onRefreshListener);
            mPullToRefreshListView = mPullToRefreshListViewLayout.getRefreshableView();
            mPullToRefreshListView.setOnItemClickListener(this);
            rlProductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);

            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);

            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            // Needs context, which onAttach has already set.
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
        }
        else
        {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Arguments are required: a missing bundle or a missing search_type throws here or below.
        // search_type must be a numeric string because buildSearchBlankTips and requestListData
        // parse it.
        bundle = getArguments();
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        orderStatus = bundle.getString("order_status");
        // Built before the '~' replacement below, so the empty-result tip shows the content as the
        // user entered it.
        defaultNullText = buildSearchBlankTips();

        // 当日期选择区间时候进行替换成|
        if (searchType.equals("5") || searchType.equals("7") || searchType.equals("100"))
        {
            searchContent = searchContent.replace('~', '|');
        }

        cacheAddress = UrlConstant.REVIEW_LIST + "ReviewSearchFragment" + SharedPreferencesHelper.getLoginName(context);

        finalHttp = new FinalHttp();
        reviewListAdapter = new ReviewSearchAdapter(context);
        mPullToRefreshListView.setAdapter(reviewListAdapter);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the first resume fetches data. Later loads come from the list listeners or the
        // retry button.
        if (isFirstTimeOpen)
        {
            requestListData(pageIndex);
            isFirstTimeOpen = false;
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        context = activity;
        // The host must be a BaseActivity or this cast throws. Failed responses report their error
        // code and message to it.
        broadcastReceiverCallBack = (BaseActivity) activity;
    }

    @Override
    protected void mHandlerManage(Message msg)
    {
        switch (msg.what)
        {
            // Runs after a successful parse, using the reviewListPack field set in onSuccess.
            case GET_DATA:
                nullIncludeLayout.setVisibility(View.GONE);

                ArrayList<ReviewDetail> finalSearchList = new ArrayList<ReviewDetail>();
                if (reviewListPack.getData() != null && reviewListPack.getData().getContents().size() > 0)
                {
                    // For pages after the first, the existing rows and the new page are combined
                    // and the whole list is passed to the adapter. Page 1, or an empty adapter,
                    // uses only the new contents.
                    if (reviewListAdapter.getAllListData() != null && reviewListAdapter.getAllListData().size() > 0 && pageIndex != 1)
                    {
                        finalSearchList.addAll(reviewListAdapter.getAllListData());
                        finalSearchList.addAll(reviewListPack.getData().getContents());
                        reviewListAdapter.addAll(finalSearchList);
                    }
                    else
                    {
                        ArrayList<ReviewDetail> reviewDetailList = reviewListPack.getData().getContents();
                        reviewListAdapter.addAll(reviewDetailList);

                    }
                    // 设置是否有更多数据
                    if (reviewListAdapter.getAllListData().size() >= reviewListPack.getData().getTotal())
                    {
                        hasMoreData = false;
                    }
                    else
                    {
                        hasMoreData = true;
                        pageIndex++;
                    }
                    mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
                }
                // Also reached when the response carried no data block, so an empty first page
                // shows the blank tip and turns off scroll loading.
                if (reviewListAdapter.getAllListData().size() == 0)
                {// 数据条数为0
                    blankIncludeLayout.setVisibility(View.VISIBLE);
                    tv_tipsText.setText(defaultNullText);
                    mPullToRefreshListViewLayout.setScrollLoadEnabled(false);// 设置不可以上拉加载更多
                }
                else
                {
                    blankIncludeLayout.setVisibility(View.GONE);
                    mPullToRefreshListViewLayout.setScrollLoadEnabled(true);// 设置可以上拉加载更多
                }

                reviewListAdapter.notifyDataSetChanged();
                break;
            case SHOW_LOADING:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case DISMISS_LOADING:
                DialogHelper.dismissLoadingWindow();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LogUtils.d("点击了条目：", position + "");
        Intent intent = new Intent(context, ReviewDetailActivity.class);
        // position indexes straight into the adapter's list, so the rows shown must match that
        // list's order.
        intent.putExtra("order_id", reviewListAdapter.getAllListData().get(position).getOrderId());
        startActivity(intent);
    }

    /**
     * 刷新与加载监听器
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Restarts paging from page 1. The response then replaces the list instead of being
            // appended to it.
            nullIncludeLayout.setVisibility(View.GONE);
            hasMoreData = true;
            pageIndex = 1;
            requestListData(pageIndex);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Loads pageIndex, which GET_DATA has already advanced past the last page received.
            requestListData(pageIndex);
        }
    };

    private void requestListData(int requestPage)
    {
        // Stored in the field, because the callbacks below read pageIndex when they run to decide
        // whether the loading dialog applies.
        pageIndex = requestPage;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("pageindex", pageIndex + "");
        params.put("pagelimit", pageLimit + "");

        // 按搜索类型传值
        if (!TextUtils.isEmpty(searchType))
        {
            // parseInt throws on non-numeric text. Types 1, 4 and 7, and any unlisted code, add no
            // search parameter, so only the paging and status filters apply to them.
            switch (Integer.parseInt(searchType))
            {
                case 2:// 产品号
                    params.put("productId", searchContent);
                    break;
                case 3:// 订单号
                    params.put("orderId", searchContent);
                    break;
                case 5:// 出游日期
                    params.put("startTime", searchContent);
                    break;
                case 6:// 供应商号
                    params.put("adminSearchAgencyId", searchContent);
                    break;
                case 100://提交点评日期
                    params.put("remarkTime", searchContent);
                    break;
            }
        }

        // An empty status or "-1" sends no compGrade filter.
        if (!TextUtils.isEmpty(orderStatus) && !orderStatus.equals("-1"))
        {// 订单状态
            params.put("compGrade", orderStatus);
        }
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.REVIEW_LIST, params, new AjaxCallBack<String>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // The dialog is shown only for the first page, matching the dismiss calls in
                // onSuccess and onFailure.
                if (pageIndex == 1)
                {
                    mHandler.sendEmptyMessage(SHOW_LOADING);
                }
            }

            @Override
            public void onSuccess(String data)
            {
                super.onSuccess(data);
                if (pageIndex == 1)
                {
                    mHandler.sendEmptyMessage(DISMISS_LOADING);
                }

                // An empty body sends no GET_DATA and changes no list content. Only the refresh
                // indicators below are reset.
                if (!TextUtils.isEmpty(data))
                {
                    reviewListPack = JSON.parseObject(data, ReviewListPack.class);
                    // If the server reports failure, the list shows the blank tip without the
                    // retry button, stops scroll loading, and passes the error code and message to
                    // the host activity.
                    if (reviewListPack.isSuccess())
                    {
                        responseJson = data;
                        mHandler.sendEmptyMessage(GET_DATA);
                    }
                    else
                    {
                        blankIncludeLayout.setVisibility(View.VISIBLE);
                        tv_tipsText.setText(defaultNullText);
                        nullBtn.setVisibility(View.GONE);
                        mPullToRefreshListViewLayout.setScrollLoadEnabled(false);// 设置不可以上拉加载更多
                        broadcastReceiverCallBack.broadcastReceiverCallBack(false, reviewListPack.getErrorCode() + "", reviewListPack.getMsg());
                    }

                }
                // Both indicators are completed whichever gesture started the request, so neither
                // stays spinning.
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                if (pageIndex == 1)
                {
                    mHandler.sendEmptyMessage(DISMISS_LOADING);
                }
                mPullToRefreshListViewLayout.onPullDownRefreshComplete();
                mPullToRefreshListViewLayout.onPullUpRefreshComplete();
                // Re-applies the current hasMoreData, because a failed load leaves paging where it
                // was.
                mPullToRefreshListViewLayout.setHasMoreData(hasMoreData);
                nullBtn.setVisibility(View.VISIBLE);
                // Offline with an empty list shows the full-page network error with the retry
                // button. Offline with rows already shown only shows a dialog, so the list stays
                // visible. Online failures show the server-error dialog. A null adapter list also
                // takes the dialog path.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance()))
                {// 当前网络不可用
                    if (reviewListAdapter.getAllListData() != null && reviewListAdapter.getAllListData().size() == 0)
                    {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        mPullToRefreshListViewLayout.setScrollLoadEnabled(false);
                    }
                    else
                    {// 列表已经有数据
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                }
                else
                {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                }
            }

        });
    }

    private String buildSearchBlankTips()
    {
        // Throws NumberFormatException for non-numeric types. Unlisted codes leave typeString
        // empty, so the tip is formatted with an empty label.
        int searchTypeCode = Integer.parseInt(searchType);
        String typeString = "";
        switch (searchTypeCode)
        {
            case 1:
                typeString = CommonUtils.curseLanguageVa(context, "product_name");
                break;
            case 2:
                typeString = CommonUtils.curseLanguageVa(context, "product_number");
                break;
            case 3:
                typeString = CommonUtils.curseLanguageVa(context, "order_number");
                break;
            case 4:
                typeString = CommonUtils.curseLanguageVa(context, "current_xun_order");
                break;
            case 5:
                typeString = CommonUtils.curseLanguageVa(context, "travel_date");
                break;
            case 6:
                typeString = CommonUtils.curseLanguageVa(context, "supplier_number");
                break;
            case 7:
                typeString = CommonUtils.curseLanguageVa(context, "apply_for_time");
                break;
            case 100:
                typeString = CommonUtils.curseLanguageVa(context, "review_date");
                break;
        }
        // The blank_result_text pattern receives two arguments: the type label first and the
        // search content second.
        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), typeString, searchContent);
    }

    @Override
    public void onClick(View v)
    {
        // Retries the same pageIndex that failed and clears isFirstTimeOpen, so a later onResume
        // does not send a duplicate request.
        nullIncludeLayout.setVisibility(View.GONE);
        requestListData(pageIndex);
        isFirstTimeOpen = false;
    }
}
