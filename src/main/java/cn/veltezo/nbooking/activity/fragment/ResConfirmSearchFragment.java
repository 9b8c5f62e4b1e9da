/*
 * Shows one search's resource confirmation orders as a paged list that grows as the user scrolls
 * down. onAttach keeps the host activity, and onCreateView reads the search arguments and wires up
 * the list. onResume then starts the first load, or a reload when a stored flag is "1".
 * requestType sends a GET with the paging and search parameters and parses the JSON reply into
 * travelDataBean. It then sends message codes that mHandlerManage acts on to merge the rows into
 * OrderValueListAll and refill the adapter. The listeners, the callback and the handler all share
 * pageindex, hasMoreData and isPullUpRefreshAction, so each one must leave them consistent for the
 * next request.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import cn.veltezo.nbooking.model.entity.ResConfirmOrderList;
import cn.veltezo.nbooking.model.entity.ResConfirmPack;
import cn.veltezo.nbooking.modules.view.adapter.ResConfirmListAdapter;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 搜索结果中 资源确认单列表Fragment
 */
public class ResConfirmSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message code meaning a page with at least one row has been parsed into travelDataBean; the
     * four codes 0, 2, 3 and 4 must stay distinct for the switch in mHandlerManage.
     */
    private final static int GETDATA = 0;

    /**
     * 显示加载工作
     */
    private final static int showLoading = 2;

    /**
     * 关闭加载动画
     */
    private final static int dismissLoading = 3;

    /**
     * 空数据
     */
    private final static int EMPTY_DATA = 4;

    private ListView mPullListView;
    private PullToRefreshListView mPullToRefreshListViewHandle;
    /**
     * One-based page number of the current request; pull-up raises it before sending, and a failed
     * or empty later page lowers it again.
     */
    private int pageindex = 1;
    /**
     * Rows asked for per request, sent as the pagelimit parameter.
     */
    private int pagelimit = 5;
    /**
     * Rows of the latest page only; the previous list is emptied and the reference replaced on
     * each GETDATA.
     */
    private ArrayList<ResConfirmOrderList> OrderValueList;
    /**
     * Rows collected across all loaded pages; the adapter is always given this whole list, never a
     * single page.
     */
    private ArrayList<ResConfirmOrderList> OrderValueListAll = new ArrayList<>();
    private ResConfirmListAdapter adapter;
    private FinalHttp finalHttp;
    /**
     * Passed to the list's setHasMoreData; it is false only after GETDATA reaches the page that
     * equals the server's page count.
     */
    private boolean hasMoreData = true;
    private RelativeLayout rlProductLayout;
    private View nullIncludeLayout;
    private TextView nullText;
    private TextView null_text2;
    private ImageView null_image;
    private String cacheValue;
    private Button nullBtn;
    private Bundle bundle;
    private String searchType;//查询的类型 1、资源组名称 2、资源组编号 3、订单编号 4、确认单编号 5、资源组阶段 6、供应商编号 7、申请时间
    private String searchContent;//查询的内容

    /**
     * Raw response text of the last request that returned rows.
     */
    private String requestJson = null;
    private String cacheAddress;

    private boolean isAutorRefresh = false;// 是否自动刷新
    /**
     * requestType clears it, so onResume loads by itself only once unless the reload flag is set.
     */
    private boolean isFirstTimeOpen = true;// 首次加载

    private View blankIncludeLayout;
    private TextView tv_tipsText;
    /**
     * Set only by the pull-up listener; it hides the loading dialog for that request and is
     * cleared again in onSuccess and onFailure.
     */
    private boolean isPullUpRefreshAction = false;
    private String defaultNullText;// 空值默认文字内容
    private String orderStatus;// 订单状态
    private String orderCfmType;// 确认单类型
    /**
     * Assigned only when the host is an OrderSearchActivity; the dialogs, toasts and language
     * lookups below all use it.
     */
    private Context context;

    /**
     * 保存上下文和广播回调
     *
     * @param activity
     */
    public void onAttach(Activity activity) {
        // Any other host leaves context unassigned, while the callback below is still taken.
        if (activity instanceof OrderSearchActivity) {
            context = activity;
        }
        // The cast throws ClassCastException when the host activity is not a BaseActivity.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across calls, so views are looked up and list switches set only on
        // the first inflation; later calls just detach it from its old parent.
        if (null == view) {
            view = inflater.inflate(R.layout.list_travel, container, false);
            cacheAddress = UrlConstant.TRAVEL_LISTURL + "TravelHandleFragment" + SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName");
            // 资源确认单listview
            rlProductLayout = (RelativeLayout) view
                    .findViewById(R.id.preduct_layout);
            // 空列表展示
            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout
                    .findViewById(R.id.tv_tipsText);
            // 错误提示
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // Of the three switches, only scroll loading is turned on; pull-down refresh and
            // pull-load are both off.
            mPullToRefreshListViewHandle.setPullRefreshEnabled(false);// 是否可以下拉刷新
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true);// 是否可以上拉刷新
            mPullToRefreshListViewHandle.setPullLoadEnabled(false);
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setDividerHeight(15);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }

        // Arguments are read again on every call, even when the view is reused; a missing bundle
        // or search_type makes the lines below throw NullPointerException.
        bundle = getArguments();
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        orderStatus = bundle.getString("order_status");
        orderCfmType = bundle.getString("ask_type");

        // Built before the '~' replacement, so the empty-result tip shows the content as it was
        // entered.
        defaultNullText = buildSearchBlankTips();

        // For search types 5 and 7 every '~' becomes '|' before the request, e.g. "a~b" is sent as
        // "a|b".
        if (searchType.equals("5")||searchType.equals("7")){
            searchContent = searchContent.replace('~', '|');
        }

        //创建网络连接对象
        finalHttp = new FinalHttp();

        // A new adapter is bound on each call, while OrderValueListAll keeps its rows; the adapter
        // is filled again on the next handler message.
        adapter = new ResConfirmListAdapter(getActivity());
        adapter.setIsFromSearch(true);
        mPullListView.setAdapter(adapter);

        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Pull-down always starts over at page 1, and GETDATA then replaces the collected
                // rows instead of appending.
                pageindex = 1;
                requestType(pageindex);//加载数据请求
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                LogUtils.e("onPullUpToRefreshon===--+++---=====PullUpToRefresh", "onPullUpToRefreshonPullUpToRefresh");
                // The page is raised before the request is sent; onSuccess or onFailure lowers it
                // again if nothing loads, so the next pull-up asks for the same page.
                pageindex++;
                isPullUpRefreshAction = true;//上拉加载动作
                requestType(pageindex);
            }
        });

        return view;
    }

    /**
     * 首次打开或处理完成后，重新加载列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // A stored "1" under is_res_deal forces a reload from page 1 on every resume, since it is
        // not reset here.
        String is_res_deal = SharedPreferencesHelper.get(
                getActivity(), "deal_ticket_info", "is_res_deal");
        if ("1".equals(is_res_deal)) {
            isAutorRefresh = true;
            pageindex = 1;
        } else
            isAutorRefresh = false;
        LogUtils.e("处理完成后，已处理下拉加载", "..." + is_res_deal);
        // On first open pageindex is still 1; otherwise the list keeps its rows and position when
        // the fragment resumes.
        if (isFirstTimeOpen || isAutorRefresh)
            requestType(pageindex);
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case showLoading:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            // No results: the collected rows are cleared and the adapter gets the empty list, but
            // loading more stays allowed.
            case EMPTY_DATA:
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
            case GETDATA:
                hasMoreData = true;//刷新下一页数据时能够继续 上啦
                // A first-page result replaces what was shown; any later page is appended.
                if (pageindex == 1 && OrderValueListAll.size() > 0) {// 下拉刷新总是第一页
                    OrderValueListAll.clear();// 清空列表
                }
                if (OrderValueList != null && OrderValueList.size() > 0) {
                    OrderValueList.clear();
                }
                OrderValueList = travelDataBean.getData().getRows();
                // A page is skipped only when all its rows already equal collected rows; a partial
                // overlap is added in full, e.g. collected A,B plus page A,C gives A,B,A,C.
                if (!OrderValueListAll.containsAll(OrderValueList)) {
                    OrderValueListAll.addAll(OrderValueList);
                }
                adapter.addAll(OrderValueListAll);
                // The end is reached when the server's page count equals the current page, e.g.
                // pagecount 3 while on page 3; the flag turns false and a toast is shown.
                if (travelDataBean.getData().getPagecount() == pageindex) {
                    // 上拉刷新显示到最后一页 把hasMoreData设置成fasle
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                }
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
            default:
                break;
        }
    }


    private void requestType(int page) {
        // After any request the first-open flag is cleared, so onResume does not load by itself
        // again.
        isFirstTimeOpen = false;
        pageindex = page;
        AjaxParams params = new AjaxParams(true);
        params.put("orderStatus", orderStatus);
        params.put("pageindex", "" + pageindex);
        params.put("pagelimit", "" + pagelimit);
        // The resource type list is a fixed string sent unchanged with every request.
        params.put("resType", "7,8,18,27,38,2,30,16,103,13");
        params.put("orderType", orderCfmType);
        params.put("searchType", searchType);
        // The stored vendor_id is rewritten before each request, so it always matches the latest
        // search: the content for type 6, an empty string for every other type.
        if (searchType.equals("6")) {// 供应商编号
            SharedPreferencesHelper.set(context,
                    "order_search_data", "vendor_id", searchContent);
        } else {
            SharedPreferencesHelper.set(context,
                    "order_search_data", "vendor_id", "");
        }

        params.put("searchContent", searchContent);
        finalHttp.get(UrlConstant.resConfirmOrderList, params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        // The loading dialog is shown and dismissed only for loads that are not
                        // pull-up loads.
                        if(!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(showLoading);
                        }
                    }

                    @Override
                    public void onSuccess(String t) {

                        // The dialog is dismissed only when onStart showed it, because the flag is
                        // still set at this point.
                        if(!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(dismissLoading);
                        }
                        isPullUpRefreshAction = false;

                        super.onSuccess(t);

                        hasMoreData = true;//数据请求有回调的时候设置true，保证用户能继续上拉动作
                        // Stays false unless rows arrive; when false on a later page, the page
                        // number is lowered below.
                        boolean loaded = false;

                        // A null or empty reply skips parsing entirely and counts as not loaded.
                        if (!"".equals(t) && t != null) {
                            Gson gson = new Gson();

                            try {
                                // The parsed result is kept in a field because mHandlerManage
                                // reads travelDataBean when it handles GETDATA.
                                travelDataBean = gson.fromJson(t,
                                        new TypeToken<ResConfirmPack>() {
                                        }.getType());

                                if (travelDataBean != null) {
                                    if (travelDataBean.isSuccess()) {

                                        // On success the host's callback gets the success flag,
                                        // the error code as text and the message.
                                        broadcastReceiverCallBack.broadcastReceiverCallBack(travelDataBean.isSuccess(),
                                                travelDataBean.getErrorCode() + "", travelDataBean.getMsg());
                                        if (travelDataBean.getData().getRows() != null
                                                && travelDataBean.getData().getRows().size() > 0) {
                                            requestJson = t;
                                            loaded = true;
                                            blankIncludeLayout.setVisibility(View.GONE);
                                            mHandler.sendEmptyMessage(GETDATA);

                                        } else {
                                            // Empty rows with a total of 0 show the no-results
                                            // tip; empty rows with a nonzero total, such as a page
                                            // past the end, change nothing on screen and only
                                            // lower the page number.
                                            if (travelDataBean.getData().getTotal() == 0) {
                                                mHandler.sendEmptyMessage(EMPTY_DATA);
                                                blankIncludeLayout.setVisibility(View.VISIBLE);
                                                tv_tipsText.setText(defaultNullText);
                                                nullBtn.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        hasMoreData = true;
                                        // A server error while the list holds at most one item on
                                        // page 1 is shown inline; otherwise it is shown in a
                                        // dialog so the rows already shown stay in place.
                                        if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                            // 报错
                                            blankIncludeLayout.setVisibility(View.VISIBLE);
                                            tv_tipsText.setText(travelDataBean.getMsg());
                                        } else {
                                            nullIncludeLayout.setVisibility(View.GONE);
                                            CommonUtils.showDialog(context, travelDataBean.getMsg());
                                        }
                                    }
                                } else {
                                    // A reply that parses to null is handled the same way as a
                                    // server error, with the generic no-value text.
                                    hasMoreData = true;
                                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                        // 显示空白提示
                                        blankIncludeLayout.setVisibility(View.VISIBLE);
                                        tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                                    } else {
                                        nullIncludeLayout.setVisibility(View.GONE);
                                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_no_value"));
                                    }

                                }
                            } catch (Exception e) {
                                // A parse or handling exception is logged, and loaded stays false,
                                // so a later page is lowered just as an empty reply would be.
                                FabricHelper.logException(e);
                                e.printStackTrace();
                            }
                        }
                        // Example: a pull-up to page 2 that returns no rows sets pageindex back to
                        // 1, so the next pull-up asks for page 2 again.
                        if (!loaded && pageindex > 1) {
                            pageindex--;
                        }
                        // Both refresh indicators are stopped whatever the outcome, and the list
                        // receives the current hasMoreData.
                        mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                        mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                        mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                        if(!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(dismissLoading);
                        }
                        isPullUpRefreshAction = false;

                        hasMoreData = true;//请求失败
                        mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                        mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                        mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);

                        // The error layout is hidden first and shown again below only for a
                        // first-page failure with an empty list.
                        nullIncludeLayout.setVisibility(View.GONE);
                        // 根据网络状态显示错误提示
                        if (!CommonUtils.hasNetwork(NbookingApp
                                .getInstance())) {
                            if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                                null_text2.setVisibility(View.VISIBLE);
                                null_text2.setText(context.getResources().getString(
                                        R.string.network_conn_error3));
                                nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                                // Returning here skips the page rollback and super.onFailure;
                                // pageindex is 1 in this branch, so there is nothing to roll back.
                                return;
                            } else {
                                CommonUtils.showDialog(ResConfirmSearchFragment.this.context,
                                        CommonUtils.curseLanguageVa(ResConfirmSearchFragment.this.context, "network_conn_error"));
                            }
                        } else {
                            // With a network present the failure is reported as a service error,
                            // inline or as a dialog by the same rule.
                            if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(ResConfirmSearchFragment.this.context, "service_conn_error"));
                                return;
                            } else {
                                CommonUtils.showDialog(ResConfirmSearchFragment.this.context,
                                        CommonUtils.curseLanguageVa(ResConfirmSearchFragment.this.context, "service_conn_error"));
                            }
                        }

                        // A failed later page lowers the number so the same page is requested
                        // again.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * Builds the empty-result tip from a label chosen by search type 1 to 7; any other number
     * leaves the label empty, and a non-numeric type makes parseInt throw NumberFormatException.
     */
    private String buildSearchBlankTips() {
        String prefix = "";
        switch (Integer.parseInt(searchType)) {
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
                prefix = CommonUtils.curseLanguageVa(context, "sure_number");
                break;
            case 5:
                prefix = CommonUtils.curseLanguageVa(context, "resource_group_stage");
                break;
            case 6:
                prefix = CommonUtils.curseLanguageVa(context, "supplier_number");
                break;
            case 7:
                prefix = CommonUtils.curseLanguageVa(context, "apply_for_time");
                break;
        }
        String blankTip = CommonUtils.curseLanguageVa(context, "blank_result_text");
        // String.format fills the localized template with the label first and the search content
        // second.
        return String.format(blankTip, prefix, searchContent);
    }

    /**
     * Holds the last parsed reply; mHandlerManage reads its rows and page count when handling
     * GETDATA.
     */
    private ResConfirmPack travelDataBean;

    /**
     * 点击事件
     */

    @Override
    public void onClick(View v) {
        // Registered only on the retry button of the error layout: the error is hidden and the
        // search starts again from page 1.
        nullIncludeLayout.setVisibility(View.GONE);

        pageindex = 1;
        requestType(pageindex);

    }

}
