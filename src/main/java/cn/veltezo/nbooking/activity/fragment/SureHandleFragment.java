/*
 * Shows a paged, pull-to-refresh list of orders requested with order type 2 and status 1, and
 * opens the detail screen for a tapped row. onResume either replays cached JSON for this login or
 * starts a refresh. requestType fetches a page, and its callback parses the body into orderList
 * and posts GETDATA or EMPTY_DATA, which mHandlerManage turns into list rows. The fields
 * pageindex, orderList and requestJson are shared between the request callback and the handler, so
 * the callback sets them before posting a message. Each page-1 network result is also stored as
 * the new cache entry.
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

/**
 * 已处理待确认订单列表
 */
public class SureHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    private View view;
    private FinalHttp finalHttp;
    private Context context;
    private PullToRefreshListView mPullToRefreshListViewHandle;
    private ListView mPullListView;
    private SureForSingleAdapter adapter;

    /**
     * 1-based index of the next page to request; the handler advances it after each page that is
     * not the last, and a pull-down resets it to 1.
     */
    private int pageindex = 1;
    /**
     * Rows per page sent to the server; onItemClick also uses it to tell whether a row came from
     * the first page.
     */
    private int pagelimit = 10;

    /**
     * Rows from every page loaded so far, in list order; onItemClick indexes it by the clicked
     * position.
     */
    private ArrayList<OrderListBean> OrderValueListAll = new <OrderListBean>ArrayList();
    private ArrayList<OrderListBean> OrderValueList;
    /**
     * Most recently parsed response, written by onResume or the request callback and read by the
     * GETDATA branch.
     */
    private OrderList orderList;

    //报错页面
    private TextView nullText, null_text2;
    private View nullIncludeLayout;

    private Button nullBtn;
    private ImageView null_image;

    /**
     * Passed to the list view to enable or stop scroll loading; only the last-page check in the
     * handler sets it to false.
     */
    private boolean hasMoreData = true;

    /**
     * Message codes handled by mHandlerManage.
     */
    private final static int GETDATA = 0;
    private final static int EMPTY_DATA = 4;//空数据

    /**
     * cacheAddress keys this list's cache row; cacheValue holds the JSON read from that row in
     * onResume.
     */
    private String cacheValue, cacheAddress;
    /**
     * True when onResume consumed a pending deal counter, which bypasses the cache and forces a
     * network refresh.
     */
    private boolean isAutorRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        // The host must be a BaseActivity or this cast throws; the reference is used to forward
        // some server error codes.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so lookups and the cache key are built once; a
        // reused view is detached from its old parent before being returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container,
                    false);

            // The key combines the list URL, this class's name and the stored login name, so each
            // account gets its own cached list.
            cacheAddress = UrlConstant.orderListUrl + "SureHandleFragment" + SharedPreferencesHelper.get(context,"NB-LOGIN-INFO","loginName");
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView)nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView)nullIncludeLayout.findViewById(R.id.null_text2);//网络不可用提示文字
            null_image = (ImageView)nullIncludeLayout.findViewById(R.id.null_image);//替换的无网络错误图片

            nullBtn = (Button)view.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);


            mPullToRefreshListViewHandle = (PullToRefreshListView)view.findViewById(R.id.pulldown_refreshview);
            // Pull-down reloads from page 1 and scrolling to the end loads the next page; the
            // explicit pull-up gesture is turned off.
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

        // A new HTTP client and an empty adapter are made on every call, so rows are refilled by
        // onResume rather than kept from a previous view.
        finalHttp = new FinalHttp();

        adapter = new SureForSingleAdapter(context);
        mPullListView.setAdapter(adapter);

        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Pull-down always restarts at page 1, which makes the GETDATA branch replace the
                // old rows and rewrite the cache.
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Scroll loading requests pageindex as the handler left it, that is, the page
                // after the last one shown.
                requestType(pageindex);
            }


        });

        return view;
    }

    @Override
    public void onResume() {
        // Reports the agreed-list screen (status 1) on every resume.
        doGATracking(1);
        super.onResume();
        //处理完成后，已处理下拉加载
        String isConfirmTicketDeal = SharedPreferencesHelper.get(context,"deal_ticket_info","is_confirm_ticket_deal");
        LogUtils.e("处理完成后，已处理下拉加载", "..." + isConfirmTicketDeal);
        isAutorRefresh = false;
        if(isConfirmTicketDeal.length() > 0){
            int confirmVa = Integer.parseInt(isConfirmTicketDeal);
            if(confirmVa > 0){
                isConfirmTicketDeal = "" + (confirmVa - 1);
                isAutorRefresh = true;
                SharedPreferencesHelper.set(context,"deal_ticket_info","is_confirm_ticket_deal", isConfirmTicketDeal);
            }
        }

        // Cached JSON is replayed only if it is non-empty, CommonUtils.timeToTime accepts its
        // saved timestamp and no forced refresh is pending; otherwise a pull-down refresh is
        // started.
        String[] cacheKeyword = {cacheAddress};
        ListMessage getSaveJson = ListMessageHelper.getMessageListData(cacheKeyword);
        cacheValue = getSaveJson.getJsonContent();

        //判断本地是否存在缓存数据
        if(!TextUtils.isEmpty(cacheValue) && CommonUtils.timeToTime(Long.parseLong(getSaveJson.getTimeMessage())) && !isAutorRefresh){

            Gson gson = new Gson();
            try{
                orderList = gson.fromJson(cacheValue, new TypeToken<OrderList>(){}.getType());
                // Cached data is treated as page 1, and clearing requestJson keeps the handler
                // from saving the same JSON back to the cache.
                pageindex = 1;
                requestJson = null;
                mHandler.sendEmptyMessage(GETDATA);
            }catch (Exception e){
                // A cache entry that fails to parse is only logged; no refresh is started in that
                // case.
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        }else{
            mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context,GroupDetailActivity.class);
        intent.putExtra("currentStatus", 1);//订单处理的状态 0:待处理 1：已同意 -1：已拒绝
        intent.putExtra("fragmentName", "SureHandleFragment");
        intent.putExtra("groupConfirmId", OrderValueListAll.get(position).getId());
        intent.putExtra("productId", OrderValueListAll.get(position).getProductId());
        // With a page size of 10, positions 0 to 9 count as first-page rows and position 10 onward
        // do not.
        if(position < pagelimit){
            intent.putExtra("isFirstPage", true);
        }else{
            intent.putExtra("isFirstPage", false);
        }
        startActivity(intent);
    }

    /**
     * Raw body of the last non-empty network page; GETDATA saves it to the cache only when it is
     * set and pageindex is 1.
     */
    private String requestJson = null;
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what){
            case GETDATA:

                // The cache row read in onResume, if any, is deleted before the fresh page-1 JSON
                // is stored with the current time.
                if(pageindex == 1 && !TextUtils.isEmpty(requestJson)){

                    //重新保存一次
                    if(!TextUtils.isEmpty(cacheValue)){
                        ListMessageHelper.detel(cacheAddress);
                    }

                    ListMessage listMessageSave = new ListMessage();
                    listMessageSave.setJsonContent(requestJson);
                    listMessageSave.setAddressId(cacheAddress);
                    listMessageSave.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                    ListMessageHelper.save(listMessageSave);
                }

                hasMoreData = true;

                //根据列表中数据是否是第一页数据，判断是否清空列表
                if(pageindex == 1 && OrderValueListAll.size() > 0){
                    OrderValueListAll.clear();
                }

                if(OrderValueList != null && OrderValueList.size() > 0){
                    OrderValueList.clear();
                }

                OrderValueList = orderList.getData().getOrderList();
                // A page whose rows are all already present, by the beans' equals, is not appended
                // again, e.g. when the same page is returned twice.
                if(!OrderValueListAll.containsAll(OrderValueList)){
                    OrderValueListAll.addAll(OrderValueList);
                }

                // The adapter receives the whole accumulated list, not just the new page.
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();

                //如果达到最后一页，不能继续加载，而且提示信息
                if(orderList.getData().getPagecount() == pageindex){
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                }else{
                    pageindex = pageindex + 1;
                }

                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);

                break;

            case EMPTY_DATA:
                // An empty result clears every row; hasMoreData stays true so a later scroll or
                // pull can still request data.
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();

                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;

        }
    }

    /**
     * 异步请求获取数据
     * 下拉刷新，上拉加载
     * @param pageindex
     */
    private void requestType(int pageindex){
        // The requested page is stored in the field so the handler and the error paths know which
        // page the response belongs to.
        this.pageindex = pageindex;
        AjaxParams params= new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("ordered","");
        params.put("orderType", "2");//1待处理 2已处理
        params.put("orderStatus", "1");//1同意 -1拒绝
        params.put("pageindex", "" + this.pageindex);
        params.put("pagelimit", "" + pagelimit);
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Reset to true for the indicator updates at the end of this callback; the GETDATA
                // branch sets the final value from the page count.
                hasMoreData = true;
                if(!TextUtils.isEmpty(s)){
                    Gson gson = new Gson();
                    try{
                        orderList = gson.fromJson(s, new TypeToken<OrderList>(){}.getType());
                        if(orderList != null){
                            if(orderList.isSuccess()){
                                // These two error codes are forwarded to the host activity, and
                                // the response is still processed afterwards.
                                if (orderList.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), 1703104 + "", orderList.getMsg());
                                } else if (orderList.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), 21003 + "", orderList.getMsg());
                                }
                                // Only a non-empty page is posted and kept for caching; an empty
                                // page posts EMPTY_DATA when total is 0 and otherwise changes
                                // nothing.
                                if(orderList.getData().getOrderList() != null && orderList.getData().getOrderList().size() > 0){
                                    requestJson = s;
                                    mHandler.sendEmptyMessage(GETDATA);
                                }else{
                                    if(orderList.getData().getTotal() == 0){
                                        mHandler.sendEmptyMessage(EMPTY_DATA);
                                        // The no-product message is shown in the full-screen
                                        // layout alongside the cleared list.
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_product"));
                                    }

                                }
                            }else{
                                hasMoreData = true;
                                showLoadError(orderList.getMsg());
                            }
                        }else{
                            // A body that parses to null gets the service_no_value message,
                            // full-screen with the retry button hidden when nothing is shown yet
                            // on page 1, and in a dialog otherwise.
                            hasMoreData = true;
                            if(mPullListView.getCount() <= 1 && SureHandleFragment.this.pageindex == 1){
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(context, "service_no_value"));
                                nullBtn.setVisibility(View.GONE);
                            }else{
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_no_value"));
                            }
                        }
                    }catch (Exception e){
                        // A parse failure is logged and shown through showLoadError with the same
                        // service_no_value text.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                    }

                }
                // Both indicators are completed whichever gesture started the request.
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // Without network, the empty-list case shows a no-network image and text; with
                // network, the connection error text is used. Both full-screen cases return before
                // super.onFailure, while the dialog cases reach it.
                if(!CommonUtils.hasNetwork(NbookingApp.getInstance())){
                    if(mPullListView.getCount() <= 1 && SureHandleFragment.this.pageindex == 1){
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        return;
                    }else{
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }

                }else{
                    if(mPullListView.getCount() <= 1 && SureHandleFragment.this.pageindex == 1){
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    }else{
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }

                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg in the full-screen layout while the list is empty on page 1 (at most one item in
     * the list view), and in a dialog otherwise, leaving the rows already loaded visible.
     */
    private void showLoadError(String msg){
        if(mPullListView.getCount() <= 1 && pageindex == 1){
            nullIncludeLayout.setVisibility(View.VISIBLE);
            nullText.setText(msg);
        }else{
            nullIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(context, msg);
        }
    }

    /**
     * @param currentStatus 当前页面订单处理状态 0 待处理 1 已同意 -1 已拒绝
     */
    private void doGATracking(Integer currentStatus) {
        try {
            // Only 0, 1 and -1 send a screen view; any other status sends nothing, and resource or
            // tracking failures are logged rather than thrown.
            if(currentStatus == 0){
                sendAppView(context,context.getResources().getString(R.string.ga_confirm_list_todo));
            }else if (currentStatus == 1){
                sendAppView(context,context.getResources().getString(R.string.ga_confirm_list_agree));
            }else if(currentStatus == -1) {
                sendAppView(context,context.getResources().getString(R.string.ga_confirm_list_reject));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * 滚动到列表顶部
     */
    public void upToFirstPageFrag(){
        mPullListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View view) {
        // The retry button hides the error layout and starts the same refresh onResume uses when
        // no cache applies.
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewHandle.doPullRefreshing(true, 500);
    }
}
