/*
 * Shows a paged list of prepay-ticket search results for the criteria passed in the fragment
 * arguments, fetching further pages as the user scrolls to the bottom. onCreateView reads the
 * arguments and wires the list and its scroll-load listener. onResume decides whether page one
 * must be fetched again. requestListData sends the GET; its callback updates pageIndex,
 * hasMoreData and orderList, then posts GET_DATA so mHandlerManage merges the page into
 * orderValueListAll and refreshes the adapter. Showing and dismissing the loading window also go
 * through handler messages and are skipped while isPullUpRefreshAction is set.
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
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.PrepayTicketDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PrepayTicketSearchAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.OrderList;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class PrepayTicketSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = PrepayTicketUnHandledFragment.class.getSimpleName();
    private View view;
    private Context context;
    private View nullIncludeLayout;
    private Button nullBtn;
    private TextView nullText, null_text2;
    private ImageView null_image;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private View blankIncludeLayout;
    private TextView tv_tipsText;
    private FinalHttp finalHttp;
    private PrepayTicketSearchAdapter adapter;
    private Bundle passBundle;
    private String searchType;// 订单搜索类型
    private String searchContent;// 搜索内容
    private String orderStatus;// 订单状态
    /**
     * Built once in onCreateView, before the '~' replacement, so the blank-result tip shows the
     * search content as it arrived.
     */
    private String defaultNullText;
    
    private final int GET_DATA = 1;// 更新ListView列表UI的操作
    private final int SHOW_LOAD_WIN = 2;// 显示加载请等待的进度条
    private final int DISMISS_LOAD_WIN = 3;// 取消加载请等待的进度条
    
    /**
     * Next page to request: a successful reply that is not the last page advances it, so with
     * pagecount 3 a reply for page 1 leaves it at 2; on the last page it stays put.
     */
    private int pageIndex = 1;
    // 最近一次成功返回的数据所对应的页码
    private int responsePageIndex = 1;
    private int pageLimit = 10;
    /**
     * Reset to true at every reply and cleared only when the reply's pagecount is at most
     * pageIndex; handed to setHasMoreData to allow or stop further scroll loads.
     */
    private boolean hasMoreData = true;
    // 是否需要重新请求列表数据
    private boolean isHandledRefresh = true;
    // 判断是下拉刷新，还是上拉刷新
    private boolean isPullUpRefreshAction = false;

    /**
     * orderValueList holds only the latest page, while orderValueListAll accumulates every shown
     * page and is what onItemClick indexes into.
     */
    private ArrayList<OrderListBean> orderValueList;
    private ArrayList<OrderListBean> orderValueListAll = new ArrayList<OrderListBean>();
    /**
     * Latest parsed response, written in the request callback and read by mHandlerManage when
     * GET_DATA is handled.
     */
    private OrderList orderList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept across calls; when reused it is detached from its old parent
        // so it can be returned for a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);

            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);

            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);

            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            // context is assigned in onAttach, which runs before onCreateView, so it is set here.
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);

            pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // Pull gestures are off; only scrolling to the bottom triggers onPullUpToRefresh.
            pullToRefreshListView.setPullRefreshEnabled(false);
            pullToRefreshListView.setPullLoadEnabled(false);
            pullToRefreshListView.setScrollLoadEnabled(true);
            listView = pullToRefreshListView.getRefreshableView();
            listView.setOnItemClickListener(this);
        } else {
            ViewParent p = view.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(this.view);
            }
        }

        // Arguments must be present with a numeric search_type: a missing bundle or type throws
        // here, and a non-numeric one throws in buildSearchBlankTips.
        passBundle = getArguments();
        searchType = passBundle.getString("search_type");
        searchContent = passBundle.getString("search_content");
        orderStatus = passBundle.getString("order_status");
        defaultNullText = buildSearchBlankTips();
        // For types 5 and 7 every '~' is sent as '|', so "a~b" goes to the server as "a|b".
        if (searchType.equals("5") || searchType.equals("7")) {
            searchContent = searchContent.replace('~', '|');
        }

        // A new FinalHttp and adapter are made on every onCreateView, even when the cached view is
        // reused.
        finalHttp = new FinalHttp();

        adapter = new PrepayTicketSearchAdapter(getActivity());
        listView.setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag is set after the request starts and is reset when its reply arrives,
                // so only the scroll load itself skips the loading window.
                requestListData(pageIndex);
                isPullUpRefreshAction = true;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value is a string counter; each positive value forces one reload from page 1
        // and is decremented, so "2" becomes "1" with a reload, then "0" with a reload, then no
        // reload. An empty value skips this; a non-numeric one throws.
        String singleSuccessTimes = SharedPreferencesHelper.get(getActivity(), "deal_ticket_info", "is_prepay_ticket_deal");
        if (singleSuccessTimes.length() > 0) {
            int singleSuccessTime = Integer.parseInt(singleSuccessTimes);
            if (singleSuccessTime > 0) {
                singleSuccessTime--;
                SharedPreferencesHelper.set(getActivity(), "deal_ticket_info", "is_prepay_ticket_deal", "" + singleSuccessTime);
                isHandledRefresh = true;
                pageIndex = 1;
            }
        }
        // The first resume fetches because isHandledRefresh starts true; later resumes only
        // re-bind the accumulated list without a request.
        if (isHandledRefresh) {
            isHandledRefresh = false;
            requestListData(pageIndex);
        } else if (orderValueListAll.size() > 0) {
            adapter.addAll(orderValueListAll);
            listView.setAdapter(adapter);
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OrderSearchActivity) {
            this.context = activity;
        } else {
            this.context = activity;
        }
        // The host activity must be a BaseActivity or this cast throws; it receives the failure
        // details of unsuccessful replies.
        this.broadcastReceiverCallBack = (BaseActivity) activity;
    }
    
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
        // The handler runs the list update after the callback has stored orderList and
        // responsePageIndex.
        case GET_DATA:
            nullIncludeLayout.setVisibility(View.GONE);
            if (orderValueList != null && orderValueList.size() > 0) {
                orderValueList.clear();
            }
            orderValueList = orderList.getData().getOrderList();
            if (orderValueList != null && orderValueList.size() > 0) {
                blankIncludeLayout.setVisibility(View.GONE);
                // A reply for page 1 clears the accumulated list, so a fresh search replaces rows
                // instead of appending to them.
                if (responsePageIndex == 1 && orderValueListAll.size() > 0) {
                    orderValueListAll.clear();
                }
                // A page whose items are all already present, by OrderListBean equality, is not
                // appended a second time.
                if (!orderValueListAll.containsAll(orderValueList)) {
                    orderValueListAll.addAll(orderValueList);
                }
                adapter.addAll(orderValueListAll);
                adapter.notifyDataSetChanged();
            } else {
                // An empty page with total 0 empties the list and shows the blank tip; an empty
                // page with a nonzero total leaves the shown rows unchanged.
                if (orderList.getData().getTotal() == 0) {
                    orderValueListAll.clear();
                    adapter.addAll(orderValueListAll);
                    adapter.notifyDataSetChanged();
                    blankIncludeLayout.setVisibility(View.VISIBLE);
                    tv_tipsText.setText(defaultNullText);
                }
            }
            break;
        case SHOW_LOAD_WIN:
            DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
            break;
        case DISMISS_LOAD_WIN:
            DialogHelper.dismissLoadingWindow();
            break;
        default:
            break;
        }
    }

    /**
     * position indexes orderValueListAll directly, the same list last passed to adapter.addAll.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(context, PrepayTicketDetailActivity.class);
        it.putExtra("order_id", "" + orderValueListAll.get(position).getOrderId());
        it.putExtra("from_search_page", true);
        startActivity(it);
    }
    
    /**
     * 根据条件查询列表
     * 
     * @param pageindex
     */
    private void requestListData(int pageindex) {
        // The requested page is stored so the callback can compare it with pagecount and advance
        // it.
        pageIndex = pageindex;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("orderState", orderStatus);
        params.put("drawType", "8");
        params.put("searchType", searchType);
        // 保存供应商ID
        if (searchType.equals("6")) {
            SharedPreferencesHelper.set(context, "order_search_data",
                                        "vendor_id", searchContent);
        } else {
            SharedPreferencesHelper.set(context, "order_search_data",
                                        "vendor_id", "");
        }
        params.put("searchContent", searchContent);
        params.put("pageindex", "" + pageIndex);
        params.put("pagelimit", "" + pageLimit);
        
        // The header is set on the shared FinalHttp before each request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.PREPAY_TICKET_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                nullIncludeLayout.setVisibility(View.GONE);
                // Scroll loads set isPullUpRefreshAction, so no loading window is shown for them.
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(SHOW_LOAD_WIN);
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The window is dismissed only when it was shown; clearing the flag lets the next
                // non-scroll request show it again.
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(DISMISS_LOAD_WIN);
                }
                isPullUpRefreshAction = false;
                
                hasMoreData = true;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Malformed JSON becomes null and takes the abnormal-data dialog path
                        // below.
                        orderList = JSON.parseObject(s, OrderList.class);
                    } catch (Exception e) {
                        orderList = null;
                    }
                    if (orderList != null && orderList.isSuccess()) {
                        // Recorded before pageIndex can advance, so the handler knows which page
                        // arrived. With pagecount 3, a reply for page 3 ends paging, shows the
                        // footer toast and keeps pageIndex at 3.
                        responsePageIndex = pageIndex;
                        if (orderList.getData().getPagecount() <= pageIndex) {
                            hasMoreData = false;
                            // A pagecount of 0 means no results, so the end-of-list toast is
                            // skipped; a total of 0 hides the list entirely.
                            if (orderList.getData().getPagecount() != 0) {
                                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                            }
                            if (orderList.getData().getTotal() == 0) {
                                pullToRefreshListView.setVisibility(View.GONE);
                            } else {
                                pullToRefreshListView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            pageIndex++;
                        }
                        
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else {
                        if (orderList != null) {
                            // A count of at most one on page 1 is treated as an empty list, so the
                            // server message replaces it; the activity is told about the failure
                            // in either case.
                            if (listView.getCount() <= 1 && pageIndex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(orderList.getMsg());
                            }
                            broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), orderList.getErrorCode() + "",
                                                                                orderList.getMsg());
                        } else {
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "abnorma_data_parsing"));
                        }
                    }
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "data_query_failure"));
                }
                // Both refresh states are closed and hasMoreData applied whatever the reply held,
                // so the footer never stays in its loading state.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(DISMISS_LOAD_WIN);
                }
                isPullUpRefreshAction = false;
                
                // After a failure pageIndex is unchanged and more data stays allowed, so the next
                // scroll load retries the same page.
                hasMoreData = true;
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasMoreData);

                // Without network an empty page-1 list gets the full empty state with image and
                // two texts; with rows already shown only a dialog appears. With network the
                // failure is shown as a server error the same way.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (listView.getCount() <= 1 && pageIndex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                    }
                } else {
                    if (listView.getCount() <= 1 && pageIndex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "server_error"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "server_error"));
                    }
                }
            }
        });
    }
    
    /**
     * 获取搜索为空提示信息
     */
    private String buildSearchBlankTips() {
        // Types 3, 5, 6 and 8 name the searched field; any other type, such as 7, leaves the name
        // empty. The format fills the type name and then the search content.
        int type = Integer.parseInt(searchType);
        String searchTypeName = "";
        switch (type) {
        case 3:
            searchTypeName = CommonUtils.curseLanguageVa(context, "order_number");
            break;
        case 5:
            searchTypeName = CommonUtils.curseLanguageVa(context, "travel_date");
            break;
        case 6:
            searchTypeName = CommonUtils.curseLanguageVa(context, "supplier_number");
            break;
        case 8:
            searchTypeName = CommonUtils.curseLanguageVa(context, "phone_number");
            break;
        default:
            break;
        }
        
        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), searchTypeName, searchContent);
    }

    @Override
    public void onClick(View v) {
        // The retry button hides the error layout and requests the current pageIndex again;
        // clearing isHandledRefresh stops the next onResume from fetching again unless the stored
        // counter asks for it.
        nullIncludeLayout.setVisibility(View.GONE);
        isHandledRefresh = false;
        requestListData(pageIndex);
    }
}
