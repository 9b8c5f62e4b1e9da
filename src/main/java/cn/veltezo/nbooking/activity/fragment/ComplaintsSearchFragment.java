/*
 * Shows complaint search results as a paged list. onCreateView reads the search arguments, builds
 * the blank-result tip and wires up the list. onResume starts the first load, or a reload when a
 * shared-preferences counter asks for one. requestType sends a GET with the search fields and the
 * current pageindex, and its callback parses the JSON into orderList and posts message codes to
 * mHandler. mHandlerManage switches on those codes to merge rows into OrderValueListAll, move
 * pageindex forward and show or hide the loading dialog. pageindex, hasMoreData, orderList and
 * isPullUpRefreshAction are shared between the callback and the handler.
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
import cn.veltezo.nbooking.activity.ComplaintDetailActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.ComplaintSearchAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.OrderList;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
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
 * 客诉搜索展示页
 */
public class ComplaintsSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    
    /**
     * Code posted when a page with at least one row arrives. The rows themselves are read from
     * orderList, not from the message.
     */
    private static final int GETDATA = 0;
    
    /**
     * Loading-dialog codes. They are sent only for requests that are not pull-up loads, so
     * scrolling for more rows never blocks the screen.
     */
    private static final int showLoading = 2;
    
    private static final int dismissLoading = 3;
    
    /**
     * Posted when the server reports a total of 0, so the list is emptied.
     */
    private static final int EMPTY_DATA = 4;
    
    /**
     * Set only when the host is an OrderSearchActivity. Otherwise it stays null, yet the dialogs,
     * texts and the detail Intent all use it.
     */
    private Context context;
    
    /**
     * 1-based page sent with each request. GETDATA moves it on after each page that is not the
     * last. Pull-down, retry and the resume refresh reset it to 1.
     */
    private int pageindex = 1;
    
    /**
     * Page size sent to the server. onItemClick also uses it to tell first-page rows from the
     * rest.
     */
    private int pagelimit = 10;
    
    private Bundle bundle;
    
    /**
     * Rows of the most recently received page only.
     */
    private ArrayList<OrderListBean> OrderValueList;
    
    /**
     * Rows from every page loaded so far, in list order. onItemClick indexes into it by position.
     * Page 1 and EMPTY_DATA clear it.
     */
    private ArrayList<OrderListBean> OrderValueListAll = new ArrayList<OrderListBean>();
    
    private ComplaintSearchAdapter adapter;
    
    private ListView mPullListView;
    
    /**
     * Wrapper that owns the footer and refresh state. Every request path ends by completing its
     * pull states and passing hasMoreData to it.
     */
    private PullToRefreshListView mPullToRefreshListViewHandle;
    
    private TextView nullText;
    
    private Button nullBtn;
    
    private FinalHttp finalHttp;
    
    // 是否还有更多数据
    private boolean hasMoreData = true;
    
    //缓存地址
    private String cacheAddress;
    
    //缓存值
    private String cacheValue;
    
    // 请求的json
    private String requestJson = null;
    
    // 订单返回
    private OrderList orderList;
    
    // 是否自动刷新
    private boolean isAutorRefresh = false;
    
    // 是否第一次打开
    private boolean isFirstTimeOpen = true;
    
    private TextView null_text2;
    
    private ImageView null_image;
    
    // 判断是否是上拉加载更多。
    private boolean isPullUpRefreshAction = false;
    
    /**
     * Inline tip shown when the search returns nothing, or when the server reports failure while
     * the first page is still empty.
     */
    private View blankIncludeLayout;
    
    /**
     * Numeric type code from the arguments. Types 5 and 7 are date ranges, and type 6 is also
     * stored as vendor_id.
     */
    private String searchType;
    
    /**
     * Free-text search value. For types 5 and 7 each '~' is replaced by '|' before it is sent.
     */
    private String searchContent;
    
    private String orderStatus;
    
    private String confirmStateId;
    
    private TextView tv_tipsText;
    
    private RelativeLayout rlProductLayout;
    
    /**
     * Root view cached across onCreateView calls, so the widgets are found only once.
     */
    private View view;
    
    /**
     * Full-area notice for network or server failures on an empty first page.
     */
    private View nullIncludeLayout;
    
    /**
     * Blank-result text built from the raw searchContent.
     */
    private String defaultNullText;
    
    /**
     * The host must be a BaseActivity or the cast throws ClassCastException. It also receives the
     * success/error report after each successful response.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof OrderSearchActivity) {
            this.context = activity;
        }
        broadcastReceiverCallBack = (BaseActivity)activity;// 广播
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once. When it is reused it is first detached from its old parent,
        // because an Android View with a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            cacheAddress = UrlConstant.orderListUrl + "ComplaintsHandleFragment" + SharedPreferencesHelper.getLoginName(getActivity());
            rlProductLayout = (RelativeLayout)view.findViewById(R.id.preduct_layout);
            // 空白提示
            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView)blankIncludeLayout.findViewById(R.id.tv_tipsText);
            // 无网络等提示
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView)nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView)nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView)nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button)nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            // 列表显示
            mPullToRefreshListViewHandle = (PullToRefreshListView)view.findViewById(R.id.pulldown_refreshview);
            // Both pull gestures are off, so further pages load through scroll-to-bottom loading
            // on the list.
            mPullToRefreshListViewHandle.setPullRefreshEnabled(false); // 设置是否在下拉Head视图
            mPullToRefreshListViewHandle.setPullLoadEnabled(false); // 设置是否在上拉Footer视图
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true); // 设置是否滚动到底自动加载
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);
        }
        else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(view);
            }
        }
        
        // The arguments are read again on each view creation. A missing bundle or search_type
        // fails with a NullPointerException at the equals call below.
        bundle = getArguments();
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        orderStatus = bundle.getString("order_status");
        confirmStateId = bundle.getString("confirm_state_id");
        
        // Built before the '~' replacement, so the tip shows the content as typed: "a~b" appears
        // in the tip, while "a|b" is sent to the server.
        defaultNullText = buildSearchBlankTips();
        
        // 处理搜索日期入参
        if (searchType.equals("5") || searchType.equals("7")) {
            searchContent = searchContent.replace('~', '|');
        }
        
        finalHttp = new FinalHttp();
        
        // A new adapter is created with each view. mHandlerManage hands it the whole accumulated
        // list on every update.
        adapter = new ComplaintSearchAdapter(getActivity());
        mPullListView.setAdapter(adapter);
        
        //下拉刷新监听
        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears any failure notice and asks for page 1 again. GETDATA then
                // drops the accumulated rows before adding the new ones.
                nullIncludeLayout.setVisibility(View.GONE);
                // 下拉刷新
                pageindex = 1;
                requestType(pageindex);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Marks the request as a load-more, so onStart shows no dialog. Both callbacks
                // reset the flag.
                isPullUpRefreshAction = true;
                // 上拉下载更多
                requestType(pageindex);
            }
        });
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 自动刷新模块（保持待处理列表的正确性）
        String beforeCount = SharedPreferencesHelper.get(getActivity(), "deal_ticket_info", "is_complaint_ticket_deal");
        if (beforeCount.length() > 0) {
            int oldCount = Integer.parseInt(beforeCount);
            if (oldCount > 0) {
                oldCount--;
                SharedPreferencesHelper.set(getActivity(), "deal_ticket_info", "is_complaint_ticket_deal", oldCount + "");
                isAutorRefresh = true;
                pageindex = 1;
            } else {
                isAutorRefresh = false;
            }
        }
        
        // The first resume always loads. Later resumes reload only when the counter above was used
        // up.
        if (isFirstTimeOpen || isAutorRefresh) {
            requestType(pageindex);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(context, ComplaintDetailActivity.class);
        mIntent.putExtra("currentStatus", 0);
        String fragmentName = "ComplaintsHandleFragment";
        // A row whose order status is 0 opens the detail screen as the unhandled list. Any other
        // status opens it as the handled list.
        if (OrderValueListAll.get(position).getOrderStatus() == 0) {
            fragmentName = "ComplaintsUnhandleFragment";
        }
        mIntent.putExtra("fragmentName", fragmentName);
        mIntent.putExtra("complaintId", OrderValueListAll.get(position).getComplaintId());
        mIntent.putExtra("confirmState", OrderValueListAll.get(position).getConfirmState());
        mIntent.putExtra("productId", OrderValueListAll.get(position).getProductId());
        // Positions below pagelimit (0 to 9) are the rows from the first page.
        if (position < pagelimit) {
            mIntent.putExtra("isFirstPage", true);
        } else {
            mIntent.putExtra("isFirstPage", false);
        }
        // Tells the detail screen it was opened from search results.
        mIntent.putExtra("from_search_page", true);
        startActivity(mIntent);
    }
    
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            // Page 1 replaces the accumulated rows. Later pages are added only when they are not
            // already fully contained, which relies on OrderListBean equality.
            case GETDATA:
                blankIncludeLayout.setVisibility(View.GONE);
                hasMoreData = true;
                if (pageindex == 1 && OrderValueListAll.size() > 0) {
                    OrderValueListAll.clear();
                }
                if (OrderValueList != null && OrderValueList.size() > 0) {
                    OrderValueList.clear();
                }
                OrderValueList = orderList.getData().getOrderList();
                if (!OrderValueListAll.containsAll(OrderValueList)) {
                    OrderValueListAll.addAll(OrderValueList);
                }
                
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                // Reaching the page count ends paging. With pagecount 3 and pageindex 3,
                // hasMoreData becomes false and a toast appears. At pageindex 2 the index becomes
                // 3 for the next load.
                if (orderList.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(ComplaintsSearchFragment.this.context, "is_reach_footer"));
                } else {
                    pageindex = pageindex + 1;
                }
                
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                
                break;
            
            case showLoading:
                DialogHelper.showLoadingWindow(this.context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            // Clears every row from the list. hasMoreData is set back to true even though nothing
            // is left to load.
            case EMPTY_DATA:
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
        }
    }
    
    /**
     * 加载当前列表选项的数据
     */
    private void requestType(int index) {
        // Clearing this flag means onResume reloads only when the counter asks.
        isFirstTimeOpen = false;
        pageindex = index;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(getActivity()));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(getActivity()));
        params.put("orderType", "3");
        params.put("orderStatus", orderStatus);
        params.put("searchType", searchType);
        // Only type 6 stores its content as vendor_id in preferences. Every other type clears the
        // stored value on each request.
        if (searchType.equals("6")) {
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", searchContent);
        }
        else {
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", "");
        }
        params.put("searchContent", searchContent);
        params.put("confirmStateId", confirmStateId);
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(showLoading);
                }
            }
            
            @Override
            public void onSuccess(String t) {
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                
                // The flag is reset before parsing, so a later request decides its own dialog
                // behaviour.
                isPullUpRefreshAction = false;
                super.onSuccess(t);
                hasMoreData = true;
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    try {
                        orderList = gson.fromJson(t, new TypeToken<OrderList>() {
                        }.getType());
                        if (orderList != null) {
                            if (orderList.isSuccess()) {
                                // Success is reported to the host before the rows are examined.
                                broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), orderList.getErrorCode() + "", orderList.getMsg());
                                // A non-empty page goes to GETDATA. An empty page with total 0
                                // empties the list and shows the tip. An empty page with a
                                // non-zero total only completes the refresh.
                                if (orderList.getData().getOrderList() != null && orderList.getData().getOrderList().size() > 0) {
                                    requestJson = t;
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else {
                                    if (orderList.getData().getTotal() == 0) {
                                        mHandler.sendEmptyMessage(EMPTY_DATA);
                                        // The tip is shown right here, while the list itself is
                                        // cleared later in the EMPTY_DATA handler.
                                        blankIncludeLayout.setVisibility(View.VISIBLE);
                                        tv_tipsText.setText(defaultNullText);
                                        nullBtn.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                hasMoreData = true;
                                // A count of at most 1 on page 1 counts as an empty screen, so the
                                // message is shown inline. Otherwise it goes to a dialog and the
                                // loaded rows stay.
                                if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                    blankIncludeLayout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(orderList.getMsg());
                                } else {
                                    blankIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(ComplaintsSearchFragment.this.context, orderList.getMsg());
                                }
                            }
                        } else {// 添加没有返回数据的提示
                            hasMoreData = true;
                            if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                blankIncludeLayout.setVisibility(View.VISIBLE);
                                tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                            } else {
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_no_value"));
                            }
                        }
                        
                    } catch (Exception e) {
                        // Fabric统计
                        FabricHelper.logException(e);
                        // Parse and handling errors are logged to Fabric and printed. The refresh
                        // completion below still runs afterwards.
                        e.printStackTrace();
                    }
                }
                
                // Both pull states are completed whatever the outcome, so the footer never stays
                // in its loading state.
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                isPullUpRefreshAction = false;
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                // The notice is hidden first, then shown again only for an empty first page.
                nullIncludeLayout.setVisibility(View.GONE);
                
                // No network gives the network notice with its image and second line. Otherwise it
                // is a server error. On an empty first page the notice replaces the list and the
                // method returns before super.onFailure. In every other case a dialog is shown.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        return;
                    }
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                } else {
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    }
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                }
                
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    
    /**
     * Maps type codes 1 to 7 to a label key. Any other numeric code leaves the label empty, and a
     * non-numeric type makes parseInt throw. The "blank_result_text" template is then formatted
     * with that label and the content, e.g. type "3" fills in the "order_number" label.
     */
    private String buildSearchBlankTips() {
        String searchName = "";
        switch (Integer.parseInt(searchType)) {
            case 1:
                searchName = CommonUtils.curseLanguageVa(context, "product_name");
                break;
            case 2:
                searchName = CommonUtils.curseLanguageVa(context, "product_number");
                break;
            case 3:
                searchName = CommonUtils.curseLanguageVa(context, "order_number");
                break;
            case 4:
                searchName = CommonUtils.curseLanguageVa(context, "complaints_number");
                break;
            case 5:
                searchName = CommonUtils.curseLanguageVa(context, "start_date");
                break;
            case 6:
                searchName = CommonUtils.curseLanguageVa(context, "supplier_number");
                break;
            case 7:
                searchName = CommonUtils.curseLanguageVa(context, "apply_for_time");
                break;
        }
        String template = CommonUtils.curseLanguageVa(context, "blank_result_text");
        return String.format(template, searchName, searchContent);
    }
    
    /**
     * Only the retry button uses this fragment as its click listener. It hides the failure notice
     * and reloads from page 1.
     */
    @Override
    public void onClick(View v) {
        nullIncludeLayout.setVisibility(View.GONE);
        // 重新加载第一页
        pageindex = 1;
        requestType(pageindex);
    }
}
