/*
 * Shows a paged, pull-to-refresh list of complaint orders from the order list endpoint and caches
 * the first page per login name in a local message store. onResume either replays that cache or
 * starts a refresh. A refresh or scroll-load calls requestType, whose callback parses JSON into
 * orderList and posts GETDATA or EMPTY_DATA to the base handler. mHandlerManage then saves the
 * cache, merges the page into OrderValueListAll and advances pageindex, so pageindex, orderList
 * and requestJson are state shared by callback and handler. Errors show the embedded empty-state
 * layout on an empty first page, otherwise a dialog.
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
import cn.veltezo.nbooking.activity.ComplaintDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.ComplaintAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.OrderList;
import cn.veltezo.nbooking.model.jsonBean.OrderListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 投诉待处理页面
 *
 */
public class ComplaintsHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set in onAttach and used for every resource, preference and dialog lookup, so the other
     * methods assume the fragment is attached.
     */
    private Context context;
    private View view;
    private Button nullBtn;// 请求失败按钮
    private TextView nullText, null_text2;// 请求失败提示1，2
    private ImageView null_image;// 提示图
    private View nullIncludeLayout;// 请求失败提示页面

    private PullToRefreshListView mPullToRefreshListViewHandle;
    private ListView mPullListView;
    private FinalHttp finalHttp;
    private ComplaintAdapter adapter;
    private OrderList orderList;

    /**
     * pageindex is the next page to request: reset to 1 on pull-down, raised in GETDATA while the
     * server reports more pages, left unchanged on the last page. pagelimit is the page size sent
     * to the server and also the cut-off onItemClick uses for isFirstPage.
     */
    private int pageindex = 1, pagelimit = 10;
    /**
     * OrderValueList holds the latest page taken from orderList; OrderValueListAll gathers every
     * page shown and is what the adapter gets and onItemClick indexes into.
     */
    private ArrayList<OrderListBean> OrderValueList;// 操作请求返回列表项内容
    private ArrayList<OrderListBean> OrderValueListAll = new ArrayList<>();// 返回所有列表项内容

    private boolean hasMoreData = true;// 是否有下一页
    private static final int GETDATA = 0;
    /**
     * Raw text of the last non-empty server response; GETDATA writes the cache only when this is
     * non-empty and pageindex is 1.
     */
    private String requestJson = null;

    private static final int EMPTY_DATA = 4;// 获取数据请求，无异常，但没有数据获取
    /**
     * cacheAddress is built in onCreateView from the endpoint, the fragment name and the login
     * name, so each user has a separate cached first page.
     */
    private String cacheAddress, cacheValue;// 缓存接口和返回的值
    /**
     * Set in onResume when the pending-count preference was lowered, forcing a server reload even
     * if the cache is still fresh.
     */
    private boolean isAutorRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        // The host activity must be a BaseActivity or this cast throws at attach time; it receives
        // the two error codes forwarded in onSuccess.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls; on reuse it is first removed from
        // its old parent, because a View that still has a parent cannot be added to a new
        // container.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            cacheAddress = UrlConstant.orderListUrl + "ComplaintsHandleFragment" + SharedPreferencesHelper.getLoginName(context);

            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);

            mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // Pull-down refreshes; the pull-up gesture is off, but reaching the bottom while
            // scrolling still loads more through onPullUpToRefresh.
            mPullToRefreshListViewHandle.setPullRefreshEnabled(true);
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
        // Recreated on every onCreateView, also when the view is reused, so the list stays empty
        // until the next GETDATA or EMPTY_DATA fills the new adapter.
        finalHttp = new FinalHttp();
        adapter = new ComplaintAdapter(context);
        mPullListView.setAdapter(adapter);
        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
                // Pull-down hides the empty state and restarts at page 1, so GETDATA will clear
                // the gathered rows and rewrite the cache.
                nullIncludeLayout.setVisibility(View.GONE);
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Requests the current pageindex, which GETDATA has already moved past the last
                // page loaded.
                requestType(pageindex);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        doGATracking(1);
        super.onResume();
        // 已处理单子数量缓存减一
        String solvedComplaint = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_complaint_ticket_deal");
        isAutorRefresh = false;
        if (solvedComplaint.length() > 0) {
            int intSolvedComplaint = Integer.parseInt(solvedComplaint);
            if (intSolvedComplaint > 0) {
                intSolvedComplaint -= 1;
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_complaint_ticket_deal", intSolvedComplaint + "");
                isAutorRefresh = true;// 处理了一单，需要更新最新的数据
            }
        }
        String[] addressId = {cacheAddress};
        cacheValue = ListMessageHelper.getMessageListData(addressId).getJsonContent();
        // Reloads when there is no cached JSON, when timeToTime rejects the saved millisecond
        // timestamp, or when a reload was forced; otherwise the cache is used.
        if (TextUtils.isEmpty(cacheValue) || !CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(addressId).getTimeMessage())) || isAutorRefresh) {// 缓存不合法或已过期，重新加载服务器数据
            mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
        } else {
            // The cached JSON is parsed into orderList and passed through GETDATA as page 1, just
            // like a server response; a parse failure is only logged and the list stays as it was.
            Gson gson = new Gson();
            try {
                orderList = gson.fromJson(cacheValue, new TypeToken<OrderList>() {
                }.getType());
                // On this path requestJson is cleared, so GETDATA does not rewrite the cache.
                pageindex = 1;
                requestJson = null;
                mHandler.sendEmptyMessage(GETDATA);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ComplaintDetailActivity.class);
        intent.putExtra("currentStatus", 0);
        intent.putExtra("fragmentName", "ComplaintsHandleFragment");
        // position indexes OrderValueListAll directly, so the adapter rows must keep the same
        // order as that list.
        intent.putExtra("complaintId", OrderValueListAll.get(position).getComplaintId());
        intent.putExtra("confirmState", OrderValueListAll.get(position).getConfirmState());
        intent.putExtra("productId", OrderValueListAll.get(position).getProductId());

        // With pagelimit 10, positions 0 to 9 count as the first page; position 12 sends
        // isFirstPage false.
        if (position < pagelimit) {
            intent.putExtra("isFirstPage", true);
        } else {
            intent.putExtra("isFirstPage", false);
        }
        startActivity(intent);
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GETDATA:// 请求列表信息
                // Only page-1 server responses are cached: any old entry is deleted when
                // cacheValue, read in the last onResume, was non-empty, then the new one is saved
                // with the current time that onResume later checks.
                if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
                    if (!TextUtils.isEmpty(cacheValue)) {
                        ListMessageHelper.detel(cacheAddress);
                    }
                    ListMessage messageListValue = new ListMessage();
                    messageListValue.setJsonContent(requestJson);
                    messageListValue.setAddressId(cacheAddress);
                    messageListValue.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                    ListMessageHelper.save(messageListValue);
                }
                hasMoreData = true;
                // 刷新清除上一次数据
                if (pageindex == 1 && OrderValueListAll.size() > 0) {
                    OrderValueListAll.clear();
                }

                if (OrderValueList != null && OrderValueList.size() > 0) {
                    OrderValueList.clear();
                }

                // The page is appended only if at least one of its items is not already in
                // OrderValueListAll by equals; a page whose items are all present adds nothing.
                OrderValueList = orderList.getData().getOrderList();
                if (!OrderValueListAll.containsAll(OrderValueList)) {
                    OrderValueListAll.addAll(OrderValueList);
                }
                // The adapter gets the whole gathered list each time, not just the new page.
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                // Reaching pagecount stops loading: with pagecount 3, loading page 2 raises
                // pageindex to 3, and loading page 3 then shows the toast and leaves pageindex at
                // 3.
                if (orderList.getData().getPagecount() == pageindex) {// 到达尾页
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageindex++;
                }
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;

            case EMPTY_DATA:// 清除列表内容
                // Clears the shown rows and leaves loading allowed, so a later pull starts again
                // from an empty list.
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
        }
    }

    private void requestType(int pageindex) {
        // Stores the requested page in the shared field first, so the callback and GETDATA see the
        // same page number.
        this.pageindex = pageindex;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("ordered", "");
        params.put("orderType", "3");
        params.put("orderStatus", "1");
        params.put("pageindex", this.pageindex + "");
        params.put("pagelimit", pagelimit + "");
        // The header is added to the shared FinalHttp on every request, before the query with
        // credentials, fixed filters and paging goes out.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty response skips parsing and only ends the refresh indicators below.
                hasMoreData = true;
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    try {
                        orderList = gson.fromJson(response, new TypeToken<OrderList>() {
                        }.getType());
                        if (orderList != null) {
                            if (orderList.isSuccess()) {
                                // These two error codes are passed to the host activity even on
                                // success, and list handling still goes on afterwards.
                                if (orderList.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), "" + orderList.getErrorCode(), orderList.getMsg());
                                } else if (orderList.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), "" + orderList.getErrorCode(), orderList.getMsg());
                                }
                                // A non-empty page is kept as requestJson and posted as GETDATA;
                                // an empty page with total 0 clears the list and shows the
                                // no-complaints text with the retry button hidden; an empty page
                                // with a non-zero total only ends the refresh.
                                if (orderList.getData().getOrderList() != null && orderList.getData().getOrderList().size() > 0) {
                                    requestJson = response;
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else {
                                    if (orderList.getData().getTotal() == 0) {// 无数据情况下返回空
                                        mHandler.sendEmptyMessage(EMPTY_DATA);
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_complains"));
                                        nullBtn.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                hasMoreData = true;
                                // The message is shown inline only when the list has at most one
                                // row and page 1 was requested; otherwise a dialog keeps the
                                // current rows visible.
                                if ((mPullListView.getCount() <= 1) && (ComplaintsHandleFragment.this.pageindex == 1)) {
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    nullText.setText(orderList.getMsg());
                                } else {// 其他情况下返回提示框提示信息
                                    nullIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, orderList.getMsg());
                                }
                            }
                        } else {// orderList == null
                            hasMoreData = true;
                            // Same rule as above for a response that parses to null: inline text
                            // on an empty first page, a dialog otherwise.
                            if ((mPullListView.getCount() <= 1) && (ComplaintsHandleFragment.this.pageindex == 1)) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                            } else {// 其他情况下返回提示框提示信息
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_no_value"));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing or handling the response is logged
                        // here, and the indicators below still stop.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }
                // Both indicators are stopped whichever gesture started the request, and the
                // last-page state is applied to the list.
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The indicators are stopped before choosing a message, so the list is never left
                // spinning after a failed request.
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // Network state picks the text: offline shows the second image and an extra line,
                // online shows a server error.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {// 断网
                    if ((mPullListView.getCount() <= 1) && (ComplaintsHandleFragment.this.pageindex == 1)) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        // Early return on an empty first page skips super.onFailure; it is reached
                        // only on the dialog paths.
                        return;
                    } else {// 其他情况下返回提示框提示信息
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {// 联网
                    if ((mPullListView.getCount() <= 1) && (ComplaintsHandleFragment.this.pageindex == 1)) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    } else {// 其他情况下返回提示框提示信息
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * 0 and 1 pick two screen names to report; other values send nothing, and failures while
     * reporting are only logged. This screen reports 1 on resume.
     */
    private void doGATracking(Integer actionValue) {
        try {
            if (actionValue == 0) {
                sendAppView(context, context.getResources().getString(R.string.ga_ask_list_done));
            } else if (actionValue == 1) {
                sendAppView(context, context.getResources().getString(R.string.ga_ask_list_todo));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Needs onCreateView to have run first, since mPullListView is assigned there.
     */
    public void upToFirstPageFrag() {
        mPullListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // The retry button hides the empty state and starts the same refresh that onResume uses.
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
    }
}
