/*
 * Runs a paged search for workform-loss records, using the search type, search content and order
 * status passed in the fragment arguments. requestType sends a FinalHttp GET for one page, and its
 * callback parses the JSON with Gson into a WorkformLossPack stored in orderList. It then posts
 * message codes through mHandler, and mHandlerManage switches on the same codes. On success, page
 * rows are merged into OrderValueListAll, which feeds the adapter, and pageindex moves forward
 * until the reported page count is reached. Empty results, server errors and missing network are
 * shown in the blank or null include layouts, and tapping a row opens the detail screen.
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
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.WorkformLossListItem;
import cn.veltezo.nbooking.model.entity.WorkformLossPack;
import cn.veltezo.nbooking.modules.view.activity.WorkformLossDetailActivity;
import cn.veltezo.nbooking.modules.view.adapter.WorkformLossListAdapter;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Listens for row taps on the list and for clicks on nullBtn, the retry button, which is the only
 * view given this click listener here.
 */
public class WorkformLossSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener
{

    private View view;

    private ListView mPullListView;

    private PullToRefreshListView mPullToRefreshListViewHandle;

    private RelativeLayout rlProductLayout;

    private Bundle bundle;

    private TextView tv_tipsText;

    private WorkformLossListAdapter adapter;

    private Context context;

    /**
     * GETDATA, showLoading, dismissLoading and EMPTY_DATA are distinct codes handled in one switch
     * in mHandlerManage.
     */
    private static final int GETDATA = 0;

    private FinalHttp finalHttp;

    /**
     * Holds the most recently parsed response. onSuccess writes it, and the GETDATA branch reads
     * its rows and page count.
     */
    private WorkformLossPack orderList;

    private ArrayList<WorkformLossListItem> OrderValueList;

    private View nullIncludeLayout;

    private View blankIncludeLayout;

    private Button nullBtn;

    private String cacheAddress;

    private String cacheValue;

    private TextView nullText;

    private ImageView null_image;

    private TextView null_text2;

    private static final int showLoading = 2;

    private static final int dismissLoading = 3;

    private static final int EMPTY_DATA = 4;

    private String searchType;

    private String searchContent;

    private String orderStatus;

    private String defaultNullText;

    /**
     * The 1-based page to request next. It is reset to 1 for a fresh search and advanced by
     * GETDATA after each page that is not the last.
     */
    private int pageindex = 1;

    private int pagelimit = 10;

    /**
     * Rows gathered across all pages loaded so far. It is emptied when page 1 arrives or a result
     * is empty.
     */
    private ArrayList<WorkformLossListItem> OrderValueListAll = new ArrayList<WorkformLossListItem>();

    private boolean hasMoreData = true;

    /**
     * Set in onResume from a stored flag. When true, onResume reloads from page 1.
     */
    private boolean isAutorRefresh = false;

    /**
     * Cleared by the first requestType call, so later resumes reload only when isAutorRefresh is
     * set.
     */
    private boolean isFirstTimeOpen = true;

    /**
     * True while a scroll-triggered load is in flight. It hides the loading dialog and is reset in
     * both onSuccess and onFailure.
     */
    private boolean isPullUpRefreshAction = false;

    @Override
    public void onAttach(Activity activity)
    {
        // context is assigned only when the host is an OrderSearchActivity. The dialogs, localized
        // strings and Intent below all use this field.
        if (activity instanceof OrderSearchActivity)
        {
            context = activity;
        }
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept and reused. In the else branch it is first removed from its
        // old parent, because a View can have only one parent and adding it again would fail.
        if (view == null)
        {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            // The key combines the list URL, a fixed tag and the login name, so it is different
            // for each user.
            cacheAddress = UrlConstant.workformLossOrderList + "WorkformLossSearchFragment"
                    + SharedPreferencesHelper.getLoginName(getActivity());
            rlProductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);
            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // Pull-down refresh and pull loading are turned off. Only scroll loading is left on,
            // which reaches onPullUpToRefresh for the next page.
            mPullToRefreshListViewHandle.setPullRefreshEnabled(false);
            mPullToRefreshListViewHandle.setPullLoadEnabled(false);
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true);
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);

        } else
        {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Runs on every onCreateView, even when the view is reused. It requires arguments with a
        // non-null search_type, which buildSearchBlankTips also parses as an integer.
        bundle = getArguments();
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        orderStatus = bundle.getString("order_status");
        // The tips text is built before the replacement below, so it shows the content as entered,
        // with '~'.
        defaultNullText = buildSearchBlankTips();
        // For types 5 and 7 the separator sent to the server changes; for example "A~B" is sent as
        // "A|B".
        if (searchType.equals("5") || searchType.equals("7"))
        {
            searchContent = searchContent.replace('~', '|');
        }
        finalHttp = new FinalHttp();
        // A new adapter is created each time, so a recreated view starts with an empty list until
        // the next load fills it.
        adapter = new WorkformLossListAdapter(getActivity());
        mPullListView.setAdapter(adapter);

        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                nullIncludeLayout.setVisibility(View.GONE);
                // A refresh restarts at page 1, and GETDATA then drops the rows gathered so far.
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                nullIncludeLayout.setVisibility(View.GONE);
                isPullUpRefreshAction = true;
                // pageindex was already advanced by the last GETDATA, so this fetches the
                // following page.
                requestType(pageindex);
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A stored "1" forces a reload from page 1 on every resume. Otherwise the data loads only
        // on the first resume.
        if ("1".equals(SharedPreferencesHelper.get(getActivity(), "deal_ticket_info", "is_res_deal")))
        {
            isAutorRefresh = true;
            pageindex = 1;
        } else
        {
            isAutorRefresh = false;
        }
        if (isFirstTimeOpen || isAutorRefresh)
        {
            requestType(pageindex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(context, WorkformLossDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen is keyed by the adapter item at the tapped position. isFromSearch
        // tells it the source is this search.
        bundle.putString("workformId", adapter.getItem(position).getWorkformId());
        bundle.putInt("workformType", adapter.getItem(position).getWorkformType());
        bundle.putString("nbWkfId", adapter.getItem(position).getNbWkfId());
        bundle.putString("resType", String.valueOf(adapter.getItem(position).getResType()));
        bundle.putInt("orderStatus", adapter.getItem(position).getOrderStatus());
        bundle.putBoolean("isFromSearch", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void mHandlerManage(Message msg)
    {
        switch (msg.what)
        {
            case GETDATA:
                nullIncludeLayout.setVisibility(View.GONE);
                blankIncludeLayout.setVisibility(View.GONE);
                hasMoreData = true;
                // Page 1 starts a new result set, so earlier accumulated rows are dropped.
                if (pageindex == 1)
                {
                    if (OrderValueListAll.size() > 0)
                    {
                        OrderValueListAll.clear();
                    }
                }
                if (OrderValueList != null && OrderValueList.size() > 0)
                {
                    OrderValueList.clear();
                }
                //排除重复项
                OrderValueList = orderList.getData().getRows();
                // A page is skipped only when every one of its rows is already present by equals,
                // as when the same page is fetched twice. A page that overlaps only in part is
                // added whole, duplicates included.
                if (!OrderValueListAll.containsAll(OrderValueList))
                {
                    OrderValueListAll.addAll(OrderValueList);
                }
                // The whole accumulated list is passed, not just the new page.
                adapter.addAll(OrderValueListAll);
                // With a page count of 3, pages 1 and 2 raise pageindex to 2 and 3. Page 3 then
                // matches, which ends loading and shows the end-of-list toast.
                if (orderList.getData().getPagecount() == pageindex)
                {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else
                {
                    ++pageindex;
                }
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
            case showLoading:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            // Passes an empty list to the adapter to clear the display, then falls through to
            // default, which only breaks.
            case EMPTY_DATA:
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            default:
                break;
        }
    }

    /** 请求服务器获取数据 */
    private void requestType(int pageindex)
    {
        // Clearing the first-open flag here means any request, including a retry or refresh, stops
        // onResume from loading again on its own.
        isFirstTimeOpen = false;
        this.pageindex = pageindex;

        AjaxParams params = new AjaxParams(true);
        params.put("orderStatus", orderStatus);
        params.put("searchType", searchType);
        // Type 6 stores the content as vendor_id. Every other type stores an empty string, so an
        // earlier vendor id does not remain.
        if (searchType.equals("6"))
        {
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", searchContent);
        } else
        {
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", "");
        }
        params.put("searchContent", searchContent);
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        finalHttp.get(UrlConstant.workformLossOrderList, params, new AjaxCallBack<String>()
        {

            @Override
            public void onStart()
            {
                super.onStart();
                // Scroll loads run without the modal loading dialog.
                if (!isPullUpRefreshAction)
                {
                    mHandler.sendEmptyMessage(showLoading);
                }

            }

            @Override
            public void onSuccess(String object)
            {
                if (!isPullUpRefreshAction)
                {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                isPullUpRefreshAction = false;

                super.onSuccess(object);
                hasMoreData = true;
                // An empty body skips parsing, and only the refresh completion calls below run.
                if (!TextUtils.isEmpty(object))
                {
                    Gson gson = new Gson();
                    try
                    {
                        orderList = gson.fromJson(object, new TypeToken<WorkformLossPack>()
                        {
                        }.getType());
                        if (orderList != null)
                        {
                            if (orderList.isSuccess())
                            {
                                // The host callback is notified only when the response reports
                                // success.
                                broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(),
                                        orderList.getErrorCode() + "", orderList.getMsg());
                                //查看是否有订单
                                if (orderList.getData().getRows() != null
                                        && orderList.getData().getRows().size() > 0)
                                {
                                    mHandler.sendEmptyMessage(GETDATA);

                                } else
                                {
                                    // The empty result shows the search tips, and the retry button
                                    // is hidden.
                                    mHandler.sendEmptyMessage(EMPTY_DATA);
                                    blankIncludeLayout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(defaultNullText);
                                    nullBtn.setVisibility(View.GONE);
                                }
                            } else
                            {
                                hasMoreData = true;
                                // With at most one list item on page 1, the message goes inline in
                                // the blank layout. Otherwise the loaded rows stay and the message
                                // appears in a dialog.
                                if (mPullListView.getCount() <= 1 && WorkformLossSearchFragment.this.pageindex == 1)
                                {
                                    blankIncludeLayout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(orderList.getMsg());
                                } else
                                {
                                    blankIncludeLayout.setVisibility(View.GONE);

                                    CommonUtils.showDialog(context, orderList.getMsg());
                                }
                            }
                        } else
                        {
                            hasMoreData = true;
                            // A body that parses to null is handled like a server error, using the
                            // "service_no_value" text.
                            if (mPullListView.getCount() <= 1 && WorkformLossSearchFragment.this.pageindex == 1)
                            {
                                blankIncludeLayout.setVisibility(View.VISIBLE);
                                tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                            } else
                            {

                                CommonUtils.showDialog(context,
                                        CommonUtils.curseLanguageVa(context, "service_no_value"));
                            }
                        }

                    } catch (Exception e)
                    {
                        // Any exception raised while parsing or handling the response is logged,
                        // and the completion calls below still run.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }
                // Reached after every successful response, whatever its content, so both refresh
                // indicators stop and the more-data state is updated.
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                if (!isPullUpRefreshAction)
                {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                isPullUpRefreshAction = false;
                // hasMoreData stays true after a failure, so scroll loading can try the same page
                // again.
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // The retry button is shown for failures. It is hidden again only on an empty
                // successful result.
                nullBtn.setVisibility(View.VISIBLE);
                // Missing network and a server failure get different inline texts. On page 1 with
                // at most one list item, both return before super.onFailure. In every other case a
                // dialog is shown instead.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance()))
                {

                    if (mPullListView.getCount() <= 1 && WorkformLossSearchFragment.this.pageindex == 1)
                    {

                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        return;
                    } else
                    {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }

                } else
                {
                    if (mPullListView.getCount() <= 1 && WorkformLossSearchFragment.this.pageindex == 1)
                    {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    } else
                    {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }

                }

                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private String buildSearchBlankTips()
    {
        String prefix = "";
        // searchType must be numeric or parseInt throws. Types 1 to 6 pick a localized label,
        // while any other value, such as 7, leaves the prefix empty.
        switch (Integer.parseInt(searchType))
        {
            case 1:
                prefix = CommonUtils.curseLanguageVa(context, "resourse_name");
                break;
            case 2:
                prefix = CommonUtils.curseLanguageVa(context, "resourse_number");
                break;
            case 3:
                prefix = CommonUtils.curseLanguageVa(context, "order_number");
                break;
            case 4:
                prefix = CommonUtils.curseLanguageVa(context, "loss_id");
                break;
            case 5:
                prefix = CommonUtils.curseLanguageVa(context, "resource_group_stage");
                break;
            case 6:
                prefix = CommonUtils.curseLanguageVa(context, "supplier_number");
                break;
        }
        // Fills the localized blank-result template with the label first and the search content
        // second.
        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), prefix, searchContent);
    }

    @Override
    public void onClick(View v)
    {
        // Retry hides the error layout and runs the search again from page 1.
        nullIncludeLayout.setVisibility(View.GONE);
        pageindex = 1;
        requestType(pageindex);

    }

}
