/*
 * Runs an order search built from the fragment's arguments, pages the results from
 * UrlConstant.orderListUrl and shows them in a list that loads the next page when scrolled to the
 * bottom. onCreateView inflates the layout once and reads the search arguments; onResume starts
 * requestType on first open or when a stored counter asks for a reload. requestType sends the GET,
 * and its callbacks either change views directly or post the message codes that mHandlerManage
 * switches on. mHandlerManage merges each page into OrderValueListAll and moves pageindex forward.
 * The callbacks and the handler share orderList, pageindex, hasMoreData and isPullUpRefreshAction.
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
import cn.veltezo.nbooking.activity.AskDetailActivity;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.PollingSearchAdapter;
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

public class PollingSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    private Bundle bundle;
    private String orderStatus;
    private String askType;
    /**
     * Next page to request: starts at 1, is moved forward by GETDATA unless the last page arrived,
     * and goes back to 1 on retry, pull-down or auto-refresh.
     */
    private int pageindex = 1;
    /**
     * Page size sent to the server; onItemClick also uses it to tell whether a tapped row belongs
     * to the first page.
     */
    private int pagelimit = 10;
    private PollingSearchAdapter adapter;
    private OrderList orderList;
    /**
     * Rows of the most recent page only, taken from orderList in GETDATA.
     */
    private ArrayList<OrderListBean> OrderValueList;
    /**
     * Rows from all loaded pages. It is what the adapter is filled with and what onItemClick
     * indexes by position.
     */
    private ArrayList<OrderListBean> OrderValueListAll = new ArrayList<OrderListBean>();
    private boolean hasMoreData = true;
    private String searchType;
    private String searchContent;
    private TextView null_text2;
    private ImageView null_image;
    private ListView mPullListView;
    private boolean isAutorRefresh = false;
    private FinalHttp finalHttp;
    /**
     * Message codes for mHandlerManage; GETDATA is 0 and the others are 2 to 4, so no two share a
     * value.
     */
    private static final int GETDATA = 0;
    private static final int showLoading = 0x002;
    private static final int dismissLoading = 0x003;
    private static final int EMPTY_DATA = 0x004;
    private Context context;
    private View view;
    private View nullIncludeLayout;
    private View blankIncludeLayout;
    private TextView nullText;
    private TextView tv_tipsText;
    private Button nullBtn;
    /**
     * Cleared by the first requestType, so later resumes reload only when isAutorRefresh is set.
     */
    private boolean isFirstTimeOpen = true;
    private PullToRefreshListView mPullToRefreshListViewHandle;

    private String cacheValue;
    /**
     * True while a scroll-to-bottom load is in flight; it keeps the loading window hidden for that
     * request and is reset by both onSuccess and onFailure.
     */
    private boolean isPullUpRefreshAction = false;
    private String cacheAddress;
    private String defaultNullText;
    private RelativeLayout rlProductLayout;

    @Override
    public void onAttach(Activity activity) {
        // context is kept only when the host is OrderSearchActivity; the dialogs, strings and
        // intents below all read it.
        if(activity instanceof OrderSearchActivity) {
            context = activity;
        }
        // The host must be a BaseActivity or this cast throws ClassCastException; onSuccess
        // reports each successful response through it.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and reused. On later calls it may still be attached to an
        // old parent, and because a view can have only one parent it is detached first so the
        // container can add it again.
        if (view == null) {
            view = inflater.inflate(R.layout.list_template_single,
                    container, false);
            // Key made of the order list URL, this class name and the login name.
            cacheAddress = UrlConstant.orderListUrl + "PollingSearchFragment"
                    + SharedPreferencesHelper.getLoginName(getActivity());

            rlProductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);
            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context,"parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            //是否启用下拉刷新
            mPullToRefreshListViewHandle.setPullRefreshEnabled(false);
            //是否启用上拉加载
            mPullToRefreshListViewHandle.setPullLoadEnabled(false);
            //是否启用滚动底部加载
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true);

            // The inner ListView sends row taps to onItemClick, so rows must line up with
            // OrderValueListAll.
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setOnItemClickListener(this);
        } else {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }

        // Arguments are read again on every onCreateView. search_type must be a numeric string
        // because buildSearchBlankTips parses it with Integer.parseInt.
        bundle = getArguments();
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        orderStatus = bundle.getString("order_status");
        askType = bundle.getString("ask_type");
        /**
         * 生成无搜索结果空白页文案
         */
        defaultNullText = buildSearchBlankTips();
        /**
         * 处理包含~字符传入参数
         */
        if(searchType.equals("5")||searchType.equals("7")) {
            // For search types 5 and 7, every ~ becomes |, so "a~b" is sent as "a|b". This runs
            // after buildSearchBlankTips, so the blank-page tip still shows the ~ form.
            searchContent = searchContent.replace('~','|');
        }
        // A new client and an empty adapter are made on every onCreateView, but OrderValueListAll
        // and pageindex keep their values.
        finalHttp = new FinalHttp();
        adapter = new PollingSearchAdapter(getActivity());
        mPullListView.setAdapter(adapter);
        // Pull-down is disabled above, so in practice only onPullUpToRefresh fires, from scroll
        // loading. It asks for the current pageindex, which GETDATA has already moved to the next
        // page.
        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                nullIncludeLayout.setVisibility(view.GONE);
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                nullIncludeLayout.setVisibility(view.GONE);
                // Set before the request so that onStart skips the loading window.
                isPullUpRefreshAction = true;
                requestType(pageindex);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The "is_ask_ticket_deal" value works as a countdown of pending reloads. For example, a
        // stored "2" is rewritten as "1" and reloads from page 1; the next resume rewrites "1" as
        // "0" and reloads; after that no reload happens. An empty value leaves isAutorRefresh as
        // it was, and a non-numeric one throws NumberFormatException.
        String isAskTicketDealValue = SharedPreferencesHelper.get(getActivity(), "deal_ticket_info", "is_ask_ticket_deal");
        if (isAskTicketDealValue.length() > 0) {
            int isDeal = Integer.parseInt(isAskTicketDealValue);
            if (isDeal > 0) {
                SharedPreferencesHelper.set(getActivity(), "deal_ticket_info", "is_ask_ticket_deal", isDeal - 1 + "");
                isAutorRefresh = true;
                pageindex = 1;
            } else {
                isAutorRefresh = false;
            }
        }
        // Reloads only on the first open or when the countdown above asked for one, so returning
        // to the fragment keeps the loaded list.
        if (isFirstTimeOpen || isAutorRefresh) {
            requestType(pageindex);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, AskDetailActivity.class);
        intent.putExtra("currentStatus", 1);
        // An order status of 1 opens the detail in the unhandled view; any other status opens the
        // handled view.
        if (OrderValueListAll.get(position).getOrderStatus() == 1) {
            intent.putExtra("fragmentName", "PollingUnHandleFragment");
        } else {
            intent.putExtra("fragmentName", "PollingHandleFragment");
        }
        intent.putExtra("askId", OrderValueListAll.get(position).getAskOrderId());
        // With pagelimit 10, positions 0 to 9 count as the first page and position 10 onward does
        // not.
        if (position < pagelimit) {
            intent.putExtra("isFirstPage", true);
        } else {
            intent.putExtra("isFirstPage", false);
        }
        intent.putExtra("from_search_page", true);
        startActivity(intent);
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
            // Reads orderList, which onSuccess stored before it sent this message.
            case GETDATA:
                nullIncludeLayout.setVisibility(View.GONE);
                blankIncludeLayout.setVisibility(View.GONE);
                hasMoreData = true;
                // Page 1 replaces the accumulated rows instead of adding to them.
                if (pageindex == 1) {
                    if (OrderValueListAll.size() > 0) {
                        OrderValueListAll.clear();
                    }
                }
                // This clears the previous page's list object. OrderValueListAll already holds
                // those rows through addAll, so it keeps them.
                if (OrderValueList != null && OrderValueList.size() > 0) {
                    OrderValueList.clear();
                }
                OrderValueList = orderList.getData().getOrderList();
                // A page whose rows are all already present (by equals) is not added again. A page
                // that only partly overlaps is added in full, duplicates included.
                if (!OrderValueListAll.containsAll(OrderValueList)) {
                    OrderValueListAll.addAll(OrderValueList);
                }
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                // The page just loaded is the last one when pagecount equals pageindex. For
                // example, with pagecount 3, pages 1 and 2 move pageindex to 2 and 3; page 3 sets
                // hasMoreData to false, shows the end toast and leaves pageindex at 3. If
                // pagecount never equals pageindex, pageindex keeps growing.
                if (orderList.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageindex++;
                }
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
            // A successful but empty result clears all rows. The blank tip is shown by onSuccess
            // itself, not here.
            case EMPTY_DATA:
                OrderValueListAll.clear();
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                hasMoreData = true;
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;
        }
    }

    private void requestType(int p) {
        // Clearing this flag here means any request path, including retry, ends the first-open
        // state.
        isFirstTimeOpen = false;
        pageindex = p;
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(getActivity()));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(getActivity()));
        params.put("orderType",1+"");
        params.put("orderStatus",orderStatus);
        params.put("askType",askType);
        params.put("searchType",searchType);
        /**
         * 缓存供应商id
         */
        if(searchType.equals("6")) {
            // The vendor id is saved only for search type "6" and cleared for every other type, on
            // each request, including next-page loads.
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", searchContent);
        } else {
            SharedPreferencesHelper.set(context, "order_search_data", "vendor_id", "");
        }
        params.put("searchContent",searchContent);
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        // The header is set again on the same client before every request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.orderListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if(!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(showLoading);
                }
            }

            @Override
            public void onSuccess(String t) {
                if(!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                // Reset before parsing, so a later request from any other path shows the loading
                // window again.
                isPullUpRefreshAction = false;

                super.onSuccess(t);
                hasMoreData = true;
                if (!TextUtils.isEmpty(t)) {
                    Gson gson = new Gson();
                    try {
                        // The parsed result is stored in the orderList field for GETDATA to use.
                        // Any exception here, including a null getData(), ends in the service
                        // error message through showLoadError.
                        orderList = gson.fromJson(t, new TypeToken<OrderList>() {}.getType());
                        if (orderList != null) {
                            if (orderList.isSuccess()) {
                                // Success is reported to the host before the rows are shown.
                                broadcastReceiverCallBack.broadcastReceiverCallBack(orderList.isSuccess(), orderList.getErrorCode() + "", orderList.getMsg());
                                // A non-empty page goes through GETDATA. An empty one clears the
                                // list through EMPTY_DATA and shows the search-specific tip built
                                // by buildSearchBlankTips, with the retry button hidden.
                                if (orderList.getData().getOrderList() != null && orderList.getData().getOrderList().size() > 0) {
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else {
                                    mHandler.sendEmptyMessage(EMPTY_DATA);
                                    blankIncludeLayout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(defaultNullText);
                                    nullBtn.setVisibility(View.GONE);
                                }
                            } else {
                                hasMoreData = true;
                                // A server-reported failure goes to the blank page only while the
                                // list has at most one row and page 1 was requested; otherwise the
                                // server message appears in a dialog.
                                if (mPullListView.getCount() <= 1 && pageindex == 1) {
                                    blankIncludeLayout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(orderList.getMsg());
                                } else {
                                    blankIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, orderList.getMsg());
                                }
                            }
                        } else {
                            hasMoreData = true;
                            showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(context, "service_no_value"));
                    }
                }
                // Both refresh indicators are finished whatever the outcome, including an empty
                // response body, which changes nothing else.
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
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                // No network: on an empty first page the retry layout gets the offline image and
                // two texts; otherwise a dialog is shown.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        // These returns skip super.onFailure; only the dialog paths reach it.
                        return;
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {
                    // Network present but request failed: the retry layout shows the service error
                    // on an empty first page, otherwise a dialog does.
                    if (mPullListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                        return;
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Shows msg on the blank page while the list is empty on page 1 (at most one row), and in a
     * dialog otherwise. The dialog path leaves the blank page's visibility as it is.
     */
    private void showLoadError(String msg) {
        if (mPullListView.getCount() <= 1 && pageindex == 1) {
            blankIncludeLayout.setVisibility(View.VISIBLE);
            tv_tipsText.setText(msg);
        } else {
            CommonUtils.showDialog(context, msg);
        }
    }

    /**
     * Maps searchType 1 to 7 to a label string; any other number leaves the label empty. The label
     * and searchContent fill the "blank_result_text" format, for example label then content in its
     * two placeholders.
     */
    private String buildSearchBlankTips() {

        String attachText = "";
        switch (Integer.parseInt(searchType)) {
            case 1:
                attachText = CommonUtils.curseLanguageVa(context,"product_name");
                break;
            case 2:
                attachText = CommonUtils.curseLanguageVa(context, "product_number");
                break;
            case 3:
                attachText = CommonUtils.curseLanguageVa(context, "order_number");
                break;
            case 4:
                attachText = CommonUtils.curseLanguageVa(context,"current_xun_order");
                break;
            case 5:
                attachText = CommonUtils.curseLanguageVa(context,"start_date");
                break;
            case 6:
                attachText = CommonUtils.curseLanguageVa(context,"supplier_number");
                break;
            case 7:
                attachText = CommonUtils.curseLanguageVa(context, "apply_for_time");
                break;
        }
        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), attachText, searchContent);
    }

    // 空白页按钮点击事件
    @Override
    public void onClick(View v) {
        // The retry button hides the error layout and reloads from page 1, which replaces any
        // accumulated rows.
        nullIncludeLayout.setVisibility(view.GONE);
        pageindex =1;
        requestType(pageindex);
    }
}
