/*
 * Shows a paged list of orders fetched with orderType 1 and orderStatus 0, with pull-down refresh
 * and scroll-to-bottom loading. onResume picks between the first page cached in the local message
 * database and a network refresh. requestType issues the GET, and its callback parses the body
 * into orderList. A successful non-empty page is handed to mHandler as GETDATA, where
 * mHandlerManage caches page 1, merges pages into OrderValueListAll and advances pageindex. The
 * callbacks and the handler share the fields pageindex, orderList, requestJson and cacheValue.
 * Those fields carry state from one step to the next.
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
import cn.veltezo.nbooking.activity.AskDetailActivity;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PollingAdapter;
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
 * 处理中订单
 */
public class PollingHandleFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /*** 自定义handler回调标识 ***/
    private static final int GETDATA = 0x00;

    /*** * 当返回空值时 **/
    private static final int EMPTY_DATA = 0x04;

    /**
     * Set in onAttach to the host BaseActivity, and used for preferences, resources, the adapter
     * and dialogs.
     */
    private Context context;

    /**
     * Kept across onCreateView calls so the inflated layout is reused instead of being inflated
     * again when the fragment's view is recreated.
     */
    private View view;

    /**
     * listView
     */
    private PullToRefreshListView mPullToRefreshListViewHandle;
    /**
     * Its getCount is checked by the callbacks. A count of at most one on page 1 sends errors to
     * the empty layout instead of a dialog.
     */
    private ListView mPullListView;

    /**
     * 适配器
     */
    private PollingAdapter adapter;

    /**
     * 网络请求框架
     */
    private FinalHttp finalHttp;

    /**
     * 当前页
     */
    private int pageindex = 1;
    /**
     * 每页显示个数
     */
    private int pagelimit = 10;

    /*** 解析出来的全部数据 ***/
    private OrderList orderList;

    /**
     * 筛选订单获取的实体
     */
    private ArrayList<OrderListBean> OrderValueList;

    /*** 数据集合 ***/
    private ArrayList<OrderListBean> OrderValueListAll = new ArrayList<OrderListBean>();

    /*** 是否有更多数据 ***/
    private boolean hasMoreData = true;

    /**
     * Raw body of the last non-empty successful response. GETDATA uses a non-empty value on page 1
     * as the signal to write the cache, then resets it to null. Loading from cache also nulls it,
     * so cached data is not saved again with a fresh timestamp.
     */
    private String requestJson = null;

    //从本地缓存中拿去的数据
    private String cacheValue;
    //缓存地址
    private String cacheAddress;
    /*** 空数据显示***/
    private View nullIncludeLayout;
    private TextView nullText;
    private TextView null_text2;
    private ImageView null_image;
    private Button nullBtn;
    /**
     * Recomputed on every onResume from the stored counter; true forces a network load even when a
     * usable cache exists.
     */
    private boolean isAutorRefresh = false;// 是否需要跳过缓存从网络刷新


    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseActivity or this cast throws. The same activity receives the
        // login error callbacks raised in onSuccess.
        BaseActivity baseActivity = (BaseActivity) activity;
        context = baseActivity;
        this.broadcastReceiverCallBack = baseActivity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view must be detached from its old parent first, because a view that still has
        // a parent cannot be attached to the new container.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }

        } else {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            // The cache key joins the list URL, this fragment's name and the login name, so each
            // user's first page is cached under its own key.
            cacheAddress = UrlConstant.orderListUrl + "PollingHandleFragment" + SharedPreferencesHelper.getLoginName(context);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout
                    .findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewHandle.setPullRefreshEnabled(true);
            // Pull-up is off but scroll loading is on, so reaching the bottom calls
            // onPullUpToRefresh. That requests the current pageindex, which GETDATA has already
            // advanced to the next page.
            mPullToRefreshListViewHandle.setPullLoadEnabled(false);
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true);
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);
        }
        // The client and adapter are recreated even when the view is reused. The new adapter stays
        // empty until onResume or a response fills it.
        finalHttp = new FinalHttp();
        adapter = new PollingAdapter(context);
        mPullListView.setAdapter(adapter);

        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Going back to page 1 makes GETDATA clear the accumulated list and rewrite the
                // cache.
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                requestType(pageindex);
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        //标识出来做了GA统计
        doGATracking(1);
        super.onResume();
        // The stored value acts as a counter: each resume with a positive value decrements it and
        // forces a refresh. For example "2" becomes "1" with a refresh, then "0" with a refresh,
        // and then no forced refresh. A non-numeric value makes parseInt throw.
        String index = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_ask_ticket_deal");
        isAutorRefresh = false;
        if (index.length() > 0) {
            int index_num = Integer.parseInt(index);
            if (index_num > 0) {
                index_num = index_num - 1;
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_ask_ticket_deal", "" + index_num);
                isAutorRefresh = true;
            }
        }
        String[] cacheKeys = {cacheAddress};
        cacheValue = ListMessageHelper.getMessageListData(cacheKeys).getJsonContent();
        // The network path is taken when the cache is empty, when timeToTime returns false for the
        // saved timestamp, or when a refresh is forced. Short-circuiting means the timestamp is
        // parsed only when cached content exists.
        if (TextUtils.isEmpty(cacheValue) || !CommonUtils.timeToTime(Long.parseLong(ListMessageHelper.getMessageListData(cacheKeys).getTimeMessage())) || isAutorRefresh) {
            //从网络获取数据
            mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
        } else {
            //从本地拿数据
            Gson gson = new Gson();
            try {
                //使用gson将json转换成对象
                orderList = gson.fromJson(cacheValue,
                        new TypeToken<OrderList>() {}.getType());
                // Cached content is always page 1. Resetting requestJson keeps GETDATA from
                // re-saving it, so the original timestamp still governs expiry.
                pageindex = 1;
                requestJson = null;
                mHandler.sendEmptyMessage(GETDATA);
            } catch (Exception e) {
                // A cache entry that fails to parse is only logged; the list keeps whatever it
                // showed before.
                FabricHelper.logException(e);
                e.printStackTrace();
            }

        }

    }

    /**
     * 处理listview点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentDetail = new Intent(context, AskDetailActivity.class);
        intentDetail.putExtra("currentStatus", 1);
        intentDetail.putExtra("fragmentName", "PollingHandleFragment");
        // The position indexes OrderValueListAll directly, which relies on the adapter showing
        // that list in the same order.
        intentDetail.putExtra("askId", OrderValueListAll.get(position).getAskOrderId());
        // With pagelimit 10, positions 0 to 9 belong to the first page, so only those rows are
        // flagged as first-page items for the detail screen.
        if (position < pagelimit) {
            intentDetail.putExtra("isFirstPage", true);
        } else {
            intentDetail.putExtra("isFirstPage", false);
        }
        startActivity(intentDetail);

    }

    /**
     * 处理回调
     */
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GETDATA://获取网络请求数据
                // Only page 1 from the network is cached. Any existing row for the key is deleted
                // first, and the new row is stamped with the current time for the expiry check in
                // onResume.
                if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
                    if (!TextUtils.isEmpty(cacheValue)) {
                        ListMessageHelper.detel(cacheAddress);
                    }
                    ListMessage listMessage = new ListMessage();
                    listMessage.setJsonContent(requestJson);
                    listMessage.setAddressId(cacheAddress);
                    listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                    ListMessageHelper.save(listMessage);
                    requestJson = null;
                }
                hasMoreData = true;
                //如果是第一页，清空已有数据
                if (pageindex == 1 && OrderValueListAll.size() > 0) {
                    OrderValueListAll.clear();
                }
                if (OrderValueList != null && OrderValueList.size() > 0) {
                    OrderValueList.clear();
                }
                OrderValueList = orderList.getData().getOrderList();
                // If any item of the page is new, the whole page is appended, including items
                // already present. The check relies on how OrderListBean defines equals.
                if (!OrderValueListAll.containsAll(OrderValueList)) {//包含重复值，可能网络延迟下拉数据未刷新
                    OrderValueListAll.addAll(OrderValueList);
                }
                // The adapter receives the whole accumulated list each time, not just the new
                // page.
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();

                // Example with a page count of 3: after pages 1 and 2, pageindex becomes 2 and
                // then 3. After page 3 arrives, loading stops and the end-of-list toast is shown.
                if (orderList.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageindex++;
                }
                //将是否含有更多的条目数量告知下拉刷新
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
            case EMPTY_DATA://返回了一个空的数据
                // Clears both the accumulated list and the adapter. hasMoreData stays true so a
                // later pull can try again.
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                hasMoreData = true;
                //将是否含有更多的条目数量告知下拉刷新
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
        }
    }

    /**
     * Ajax请求
     *
     * @param pageIndex 页码索引
     */
    private void requestType(int pageIndex) {
        // The callbacks read this shared field, not the argument. A page-1 refresh issued during a
        // scroll load changes what the earlier pending callback sees.
        this.pageindex = pageIndex;
        /*** 用Ajax方式，不用再转码了 ***/
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("ordered", "");
        params.put("orderType", "1");
        params.put("orderStatus", "0");
        params.put("pageindex", "" + pageindex);
        params.put("pagelimit", "" + pagelimit);
        finalHttp.addHeader("version", "1.8");
        // Parsed results reach the list only through mHandler. The callback itself updates the
        // refresh state and the empty or error views.
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hasMoreData = true;
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    try {
                        //使用gson将json转换成对象
                        orderList = gson.fromJson(s, new TypeToken<OrderList>() {}.getType());
                        // A null parse result is shown as a no-value message: inline when the list
                        // is effectively empty on page 1, otherwise as a dialog.
                        if (orderList == null) {
                            hasMoreData = true;
                            if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                            } else {
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_no_value"));
                            }

                        } else {
                            if (orderList.isSuccess()) {//data_success
                                // After the host is notified of these error codes, processing
                                // still falls through to the order-list check below.
                                if (orderList.getErrorCode() == 1703104) { //登录过期
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), "" + orderList.getErrorCode(), orderList.getMsg());
                                } else if (orderList.getErrorCode() == 21003) { //登陆异常
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), "" + orderList.getErrorCode(), orderList.getMsg());
                                }
                                // getData() is dereferenced without a null check; any exception it
                                // raises ends in the catch below, which only logs it.
                                if (orderList.getData().getOrderList() != null && orderList.getData().getOrderList().size() > 0) {
                                    // The raw body is stored so GETDATA can cache it if this is
                                    // page 1.
                                    requestJson = s;
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else {
                                    // An empty first page clears the list but keeps hasMoreData true,
                                    // so pulling can retry.
                                    if (pageindex == 1) {
                                        mHandler.sendEmptyMessage(EMPTY_DATA);
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_xun_order"));
                                        nullBtn.setVisibility(View.GONE);
                                    }
                                }
                            } else {//data_error

                                // Server-reported errors use the same placement rule, with the
                                // server's own message as the text.
                                hasMoreData = true;
                                if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    nullText.setText(orderList.getMsg());
                                } else {
                                    nullIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, orderList.getMsg());
                                }
                            }
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }
                // Both completion calls run after every success callback, including empty bodies
                // and parse exceptions, so the refresh indicator always stops.
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                //将是否含有更多的条目数量告知下拉刷新
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Loading is reset to allowed, and the refresh indicators are stopped, before the
                // error is shown.
                hasMoreData = true;
                //下拉刷新停止
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // Without a network, an effectively empty first page shows the alternate image and
                // a second text line, then returns early.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {//无网络
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        return;
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {//服务器数据错误
                    // With a network available, the failure is reported as a service connection
                    // error using the same inline-or-dialog rule.
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }
                // Reached only on the dialog branches, because both inline branches return before
                // it.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Google GA 进行统计,用于DashBoard
     *
     * @param type 类型
     */
    private void doGATracking(Integer type) {
        try {
            // Only 0 and 1 send a view; onResume always passes 1, so this fragment reports the
            // to-do list view.
            if (type == 0) {
                sendAppView(context, context.getResources().getString(R.string.ga_ask_list_done));
            } else if (type == 1) {
                sendAppView(context, context.getResources().getString(R.string.ga_ask_list_todo));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * 滚动到页面顶部
     */
    public void upToFirstPageFrag() {
        // Public so the host can scroll this list back to its first row.
        mPullListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View view) {
        nullIncludeLayout.setVisibility(View.GONE);
        // The retry button hides the empty layout and starts the same pull refresh that onResume
        // uses for a network load.
        mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
    }
}
