/*
 * Shows a paged, pull-to-refresh list of orders fetched with orderType 2 and orderStatus 0, and
 * opens GroupDetailActivity for a tapped row. A pull-down resets pageindex to 1 and calls
 * requestType, while scroll-loading calls it with the current pageindex. Each accepted page is
 * merged into OrderValueListAll, which the adapter, the row clicks and onResume all read.
 * onSuccess advances pageindex until it equals the server's page count, then reports that there is
 * no more data. Error codes 1703104 and 21003 go to the hosting BaseActivity, and other failures
 * go to an inline placeholder or a dialog, depending on whether the list is still empty.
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
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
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
 * Acts as both the row-click listener of the inner ListView and the click listener of the
 * placeholder's retry button.
 */
public class SureUnHandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context                        context;
    private PullToRefreshListView          mPullToRefreshListViewUnHandle;
    private ListView                       mPullListView;
    private View                           view;
    private FinalHttp                      finalHttp;
    private SureForSingleAdapter           adapter;
    private OrderList                      orderList;
    /**
     * Holds only the rows of the most recently received page; OrderValueListAll holds every page
     * loaded so far.
     */
    private ArrayList<OrderListBean>       OrderValueList;
    /**
     * Page number sent with the next request: it starts at 1, a pull-down resets it to 1, and
     * onSuccess advances it after each page that is not the last.
     */
    private int                            pageindex               = 1;
    /**
     * Page size sent to the server; onItemClick also uses it to tell whether a row lies on the
     * first page.
     */
    private int                            pagelimit               = 10;
    // 定义一个用于适配的数组集合
    private ArrayList<OrderListBean>       OrderValueListAll       = new ArrayList<OrderListBean>();
    /**
     * Passed to setHasMoreData after every response; it becomes false only when the page equal to
     * the server's page count arrives.
     */
    private boolean                        hasMoreData             = true;
    /**
     * True until the first onResume, which starts an automatic refresh; later resumes refill the
     * adapter from OrderValueListAll instead of reloading.
     */
    private boolean                        isHandledRefresh        = true;
    /**
     * Placeholder shown in place of rows for an empty result and for load errors on page 1; each
     * pull-down or scroll-load hides it first.
     */
    private View                           nullIncludeLayout;
    private TextView                       nullText, null_text2;
    private ImageView                      null_image;
    private Button                         nullBtn;

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        // The activity must be a BaseActivity, or this cast throws ClassCastException; the
        // error-code callbacks in requestType go through this reference.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once and kept across view re-creation; on later calls it is
        // detached from its old parent so it can be returned again without the framework rejecting
        // a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, container, false);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) view.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewUnHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // 开启下拉刷新与滚动加载，关闭上拉加载
            mPullToRefreshListViewUnHandle.setPullRefreshEnabled(true);
            mPullToRefreshListViewUnHandle.setPullLoadEnabled(false);
            mPullToRefreshListViewUnHandle.setScrollLoadEnabled(true);
            mPullListView = mPullToRefreshListViewUnHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(view);
            }
        }
        // A new HTTP client and a new adapter are made on every call, even when the view is
        // reused, which is why onResume hands OrderValueListAll back to the adapter.
        finalHttp = new FinalHttp();
        adapter = new SureForSingleAdapter(getActivity());
        mPullListView.setAdapter(adapter);

        mPullToRefreshListViewUnHandle
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull-down always restarts from page 1; onSuccess then clears the
                        // accumulated rows before adding the new page.
                        nullIncludeLayout.setVisibility(View.GONE);
                        pageindex = 1;
                        requestType(pageindex);

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        nullIncludeLayout.setVisibility(View.GONE);
                        // Scroll-loading requests pageindex as left by the last successful reply,
                        // which already points at the next page.
                        requestType(pageindex);
                    }
                });
        return view;
    }

    @Override
    public void onResume() {
        doGATracking(0);
        super.onResume();
        // 当回到此页面时，判断是否需要刷新，需要就自动刷新
        String stringUnValue = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_confirm_ticket_deal");
        LogUtils.e("处理完成后，未处理下拉加载", "..." + stringUnValue);
        // The stored value works as a counter of pending refreshes: each resume with a positive
        // count consumes one, so "2" is rewritten as "1" and one refresh starts.
        if (stringUnValue.length() > 0 ) {
            int isUnValue = Integer.parseInt(stringUnValue);
            if (isUnValue> 0) {
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_confirm_ticket_deal", (isUnValue - 1) + "");
                mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
            }
        }
        
        // The first resume after creation always refreshes, and both this branch and the counter
        // above can start a refresh on the same resume.
        if (isHandledRefresh) {
            isHandledRefresh = false;
            mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
        }else{
            // Later resumes rebuild the list from the cached rows, so a re-created adapter is
            // filled without a network request.
            if (OrderValueListAll.size()>0) {
                adapter.addAll(OrderValueListAll);
                mPullListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent cargoDetailIntent = new Intent(context, GroupDetailActivity.class);
        cargoDetailIntent.putExtra("currentStatus", 0);
        cargoDetailIntent.putExtra("fragmentName", "SureUnHandleFragment");
        // position indexes OrderValueListAll directly.
        cargoDetailIntent.putExtra("groupConfirmId", OrderValueListAll.get(position).getId());
        cargoDetailIntent.putExtra("productId", OrderValueListAll.get(position).getProductId());
        // 第一页
        if (position < pagelimit) {
            cargoDetailIntent.putExtra("isFirstPage", true);
        } else {
            cargoDetailIntent.putExtra("isFirstPage", false);
        }
        startActivity(cargoDetailIntent);
    }

    /**
     * @Description 团订单集合查询方法
     */
    private void requestType(int pageIndex) {
        // pageindex is set here and requestedPage keeps a copy, so the reply can tell whether a
        // newer request has changed the page since this one was sent.
        pageindex = pageIndex;
        final int requestedPage = pageIndex;
        AjaxParams params = new AjaxParams(true);
        // 登录名
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        // 会话ID
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        // 排序字段
        params.put("ordered", "");
        // 商品类型
        params.put("orderType", "2");
        // 商品状态
        params.put("orderStatus", "0");
        // 页数
        params.put("pageindex", pageindex + "");
        // 数据条数
        params.put("pagelimit", pagelimit + "");
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Drops a stale reply: if a pull-down reset pageindex to 1 while page 3 was
                // loading, requestedPage 3 no longer matches and those rows are not merged.
                if (requestedPage != pageindex) {
                    return;
                }
                hasMoreData = true;
                // An empty body skips parsing and only finishes the refresh indicators below.
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    try {
                        orderList = gson.fromJson(t, new TypeToken<OrderList>() {
                        }.getType());
                        if (orderList != null) {
                            if (orderList.isSuccess()) {
                                // 判断是否出现错误，比如登录超时之类的
                                // 之类把错误代码传给主界面，统一处理
                                if (orderList.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(),
                                            orderList.getErrorCode() + "", orderList.getMsg());
                                } else if (orderList.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(),
                                            orderList.getErrorCode() + "", orderList.getMsg());
                                }
                                // 把之前的数据清空
                                if (OrderValueList != null && OrderValueList.size() > 0) {
                                    // Processing goes on after the error-code callbacks above.
                                    // Clearing the previous page list does not touch
                                    // OrderValueListAll, because addAll copied its references.
                                    OrderValueList.clear();
                                }
                                OrderValueList = orderList.getData().getOrderList();

                                if (OrderValueList != null && OrderValueList.size() > 0) {
                                    // Page 1 replaces everything loaded before, so a pull-down
                                    // does not stack its rows on top of earlier pages.
                                    if (pageindex == 1 && OrderValueListAll.size() > 0) {
                                        OrderValueListAll.clear();
                                    }
                                    // A page is appended unless every one of its rows, compared
                                    // with equals, is already present.
                                    if (!OrderValueListAll.containsAll(OrderValueList)) {
                                        OrderValueListAll.addAll(OrderValueList);
                                    }
                                    adapter.addAll(OrderValueListAll);
                                    adapter.notifyDataSetChanged();
                                    hasMoreData = true;
                                    // Reaching the server's page count ends paging; otherwise
                                    // pageindex moves on. With a page count of 3, the replies for
                                    // pages 1 and 2 leave pageindex at 2 and then 3, and the reply
                                    // for page 3 sets hasMoreData false.
                                    if (orderList.getData().getPagecount() == pageindex) {
                                        hasMoreData = false;
                                        // 如果有至少一页的话就发送提示
                                        if (orderList.getData().getPagecount() != 0) {
                                            CommonUtils.showToast(CommonUtils.curseLanguageVa(context,
                                                    "is_reach_footer"));
                                        }
                                    } else {
                                        pageindex = pageindex + 1;
                                    }
                                } else {
                                    // An empty page with a total of 0 means there are no orders at
                                    // all: the cached rows are cleared, and the placeholder shows
                                    // the no-orders text without its retry button. An empty page
                                    // with a non-zero total changes nothing.
                                    if (orderList.getData().getTotal() == 0) {
                                        OrderValueListAll.clear();
                                        adapter.addAll(OrderValueListAll);
                                        adapter.notifyDataSetChanged();
                                        hasMoreData = true;
                                        mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_sure_order"));
                                        nullBtn.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A reply marked unsuccessful shows the server's own message.
                                hasMoreData = true;
                                showLoadError(orderList.getMsg());
                            }
                        } else {
                            hasMoreData = true;
                            showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                        }
                    } catch (Exception e) {
                        // Parse errors, and any exception raised while reading the reply, such as
                        // a missing data object, are logged and reported with the same text as a
                        // null reply.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                    }
                }
                // 结束上拉加载
                mPullToRefreshListViewUnHandle.onPullUpRefreshComplete();
                // 结束下拉刷新
                mPullToRefreshListViewUnHandle.onPullDownRefreshComplete();
                // Both indicators are finished whichever kind of request was running, and
                // hasMoreData is applied after them.
                mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request leaves pageindex unchanged, so the next scroll-load asks for
                // the same page again.
                hasMoreData = true;
                mPullToRefreshListViewUnHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewUnHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // Without a network, an empty first page shows the placeholder with a second image
                // and an extra line of text; otherwise a dialog appears over the existing rows.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        // 显示提示语
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        // Returning here skips super.onFailure; the service-error branch below
                        // does the same.
                        return;
                    } else {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {
                    // With a network, the same empty-list test chooses between the placeholder and
                    // a dialog, both with the service error text.
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        // 显示提示语
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    } else {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    protected void mHandlerManage(Message msg) {

    }

    /**
     * Shows msg in the inline layout while the list is empty on page 1 (a count of at most one),
     * and in a dialog otherwise, leaving the rows in place.
     */
    private void showLoadError(String msg) {
        if (mPullListView.getCount() <= 1 && pageindex == 1) {
            // 显示提示语
            nullIncludeLayout.setVisibility(View.VISIBLE);
            nullText.setText(msg);
        } else {
            nullIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(context, msg);
        }
    }

    /**
     * @Description 按页面状态上报 GA 页面浏览
     * @param mState
     *            页面状态
     */
    private void doGATracking(Integer mState) {
        // Exceptions from tracking are caught and logged rather than passed up into onResume.
        try {
            // Only 0 is passed in this file; 1 and -1 pick other screen names, and any other value
            // sends nothing.
            if (mState.intValue() == 0) {
                // 团待确认列表
                sendAppView(getActivity(), context.getResources().getString(R.string.ga_confirm_list_todo));
            } else if (mState.intValue() == 1) {
                // 团确认列表
                sendAppView(getActivity(), context.getResources().getString(R.string.ga_confirm_list_agree));
            } else if (mState.intValue() == -1) {
                // 团拒绝列表
                sendAppView(getActivity(), context.getResources().getString(R.string.ga_confirm_list_reject));
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only scrolls; it neither reloads nor changes pageindex.
     */
    public void upToFirstPageFrag() {
        // 滚动到列表顶部
        mPullListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // In this file, only the placeholder's retry button is registered with this listener; it
        // hides the placeholder and starts the same delayed programmatic pull-down refresh that
        // onResume uses.
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
    }
}
