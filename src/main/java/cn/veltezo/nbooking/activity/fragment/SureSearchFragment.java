/*
 * Runs an order search (orderType "2") and shows the results in a paged list that loads more pages
 * as the user scrolls. onCreateView reads the search criteria from the arguments, onResume starts
 * the first load, and requestType sends a GET and parses the JSON into an OrderList with Gson.
 * Results go to mHandler as message codes, and mHandlerManage merges each page into
 * OrderValueListAll for the adapter. The field pageindex is shared by the refresh handlers, the
 * retry button, onResume and the result handler. Empty results, errors and lost network each
 * switch the screen between the blank layout, the null layout and a dialog.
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
import cn.veltezo.nbooking.activity.GroupDetailActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.SureForSingleSearchAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.OrderList;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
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
 * 接单查询页
 *
 */
@SuppressWarnings("unused")
public class SureSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    // 获取数据成功标识
    private static final int GETDATA = 0;
    // 显示对话框
    private static final int showLoading = 2;
    // 取消对话框
    private static final int dismissLoading = 3;
    // 列表为空
    private static final int EMPTY_DATA = 4;
    private RelativeLayout rlProductLayout;
    private TextView tv_tipsText;
    private View view;
    // 当前页
    private int pageindex = 1;
    // 每页条数
    private int pagelimit = 10;
    // 数据列表
    private ArrayList<OrderListBean> OrderValueList, OrderValueListAll = new ArrayList<OrderListBean>();
    /**
     * Wrapper whose refresh callbacks drive paging; mPullListView below is the ListView it wraps.
     */
    private PullToRefreshListView mPullToRefreshListViewHandle;
    // 是否还有更多数据
    private boolean hasMoreData = true;
    private ListView mPullListView;
    private SureForSingleSearchAdapter adapter;
    private Context context;
    // 空白页加载
    private View blankIncludeLayout;
    // 数据为有null情况加载
    private View nullIncludeLayout;
    // 空白页面文字加载
    private TextView nullText;
    // 空白页面文字加载2
    private TextView null_text2;
    // 空白页面按钮
    private Button nullBtn;
    // 空白页面图片
    private ImageView null_image;
    // 返回的数据
    private OrderList orderList;
    // 搜索类型
    private String searchType;
    // 搜索信息
    private String searchContent;
    // 接单状态
    private String orderStatus;
    // 接单时间
    private String orderTimeType;
    // 默认空白页文字
    private String defaultNullText;
    // 网络请求Json
    private String requestJson = null;
    /**
     * Created again on every onCreateView; requestType adds the version header on it before each
     * GET.
     */
    private FinalHttp finalHttp;
    private String cacheAddress, cacheValue;
    // 网络请求数据是否自动刷新
    private boolean isAutorRefresh = false;
    // 本页面是否被第一次打开
    private boolean isFirstTimeOpen = true;

    // 得到activity等
    public void onAttach(Activity activity) {
        // context is set only when the host is OrderSearchActivity, and every dialog, string
        // lookup and Intent below uses it.
        if (activity instanceof OrderSearchActivity) {
            context = activity;
        }
        // The host must extend BaseActivity, or this cast throws ClassCastException; parsed
        // results are reported back through this callback.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    private Bundle bundle;
    /**
     * Set by the pull-up handler and cleared in both onSuccess and onFailure; while true, the
     * loading dialog is neither shown nor dismissed.
     */
    private boolean isPullUpRefreshAction = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. On re-creation it is detached from its old
        // parent, because a View that still has a parent cannot be added to another one.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            cacheAddress = UrlConstant.orderListUrl + "SureHandleFragment" + SharedPreferencesHelper.getLoginName(getActivity());
            rlProductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);
            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);
            // 搜索为空
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // Pull-down and pull-up gestures are turned off and loading on scroll is turned on.
            mPullToRefreshListViewHandle.setPullRefreshEnabled(false);
            mPullToRefreshListViewHandle.setPullLoadEnabled(false);
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true);
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // getArguments() must carry search_type and search_content: searchType is dereferenced
        // below, and searchContent is dereferenced when the type is 5 or 7.
        bundle = getArguments();
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        orderStatus = bundle.getString("order_status");
        orderTimeType = bundle.getString("order_sort");
        // Built before the '~' replacement below, so the blank-result tip shows the content as
        // typed. Only the request gets the '|' form.
        defaultNullText = buildSearchBlankTips();
        // 此处需要把“~”替换成“|”
        if (searchType.equals("5") || searchType.equals("7")) {
            searchContent = searchContent.replace('~', '|');
        }
        finalHttp = new FinalHttp();
        adapter = new SureForSingleSearchAdapter(getActivity());
        mPullListView.setAdapter(adapter);
        // Pull-down reloads from page 1. Pull-up reuses pageindex, which the GETDATA branch has
        // already moved to the next page.
        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                pageindex = 1;
                // 请求网络
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Marks this load as a load-more, so onStart skips the loading dialog.
                isPullUpRefreshAction = true;
                requestType(pageindex);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 处理完成后下拉刷新设置
        String isDeal = SharedPreferencesHelper.get(getActivity(), "deal_ticket_info", "is_confirm_ticket_deal");
        // The preference holds a count of pending reloads as decimal text. A non-numeric value
        // would make parseInt throw NumberFormatException.
        LogUtils.e("处理完成后，已处理下拉加载", "..." + isDeal);
        if (isDeal.length() > 0) {
            int num = Integer.parseInt(isDeal);
            if (num > 0) {
                // Each resume uses up one reload. For example, "2" becomes "1" and page 1 is
                // reloaded; next "1" becomes "0" and it is reloaded again; then "0" sets
                // isAutorRefresh to false and nothing is requested.
                num = num - 1;
                isAutorRefresh = true;
                SharedPreferencesHelper.set(getActivity(), "deal_ticket_info", "is_confirm_ticket_deal", num + "");
                pageindex = 1;
            } else {
                isAutorRefresh = false;
            }
        }
        // 请求网络
        if (isFirstTimeOpen || isAutorRefresh) {
            // Runs on the first resume because isFirstTimeOpen is still true; after that, it runs
            // only when a pending reload was taken above.
            requestType(pageindex);
        }
    }

    /**
     * position indexes OrderValueListAll directly. The row's order status picks the detail
     * fragment name: 0 gives unhandled, 1 gives handled, and any other value gives the
     * back-handled name.
     */
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("currentStatus", 1);
        int status = OrderValueListAll.get(position).getOrderStatus();
        if (status == 0) {
            intent.putExtra("fragmentName", "SureUnHandleFragment");
        } else if (status == 1) {
            intent.putExtra("fragmentName", "SureHandleFragment");
        } else {
            intent.putExtra("fragmentName", "SureBackHandleFragment");
        }
        intent.putExtra("groupConfirmId", OrderValueListAll.get(position).getId());
        intent.putExtra("productId", OrderValueListAll.get(position).getProductId());
        // With pagelimit 10, positions 0 to 9 are flagged as first-page rows and position 10
        // onward is not.
        if (position < pagelimit) {
            intent.putExtra("isFirstPage", true);
        } else {
            intent.putExtra("isFirstPage", false);
        }
        intent.putExtra("from_search_page", true);
        startActivity(intent);
    }

    /**
     * Runs the work posted by the request callbacks. The GETDATA branch reads orderList, so that
     * field must be set before the message is sent.
     */
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case showLoading:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            case GETDATA:
                hasMoreData = true;
                // Page 1 replaces the accumulated rows instead of appending to them, so a refresh
                // or retry does not show stale data.
                if (pageindex == 1 && OrderValueListAll.size() > 0) {
                    OrderValueListAll.clear();
                }
                if (OrderValueList != null && OrderValueList.size() > 0) {
                    OrderValueList.clear();
                }
                // Keeps a reference to the parsed page list. The clear() above empties the
                // previous page's list before this reassignment.
                OrderValueList = orderList.getData().getOrderList();
                // 避免重复添加数据
                if (!OrderValueListAll.containsAll(OrderValueList)) {
                    OrderValueListAll.addAll(OrderValueList);
                }
                // The adapter receives the full accumulated list each time, not just the new page.
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                // 判断是否已到最后一页
                if (orderList.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageindex++;
                }
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
            // Sent when the server reports a total of 0. It clears every shown row and leaves
            // load-more enabled.
            case EMPTY_DATA:
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
        }
    }

    private void requestType(int pageIndex) {
        // Cleared on the first request, so a later onResume reloads only when the pending-reload
        // counter asks for it.
        isFirstTimeOpen = false;
        pageindex = pageIndex;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(getActivity()));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(getActivity()));
        params.put("orderType", "2");
        params.put("orderStatus", orderStatus);
        params.put("orderTimeType", orderTimeType);
        params.put("searchType", searchType);
        // 只有当类型为6的时候才写入供应商 id
        if (searchType.equals("6")) {
            // Search type 6 is the only type that stores the content under vendor_id; every other
            // type resets it to an empty string.
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", searchContent);
        } else {
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", "");
        }
        params.put("searchContent", searchContent);
        // pageindex is sent as decimal text; pagelimit stays at 10.
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // A load-more keeps the list visible without a modal dialog; every other request
                // shows the loading window until a callback dismisses it.
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(showLoading);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                // Cleared before parsing, so the next request shows the dialog again unless it is
                // another pull-up.
                isPullUpRefreshAction = false;
                super.onSuccess(s);
                hasMoreData = true;
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    try {
                        // A malformed body makes Gson throw, and the catch below handles it. An
                        // empty or null body skips parsing and only ends the refresh state.
                        orderList = gson.fromJson(s, new TypeToken<OrderList>() {
                        }.getType());
                        if (orderList != null) {
                            if (orderList.isSuccess()) {
                                // On success the host activity is told the result, error code and
                                // message before any rows are handled.
                                broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), orderList.getErrorCode() + "", orderList.getMsg());
                                // Only a non-empty list posts GETDATA; blankIncludeLayout is
                                // hidden here, on the callback thread, before the handler runs.
                                if (orderList.getData().getOrderList() != null && orderList.getData().getOrderList().size() > 0) {
                                    requestJson = s;
                                    blankIncludeLayout.setVisibility(View.GONE);
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else {
                                    // An empty page with a total of 0 shows the built blank tip
                                    // and hides the retry button. An empty page with a nonzero
                                    // total changes nothing, so the current rows stay.
                                    if (orderList.getData().getTotal() == 0) {
                                        mHandler.sendEmptyMessage(EMPTY_DATA);
                                        blankIncludeLayout.setVisibility(View.VISIBLE);
                                        tv_tipsText.setText(defaultNullText);
                                        nullBtn.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                hasMoreData = true;
                                // A server-side failure shows the server message through
                                // showLoadError, which picks a dialog or the blank layout.
                                showLoadError(orderList.getMsg());
                            }
                        } else {
                            hasMoreData = true;
                            // A null parse result uses the generic no-value message.
                            showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                        }
                    } catch (Exception e) {
                        // Parse errors are logged and shown to the user; the refresh-complete calls
                        // below still run, so the list leaves its loading state.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                    }
                }
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                // Re-applies hasMoreData. It is true on every path except a final GETDATA page,
                // where the handler has already set false.
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                isPullUpRefreshAction = false;
                // Refresh state is ended first, so the list leaves its loading state even on the
                // early returns below.
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // Makes the retry button visible again, since an empty-result response hides it;
                // onClick reloads from page 1.
                nullBtn.setVisibility(View.VISIBLE);
                // 判断网络
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // When more than one row is counted or a later page was requested, shown data
                    // stays in place and a dialog reports the network error.
                    if (mPullListView.getCount() > 1 || pageindex != 1) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    } else {
                        // With nothing shown on page 1 and no network, the null layout shows the
                        // offline image and texts and returns, skipping super.onFailure.
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        return;
                    }
                } else if (mPullListView.getCount() <= 1 && pageindex == 1) {
                    nullIncludeLayout.setVisibility(View.VISIBLE);
                    nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    return;
                }
                // Reached only when content is already shown or a later page failed, with or
                // without network.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg in a dialog when rows are already shown or a page other than 1 was requested,
     * keeping the list. Otherwise the blank layout carries the message.
     */
    private void showLoadError(String msg) {
        // Uses the same rule as onFailure: more than one counted row, or any page other than 1,
        // counts as having data on screen.
        if (mPullListView.getCount() > 1 || pageindex != 1) {
            blankIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(context, msg);
        } else {
            blankIncludeLayout.setVisibility(View.VISIBLE);
            tv_tipsText.setText(msg);
        }
    }

    /**
     * 构建搜索结果为空时的默认提示文字
     *
     * @return 搜索结果为空时的默认提示内容
     */
    private String buildSearchBlankTips() {
        String searchValue = "";
        // searchType must parse as an integer or this throws NumberFormatException. Any type
        // outside 1 to 7 leaves the label empty.
        switch (Integer.parseInt(searchType)) {
            case 1:
                searchValue = CommonUtils.curseLanguageVa(context, "product_name");
                break;
            case 2:
                searchValue = CommonUtils.curseLanguageVa(context, "product_number");
                break;
            case 3:
                searchValue = CommonUtils.curseLanguageVa(context, "order_number");
                break;
            case 4:
                searchValue = CommonUtils.curseLanguageVa(context, "current_xun_order");
                break;
            case 5:
                searchValue = CommonUtils.curseLanguageVa(context, "start_date");
                break;
            case 6:
                searchValue = CommonUtils.curseLanguageVa(context, "supplier_number");
                break;
            case 7:
                searchValue = CommonUtils.curseLanguageVa(context, "apply_for_time");
                break;
            default:
                break;
        }
        // The blank_result_text template is given two arguments: the label for the search type
        // first, then the search content.
        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), searchValue, searchContent);
    }

    /**
     * In this code only nullBtn registers this listener; it hides the null layout and requests
     * page 1 again.
     */
    public void onClick(View v) {
        nullIncludeLayout.setVisibility(View.GONE);
        pageindex = 1;
        requestType(pageindex);
    }
}
