/*
 * Shows a paged list of orders fetched from the order-list URL with orderType 2 and orderStatus
 * -1, and keeps page one in a local cache. onResume either rebuilds the list from a fresh cache
 * entry or starts a pull-down refresh. Pull gestures call requestType, whose HTTP callback parses
 * the JSON into orderList and posts GETDATA or EMPTY_DATA to mHandler. mHandlerManage then writes
 * page one back to the cache, merges the page into OrderValueListAll and advances pageindex. The
 * callback and the handler share orderList, requestJson, pageindex and hasMoreData, so orderList
 * must be set before GETDATA is sent.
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
import cn.veltezo.nbooking.activity.GroupDetailActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.SureForSingleAdapter;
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
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SureBackHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private View view;
    private Context context;
    private OrderList orderList;
    private PullToRefreshListView mPullToRefreshListViewHandle;
    private ListView mPullListView;
    private Button nullBtn;
    private TextView null_text2;
    private ImageView null_image;
    private TextView nullText;
    private static final int GETDATA = 0;// 请求的数据
    private static final int EMPTY_DATA = 4;
    private SureForSingleAdapter adapter;
    /**
     * Next page to request. It is reset to 1 on pull-down and on a cache load, and mHandlerManage
     * raises it by one after each page that is not the last.
     */
    private int pageindex = 1;// 从第几页开始请求数据
    /**
     * Sent to the server as the page size, and also used by onItemClick to decide whether a row
     * lies on the first page.
     */
    private int pagelimit = 10;// 每页的条数
    private ArrayList<OrderListBean> OrderValueList;// BIS传回来的订单列表
    /**
     * Rows gathered across all loaded pages; onItemClick looks rows up here by list position.
     */
    private ArrayList<OrderListBean> OrderValueListAll = new ArrayList<>();// 所有请求回来需要用到的订单的数据
    private boolean hasMoreData = true;// 是否有更多数据
    private FinalHttp finalHttp;
    /**
     * Raw JSON of the last non-empty network response. A non-empty value on page 1 makes GETDATA
     * save it to the cache.
     */
    private String requestJson = null;// 确认同一个提示回来的数据
    private View nullIncludeLayout;// 请求数据为空时的页面
    /**
     * JSON read from the cache in onResume; when it is non-empty, GETDATA deletes the old cache
     * entry before saving the new one.
     */
    private String cacheValue;// 本地缓存的数据
    private String cacheAddress;// 地址文本
    /**
     * Set in onResume while the countdown stored in preferences is positive; it makes the fragment
     * skip the cache and reload from the network.
     */
    private boolean isAutorRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseActivity, or the cast throws; the activity also receives the
        // error codes forwarded from requestType.
        BaseActivity baseActivity = (BaseActivity) activity;
        context = baseActivity;
        broadcastReceiverCallBack = baseActivity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On reuse, the kept view is detached from its old parent, because a view that still has a
        // parent cannot be added to a new container.
        if (view == null) {// 防止view已经create时，却没有销毁
            view = inflater.inflate(R.layout.list_template_single, container, false);
            // The cache key joins the order-list URL, the fragment name and the stored login name,
            // so each login gets its own cached first page.
            cacheAddress = UrlConstant.orderListUrl + "SureBackHandleFragment"
                    + SharedPreferencesHelper.get(context, "NB-LOGIN-INFO",
                            "loginName");
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);// 无网络时显示
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);

            nullBtn = (Button) view.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);

            mPullToRefreshListViewHandle = (PullToRefreshListView) view
                    .findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewHandle.setPullRefreshEnabled(true);
            mPullToRefreshListViewHandle.setPullLoadEnabled(false);
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true);
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);// 设置Item的监听事件

        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Both are recreated on every onCreateView, even when the view is reused, so the list
        // stays empty until the next GETDATA fills the new adapter.
        finalHttp = new FinalHttp();
        adapter = new SureForSingleAdapter(context);
        mPullListView.setAdapter(adapter);
        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Pull-down restarts at page 1; GETDATA then clears the rows already gathered
                // before adding the new page.
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Requests pageindex, which mHandlerManage already advanced after the previous
                // page.
                requestType(pageindex);
            }
        });
        
        return view;
    }

    @Override
    public void onResume() {
        doGATracking(-1);
        super.onResume();
        // The stored value works as a countdown. With "2", this resume stores "1" and reloads from
        // the network; the next resume stores "0" and reloads again; the one after that may use
        // the cache.
        String isConfirenRefresh = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_confirm_ticket_deal");
        LogUtils.e("处理完成后，已退回下拉加载", "..."+isConfirenRefresh);
        isAutorRefresh = false;
        if (isConfirenRefresh.length() > 0) {
            int refreshTime = Integer.parseInt(isConfirenRefresh);
            if (refreshTime > 0) {
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_confirm_ticket_deal", refreshTime - 1 + "");
                isAutorRefresh = true;
            }
        }
        
        String[] values = { cacheAddress };
        cacheValue = ListMessageHelper.getMessageListData(values).getJsonContent();
        // The cache is used only when it holds JSON, its stored millisecond timestamp passes
        // CommonUtils.timeToTime, and no countdown reload is due. Otherwise a pull-down refresh
        // starts after 500.
        if (!TextUtils.isEmpty(cacheValue)
                && CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(values)
                        .getTimeMessage()))
                && !isAutorRefresh) {

            Gson gson = new Gson();
            try {
                orderList = gson.fromJson(cacheValue, new TypeToken<OrderList>() {
                }.getType());
                pageindex = 1;
                // Clearing requestJson stops GETDATA from writing the cached data back into the
                // cache.
                requestJson = null;
                mHandler.sendEmptyMessage(GETDATA);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }

        } else {
            mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("currentStatus", -1);
        intent.putExtra("fragmentName", "SureBackHandleFragment");
        // Rows are taken from OrderValueListAll by the clicked position.
        intent.putExtra("groupConfirmId", OrderValueListAll.get(position).getId());
        intent.putExtra("productId", OrderValueListAll.get(position).getProductId());
        // With pagelimit 10, positions 0 to 9 are flagged as first page, and position 10 onward is
        // not.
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
        case GETDATA:

            // Only a page-1 response that came from the network is cached.
            if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {// 判断相同数据进不进来
                if (!TextUtils.isEmpty(cacheValue)) {
                    // The detel call runs with cacheAddress before the save, but only when
                    // onResume found cached JSON.
                    ListMessageHelper.detel(cacheAddress);
                }
                ListMessage saveData = new ListMessage();
                saveData.setJsonContent(requestJson);
                saveData.setAddressId(cacheAddress);
                saveData.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                ListMessageHelper.save(saveData);

            }

            hasMoreData = true;
            // Page 1 replaces the gathered rows instead of appending to them.
            if (pageindex == 1 && OrderValueListAll.size() > 0) {
                OrderValueListAll.clear();
            }
            if (OrderValueList != null && OrderValueList.size() > 0) {
                OrderValueList.clear();
            }
            OrderValueList = orderList.getData().getOrderList();
            // If every row of this page is already present (by OrderListBean equality), for
            // example the same page delivered twice, the page is not appended again.
            if (!OrderValueListAll.containsAll(OrderValueList)) {
                OrderValueListAll.addAll(OrderValueList);
            }
            // The adapter receives the whole gathered list each time, not just the new page.
            adapter.addAll(OrderValueListAll);
            adapter.notifyDataSetChanged();
            // Example with pagecount 3: page 1 moves pageindex to 2 and page 2 moves it to 3. Page
            // 3 then equals pagecount, so hasMoreData becomes false, the end-of-list toast shows,
            // and pageindex stays 3.
            int pagecount = orderList.getData().getPagecount();
            if (pagecount == pageindex) {
                hasMoreData = false;
                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));// 已经到达尾页
            } else {
                pageindex = pageindex + 1;// 在这里让pageindex增长
            }

            mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            break;
        case EMPTY_DATA:
            // An empty result clears every row, and loading more stays allowed.
            OrderValueListAll.clear();
            adapter.addAll(OrderValueListAll);
            adapter.notifyDataSetChanged();
            hasMoreData = true;
            mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            break;
        default:
            break;
        }
    }

    // 请求确认单数据
    private void requestType(int thispageindex) {
        // pageindex is set before sending so the callback and the handler read the page that is in
        // flight.
        pageindex = thispageindex;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("ordered", "");
        params.put("orderType", "2");
        params.put("orderStatus", "-1");
        params.put("pageindex", pageindex + "");// 查询的页码,默认1，代表第一页
        params.put("pagelimit", pagelimit + "");
        // The header is added to the shared finalHttp on every request.
        finalHttp.addHeader("version", "1.8"); // 业务版本号
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                hasMoreData = true;
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    try {
                        orderList = gson.fromJson(t, new TypeToken<OrderList>() {
                        }.getType());
                        if (null != orderList) {
                            if (orderList.isSuccess()) {
                                // Either of these two codes is passed to the host activity with
                                // the success flag, the code as a string and the message; the
                                // order list is still processed afterwards.
                                if (orderList.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(),
                                            orderList.getErrorCode() + "", orderList.getMsg());
                                } else if (orderList.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(),
                                            orderList.getErrorCode() + "", orderList.getMsg());
                                }
                                
                                // A non-empty list is kept as requestJson and posted as GETDATA.
                                // An empty list with total 0 clears the rows and shows the empty
                                // page. An empty list with a non-zero total only ends the refresh.
                                if (orderList.getData().getOrderList() != null
                                        && orderList.getData().getOrderList().size() > 0) {// 正常数据
                                    requestJson = t;// 确认同一个提示回来的数据
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else if (orderList.getData().getTotal() == 0) {// 普通空数据
                                    mHandler.sendEmptyMessage(EMPTY_DATA);
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    nullText.setText(CommonUtils.curseLanguageVa(context,
                                            "no_product"));
                                }
                            } else {// 请求失败
                                hasMoreData = true;
                                showLoadError(orderList.getMsg());
                            }
                        } else {// 空的json 或者为null
                            hasMoreData = true;
                            // One row or fewer on page 1 counts as an empty list, so the full-page
                            // message is shown instead of a dialog.
                            if (mPullListView.getCount() <= 1 && pageindex == 1) {// 请求数据为空
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                                nullBtn.setVisibility(View.GONE);
                            } else {
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(
                                        context,
                                        CommonUtils.curseLanguageVa(context, "service_no_value"));
                            }
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        // Parse errors, and any exception thrown while reading the parsed result,
                        // are reported through showLoadError.
                        showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                    }

                }
                // These lines run after every success, including an empty body, so both refresh
                // indicators always stop.
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // The empty page is hidden first, then shown again only when the list is empty on
                // page 1.
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // The network check uses the application instance, not the fragment's context.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {// 如果没有网络
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {// 请求数据为空
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(
                                R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context,
                                "network_conn_error2"));
                        // Returning here skips super.onFailure once the full-page message is
                        // shown.
                        return;
                    } else {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {// 请求数据为空
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context,
                                "service_conn_error"));
                        return;
                    } else {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }
                // Reached only when the list already had rows and a dialog was shown.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg in the full-page layout while the list is empty on the first page (one row or
     * fewer), and in a dialog otherwise, leaving the rows already loaded visible.
     */
    private void showLoadError(String msg) {
        if (mPullListView.getCount() <= 1 && pageindex == 1) {// 请求数据为空
            nullIncludeLayout.setVisibility(View.VISIBLE);
            nullText.setText(msg);
        } else {
            nullIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(context, msg);
        }
    }

    /**
     * ga统计数据
     */
    private void doGATracking(Integer type) {
        try {
            // onResume passes -1, which selects the last branch; any value other than 0, 1 or -1
            // sends nothing. Errors from the resource lookup or sendAppView are logged and not
            // rethrown.
            if (type == 0) {// 未处理
                sendAppView(context, context.getResources().getString(R.string.ga_confirm_list_todo));
            } else if (type == 1) {// 1 已经确认单
                sendAppView(context, context.getResources().getString(R.string.ga_confirm_list_agree));
            } else if (type == -1) {// -1 拒绝确认单
                sendAppView(context,
                        context.getResources().getString(R.string.ga_confirm_list_reject));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
    
    /**
     * 点击上拉到顶
     */
    public void upToFirstPageFrag() {
        mPullListView.smoothScrollToPosition(0);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onClick(View v) {
        // Hides the empty page and starts a pull-down refresh, which reloads from page 1; the
        // retry button uses this listener.
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
    }

}
