/*
 * Shows a paged, pull-to-refresh list of complaint orders fetched from the order list service,
 * reached through requestType. Pull-down resets to page 1, while scroll loading asks again for the
 * stored pageindex, which onSuccess advances after each page until it equals the server's page
 * count. Pages accumulate in OrderValueListAll, which fills the adapter and is indexed by
 * onItemClick to open ComplaintDetailActivity. onResume chooses between a fresh refresh and
 * re-showing cached rows, using isHandledRefresh and a counter kept in SharedPreferences. Load
 * errors go to the empty layout when nothing is shown yet, otherwise to a dialog.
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
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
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

public class ComplaintsUnhandleFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context;
    private View view;
    private PullToRefreshListView mPullToRefreshListViewUnHandle;
    private ListView mPullListView;
    private FinalHttp finalHttp;
    /**
     * Next page to request, starting at 1; onSuccess increments it after any page that isn't the
     * last, so a scroll load reuses it as the next page number.
     */
    private int pageindex = 1;
    /**
     * Page size sent to the server, also used by onItemClick to tell first-page rows from later
     * ones.
     */
    private int pagelimit = 10;
    private ComplaintAdapter adapter;
    private OrderList orderList;
    /**
     * Rows of the latest response only, replaced on each successful load.
     */
    private ArrayList<OrderListBean> OrderValueList;
    /**
     * Every row loaded so far across pages; cleared when a page-1 response brings rows, and the
     * source for both the adapter and item clicks.
     */
    private ArrayList<OrderListBean> OrderValueListAll = new ArrayList<>();
    /**
     * Empty-state layout shared by the no-complaints, network-error and server-error cases.
     */
    private View nullIncludeLayout;
    private TextView nullText;
    private TextView null_text2;
    private ImageView null_image;
    private Button nullBtn;
    /**
     * Passed to setHasMoreData after each response; set false only when the loaded page equals the
     * server's page count.
     */
    private boolean hasMoreData = true;

    /**
     * Starts true so the first onResume loads page 1 through a pull refresh; onResume clears it
     * after use.
     */
    private boolean isHandledRefresh = true; // 是否需要处理完马上返回更新列表

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a BaseActivity, which also receives the error-code
        // callbacks from requestType.
        BaseActivity mactivity = (BaseActivity) activity;
        context = mactivity;
        super.onAttach(activity);
        broadcastReceiverCallBack = mactivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentViewGroup, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls; on reuse it is detached from its
        // old parent first, because a view can have only one parent and adding it again would
        // throw.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single, parentViewGroup, false);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewUnHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            mPullToRefreshListViewUnHandle.setPullRefreshEnabled(true);
            mPullToRefreshListViewUnHandle.setPullLoadEnabled(false);
            // Paging comes from scroll loading instead of a pull-up gesture.
            mPullToRefreshListViewUnHandle.setScrollLoadEnabled(true);
            mPullListView = mPullToRefreshListViewUnHandle.getRefreshableView();
            //ListView点击监听
            mPullListView.setOnItemClickListener(this);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }

        // A new FinalHttp and adapter are made on every onCreateView, even when the view is
        // reused, so the list starts from an empty adapter that onResume or the next response
        // fills.
        finalHttp = new FinalHttp();
        adapter = new ComplaintAdapter(context);
        mPullListView.setAdapter(adapter);
        mPullToRefreshListViewUnHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //刷新
                nullIncludeLayout.setVisibility(View.GONE);
                // Resetting to 1 makes onSuccess drop the accumulated rows before adding the fresh
                // first page.
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //加载更多

                nullIncludeLayout.setVisibility(View.GONE);
                // Uses the stored pageindex, already advanced by the previous response; after page
                // 1 of 3 this requests page 2.
                requestType(pageindex);
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        // 0 selects the first of the two screen names in doGATracking.
        doGATracking(0);
        super.onResume();
        // 获取未处理投诉工单个数，是否有已处理会修改
        String solvedComplaint = SharedPreferencesHelper.get(context, "deal_ticket_info", "is_complaint_ticket_deal");
        // The stored value counts complaints handled elsewhere; each resume consumes one by
        // writing back count minus one, so "2" becomes "1", and forces a refresh. An empty value
        // skips this step; parseInt needs a plain integer string.
        if (solvedComplaint.length() > 0) {
            int count = Integer.parseInt(solvedComplaint);
            if (count > 0) {
                count = count - 1;
                SharedPreferencesHelper.set(context, "deal_ticket_info", "is_complaint_ticket_deal", count + "");
                mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500); //执行刷新

                isHandledRefresh = true;
            }
        }

        if (isHandledRefresh) { // 处理后需要更新列表列表

            // Cleared here so later resumes reuse cached rows unless the stored counter sets it
            // again.
            isHandledRefresh = false;
            mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500); //执行刷新
        } else { // 否则用已有数据刷新列表

            // Without a refresh, the cached rows are pushed into the adapter again and
            // re-attached, so the list shows what was loaded before the pause.
            if (OrderValueListAll.size() > 0) {
                adapter.addAll(OrderValueListAll);
                mPullListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(context, ComplaintDetailActivity.class);
        intent.putExtra("currentStatus", 0);
        intent.putExtra("fragmentName", "ComplaintsUnhandleFragment");
        // position indexes OrderValueListAll directly, so the list view's rows must match that
        // list one to one.
        intent.putExtra("complaintId", OrderValueListAll.get(position).getComplaintId());
        intent.putExtra("confirmState", OrderValueListAll.get(position).getConfirmState());
        intent.putExtra("productId", OrderValueListAll.get(position).getProductId());
        // With pagelimit 10, position 9 is on the first page and position 10 is on the second.
        if (position < pagelimit) {
            intent.putExtra("isFirstPage", true);
        } else {
            intent.putExtra("isFirstPage", false);
        }
        startActivity(intent);
    }

    /**
     * Sends one GET for the given page with the login name and session read from
     * SharedPreferences; the callbacks update the rows, pageindex and hasMoreData, and both end
     * the refresh animations.
     */
    private void requestType(int pageindex) {
        // Stored in the field because the callbacks read ComplaintsUnhandleFragment.this.pageindex
        // after the reply arrives.
        this.pageindex = pageindex;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        // These fixed filters stay the same on every call; only pageindex changes between
        // requests.
        params.put("ordered", "");
        params.put("orderType", "3");
        params.put("orderStatus", "0");
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        finalHttp.addHeader("version", "1.8");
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
                        // A parse failure lands in the catch below, which logs it and shows the
                        // service_no_value message.
                        orderList = gson.fromJson(s, new TypeToken<OrderList>() {
                        }.getType());
                        if (orderList != null) {
                            if (orderList.isSuccess()) {

                                // Both codes are forwarded to the host activity, and list handling
                                // still continues afterward.
                                if (orderList.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), orderList.getErrorCode() + "", orderList.getMsg());
                                } else if (orderList.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), orderList.getErrorCode() + "", orderList.getMsg());
                                }

                                // The previous page's list is emptied before the reference is
                                // replaced by the new page.
                                if (OrderValueList != null && OrderValueList.size() > 0) {
                                    OrderValueList.clear();
                                }
                                OrderValueList = orderList.getData().getOrderList();
                                if (OrderValueList != null && OrderValueList.size() > 0) {
                                    // A page-1 response replaces the accumulated rows, so a
                                    // pull-down refresh doesn't append duplicates.
                                    if (ComplaintsUnhandleFragment.this.pageindex == 1 && OrderValueListAll.size() > 0) {
                                        OrderValueListAll.clear();
                                    }
                                    // The page is appended only when not all of its rows are
                                    // already present, which skips a page loaded twice;
                                    // containsAll compares with OrderListBean's equals.
                                    if (!OrderValueListAll.containsAll(OrderValueList)) {
                                        OrderValueListAll.addAll(OrderValueList);
                                    }
                                    // The adapter always receives the whole accumulated list, not
                                    // just the new page.
                                    adapter.addAll(OrderValueListAll);
                                    adapter.notifyDataSetChanged();
                                    hasMoreData = true;

                                    // With pagecount 3, the replies for pages 1 and 2 advance
                                    // pageindex to 2 and 3; the reply for page 3 matches, so
                                    // pageindex stays 3 and hasMoreData becomes false.
                                    if (orderList.getData().getPagecount() == ComplaintsUnhandleFragment.this.pageindex) {
                                        hasMoreData = false;
                                        // The end-of-list toast is skipped when the server reports
                                        // a page count of 0.
                                        if (orderList.getData().getPagecount() != 0) {
                                            CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                                        }

                                    } else {
                                        ComplaintsUnhandleFragment.this.pageindex++;
                                    }
                                } else {
                                    // An empty page with total 0 clears the list and shows the
                                    // no_complains text without the retry button; an empty page
                                    // with a nonzero total changes nothing.
                                    if (orderList.getData().getTotal() == 0) {
                                        OrderValueListAll.clear();
                                        adapter.addAll(OrderValueListAll);
                                        adapter.notifyDataSetChanged();
                                        hasMoreData = true;
                                        mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_complains"));
                                        nullBtn.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                //订单拉取失败，消息提示
                                hasMoreData = true;
                                // A server-reported failure uses the server's own message.
                                showLoadError(orderList.getMsg());
                            }
                        }

                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                    }
                }
                // Runs after every reply, including empty bodies and parse errors, so the refresh
                // indicators always stop on this path.
                mPullToRefreshListViewUnHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewUnHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                hasMoreData = true;
                mPullToRefreshListViewUnHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewUnHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewUnHandle.setHasMoreData(hasMoreData);

                //订单拉取失败，消息提示
                nullIncludeLayout.setVisibility(View.GONE);
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // Same rule as showLoadError: with rows shown or on a later page, a dialog
                    // keeps the list visible; otherwise the empty layout carries the message.
                    if (mPullListView.getCount() > 1 || ComplaintsUnhandleFragment.this.pageindex != 1) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        // The offline empty state adds its own image and a second text line.
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R
                                .drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        // Returning here skips super.onFailure, which runs only on the dialog
                        // paths.
                        return;
                    }
                } else {
                    if (mPullListView.getCount() > 1 || ComplaintsUnhandleFragment.this.pageindex != 1) {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    }
                }

                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg in a dialog when rows are already shown or this is a later page, so the list
     * stays visible, and in the empty layout otherwise.
     */
    private void showLoadError(String msg) {
        // After page 1 has loaded, pageindex is 2, so a failure shows a dialog; a first load with
        // nothing shown uses the empty layout instead.
        if (mPullListView.getCount() > 1 || pageindex != 1) {
            nullIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(context, msg);
        } else {
            nullIncludeLayout.setVisibility(View.VISIBLE);
            nullText.setText(msg);
        }
    }

    /**
     * No handler messages are acted on here.
     */
    @Override
    protected void mHandlerManage(Message msg) {

    }


    /**
     * 发送页面浏览统计
     */
    private void doGATracking(Integer num){
        // Resource or tracking failures are logged rather than thrown; a num other than 0 or 1
        // sends nothing.
        try {
            if(num == 0){
                sendAppView(context,context.getResources().getString(R.string.ga_ask_list_done));
            }else if(num == 1){
                sendAppView(context,context.getResources().getString(R.string.ga_ask_list_todo));
            }

        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Scrolls back to the first row; loaded rows and pageindex are unchanged.
     */
    public void upToFirstPageFrag() {
        mPullListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        nullIncludeLayout.setVisibility(View.GONE);
        mPullToRefreshListViewUnHandle.doPullRefreshing(true, 500);
    }
}
