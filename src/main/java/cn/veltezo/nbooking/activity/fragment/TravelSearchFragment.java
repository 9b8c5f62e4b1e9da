/*
 * Shows paged search results for travel orders: it reads the search arguments given to the
 * fragment, requests pages from the travel list endpoint, parses each JSON reply with Gson and
 * updates the list, loading window and empty or error layouts. onCreateView binds the views once
 * and reads the arguments, onResume starts the first request or an auto refresh driven by a
 * shared-preferences counter, and scroll loading or the retry button call requestType with a page
 * number. The request callbacks post message codes through mHandler, and mHandlerManage acts on
 * those same codes. pageindex, travelDataBean, OrderValueListAll and hasMoreData are shared by the
 * callbacks and the handler.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.OrderSearchActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.TravelMyselfSearchAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.TravelDataBean;
import cn.veltezo.nbooking.model.jsonBean.TravelGroupList;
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
 * 搜索结果页面
 */
public class TravelSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and kept across onCreateView calls; later calls reuse it instead of inflating
     * again.
     */
    private View view;
    private Bundle mBundle;
    private String searchContent;
    private String searchType;
    /**
     * Set only when the host is an OrderSearchActivity; it is used for localized strings, dialogs
     * and preference writes.
     */
    private Context mContext;

    private View nullIncludeLayout;
    private TextView nullText, null_text2;
    private ImageView null_image;
    private TravelMyselfSearchAdapter adapter;
    private String orderStatus;
    private String orderCfmType;
    private Button nullBtn;
    private RelativeLayout rlProductLayout;
    private View blankIncludeLayout;
    private TextView tv_tipsText;
    private String defaultNullText; // 搜索无结果时的提示文字

    private PullToRefreshListView mPullToRefreshListViewHandle;
    private ListView mPullListView;

    private static final int GETDATA = 0;
    private static final int showLoading = 2;
    private static final int dismissLoading = 3;
    private static final int EMPTY_DATA = 4;
    /**
     * Pages are 1-based, and each request asks for pagelimit rows (5).
     */
    private int pageindex = 1;
    private int pagelimit = 5;
    /**
     * OrderValueList holds the latest page; OrderValueListAll accumulates every page loaded since
     * the last page-1 request and is what the adapter receives. Only OrderValueListAll starts
     * non-null.
     */
    private ArrayList<TravelGroupList> OrderValueList, OrderValueListAll = new ArrayList<TravelGroupList>();
    /**
     * Passed to setHasMoreData after each response; only the GETDATA case sets it to false, on the
     * last page.
     */
    private boolean hasMoreData = true;
    private FinalHttp finalHttp;
    private String requestJson = null;
    private String cacheValue, cacheAddress;
    private TravelDataBean travelDataBean;

    private boolean isAutorRefresh = false; // 是否自动刷新
    /** 第一次打开时请求网络 */
    private boolean isFirstTimeOpen = true;
    /** 是否是上拉刷新 */
    private boolean isPullUpRefreshAction = false;

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof OrderSearchActivity) {
            mContext = activity;
        }
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_travel, container, false);
            // Key built from the list URL, a fixed name and the stored login name.
            cacheAddress = UrlConstant.TRAVEL_LISTURL + "TravelHandleFragment" + SharedPreferencesHelper.get(getActivity(), "NB-LOGIN-INFO", "loginName");
            rlProductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);
            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(mContext, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            mPullToRefreshListViewHandle = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // Pull-down and pull-up gestures are off; only loading on scroll is on, which drives
            // onPullUpToRefresh.
            mPullToRefreshListViewHandle.setPullRefreshEnabled(false);// 是否开启下拉刷新
            mPullToRefreshListViewHandle.setScrollLoadEnabled(true);// 是否开启自动加载
            mPullToRefreshListViewHandle.setPullLoadEnabled(false);// 是否开启上滑加载
            mPullListView = mPullToRefreshListViewHandle.getRefreshableView();
            mPullListView.setDividerHeight(15);
        } else {
            // A view can have only one parent, so the reused view is detached before it is
            // returned again.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // Arguments are read on every onCreateView; a missing bundle or missing search_type makes
        // the calls below throw NullPointerException.
        mBundle = getArguments();
        searchType = mBundle.getString("search_type");
        searchContent = mBundle.getString("search_content");
        orderStatus = mBundle.getString("order_status");
        orderCfmType = mBundle.getString("cfm_type");
        // Built before the '~' replacement, so the tip shows what the user typed: for "a~b" the
        // tip shows "a~b" while the request sends "a|b".
        defaultNullText = buildSearchBlankTips();
        if (searchType.equals("5") || searchType.equals("7")) {
            searchContent = searchContent.replace('~', '|');
        }

        // A new client and adapter are created on each onCreateView, replacing the list's previous
        // adapter.
        finalHttp = new FinalHttp();
        adapter = new TravelMyselfSearchAdapter(getActivity());
        mPullListView.setAdapter(adapter);
        // 刷新
        mPullToRefreshListViewHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                pageindex = 1;
                requestType(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                LogUtils.e("onPullUpToRefreshon===--+++---=====PullUpToRefresh", "onPullUpToRefreshonPullUpToRefresh");
                // Advanced before the request; onFailure moves it back when this pull-up request
                // fails.
                pageindex++;
                // Read and cleared by requestType, so this single request runs without the loading
                // window.
                isPullUpRefreshAction = true;
                requestType(pageindex);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored counter forces one page-1 refresh per resume until it reaches zero: with "2"
        // stored, this resume writes "1" and refreshes, the next writes "0" and refreshes, and
        // later resumes do not. An empty value leaves isAutorRefresh as it was; a non-numeric one
        // makes parseInt throw.
        String handle = SharedPreferencesHelper.get(getActivity(), "deal_ticket_info", "travel_info");
        LogUtils.e("处理完成后，已处理下拉加载", "..." + handle);
        if (handle.length() > 0) {
            int handled = Integer.parseInt(handle);
            if (handled > 0) {
                handled--;
                isAutorRefresh = true;
                SharedPreferencesHelper.set(getActivity(), "deal_ticket_info", "travel_info", handled + "");
                pageindex = 1;
            } else {
                isAutorRefresh = false;
            }
        }

        // The first resume always requests; later resumes request only when the counter above
        // forced a refresh.
        if (isFirstTimeOpen || isAutorRefresh) {
            // 首次切换到此页请求网络
            requestType(pageindex);
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GETDATA:
                hasMoreData = true;
                // A page-1 response replaces the rows instead of appending to them.
                if (pageindex == 1 && OrderValueListAll.size() > 0) {
                    OrderValueListAll.clear();
                }
                if (OrderValueList != null && OrderValueList.size() > 0) {
                    OrderValueList.clear();
                }
                OrderValueList = travelDataBean.getData().getOrderList();
                // A page is skipped only when every one of its rows, compared with equals, is
                // already present; a partial overlap adds the whole page, duplicates included.
                if (!OrderValueListAll.containsAll(OrderValueList)) {
                    OrderValueListAll.addAll(OrderValueList);
                }
                // The adapter gets the whole accumulated list, not only the new page.
                adapter.addAll(OrderValueListAll);
                adapter.notifyDataSetChanged();
                // With pagecount 3, the response for page 3 stops scroll loading and shows the
                // end-of-list toast.
                if (travelDataBean.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(mContext, "is_reach_footer"));
                }
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                break;

            case showLoading:
                DialogHelper.showLoadingWindow(mContext,CommonUtils.curseLanguageVa(mContext, "txt_loading"));
                break;

            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;

            // Clears every row but sets hasMoreData back to true.
            case EMPTY_DATA:// 数据为空时清空列表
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

    /**
     * 接口请求
     * 
     * @param pageindex
     */
    private void requestType(int pageindex) {
        // Clearing this stops later resumes from requesting unless a refresh is forced. The
        // pull-up flag is copied into a final local so this request's callbacks see the value it
        // had when sent, and the field is reset for the next request.
        isFirstTimeOpen = false;
        final boolean pullUpAction = isPullUpRefreshAction;
        isPullUpRefreshAction = false;
        // The parameter shadows the field; storing it here lets the handler and callbacks compare
        // the response against the page that was asked for.
        this.pageindex = pageindex;
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(getActivity()));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(getActivity()));
        ajaxParams.put("sendOutStatus", orderStatus);
        ajaxParams.put("pageindex", this.pageindex + "");
        ajaxParams.put("pagelimit", pagelimit + "");
        ajaxParams.put("cfmType", orderCfmType);
        ajaxParams.put("searchType", searchType);

        // Written on every request: search type "6" stores the search content as vendor_id, and
        // any other type clears it.
        if (searchType.equals("6")) {
            SharedPreferencesHelper.set(mContext, "order_search_data", "vendor_id", searchContent);
        } else {
            SharedPreferencesHelper.set(mContext, "order_search_data", "vendor_id", "");
        }

        ajaxParams.put("searchContent", searchContent);

        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.TRAVEL_LISTURL, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Scroll-load requests run without the loading window; every other request shows
                // it.
                if (!pullUpAction) {
                    mHandler.sendEmptyMessage(showLoading);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                // Dismisses only the window that onStart showed.
                if (!pullUpAction) {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                super.onSuccess(response);
                // Reset before parsing; the GETDATA case, run from the posted message, may set it
                // to false again.
                hasMoreData = true;
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    try {
                        travelDataBean = gson.fromJson(response, new TypeToken<TravelDataBean>() {
                        }.getType());
                        if (travelDataBean != null) {
                            // When success is reported, the activity is notified; rows lead to
                            // GETDATA, an empty list with total 0 leads to EMPTY_DATA and the
                            // search tip, and an empty list with a non-zero total changes no rows.
                            if (travelDataBean.isSuccess()) {
                                broadcastReceiverCallBack.broadcastReceiverCallBack(travelDataBean.isSuccess(), travelDataBean.getErrorCode() + "", travelDataBean.getMsg());
                                if (travelDataBean.getData().getOrderList() != null && travelDataBean.getData().getOrderList().size() > 0) {
                                    requestJson = response;
                                    blankIncludeLayout.setVisibility(View.GONE);
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else if (travelDataBean.getData().getTotal() == 0) {
                                    mHandler.sendEmptyMessage(EMPTY_DATA);
                                    blankIncludeLayout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(defaultNullText);
                                    nullBtn.setVisibility(View.GONE); // 数据为空时，隐藏按钮
                                }
                            } else {
                                hasMoreData = true;
                                showLoadError(travelDataBean.getMsg());
                            }
                        } else {
                            hasMoreData = true;
                            showLoadError(CommonUtils.curseLanguageVa(mContext, "service_no_value"));
                        }

                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        showLoadError(CommonUtils.curseLanguageVa(mContext, "service_no_value"));
                    }
                }
                // Both completion calls run for every reply, including an empty one, which skips
                // parsing.
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();// 底部加载完毕
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();// 顶部刷新完毕
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String errorMsg) {
                if (!pullUpAction) {
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                if (pullUpAction) {
                    // Rolls back the page advanced for this pull-up: at page 2, a scroll moves it
                    // to 3, and a failure returns it to 2 so the next scroll asks for page 3
                    // again.
                    TravelSearchFragment.this.pageindex--;
                }
                hasMoreData = true;
                mPullToRefreshListViewHandle.onPullDownRefreshComplete();
                mPullToRefreshListViewHandle.onPullUpRefreshComplete();// 底部加载完毕
                mPullToRefreshListViewHandle.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                nullBtn.setVisibility(View.VISIBLE);
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // More than one list item, or a page other than 1, is read as rows already
                    // shown, so a dialog keeps them visible; otherwise the full null layout
                    // replaces the list and the method returns before super.onFailure.
                    if (mPullListView.getCount() > 1 || TravelSearchFragment.this.pageindex != 1) {// 判断是是否有数据
                        CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "network_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(mContext.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(mContext, "network_conn_error2"));
                        return;
                    }
                } else { // 服务器错误
                    // Same rule as above, but for a server error while the network is available.
                    if (mPullListView.getCount() > 1 || TravelSearchFragment.this.pageindex != 1) {
                        CommonUtils.showDialog(mContext, CommonUtils.curseLanguageVa(mContext, "service_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(mContext, "service_conn_error"));
                        return;
                    }
                }
                // Reached only in the branches that showed a dialog.
                super.onFailure(t, errorNo, errorMsg);
            }
        });
    }

    /**
     * Shows msg in a dialog when rows are already on screen or pageindex is not 1, so the loaded
     * list stays visible. Otherwise it fills the blank layout in place of the list.
     */
    private void showLoadError(String msg) {
        if (mPullListView.getCount() > 1 || pageindex != 1) {// 判断是是否有数据
            nullIncludeLayout.setVisibility(View.GONE);
            CommonUtils.showDialog(mContext, msg);
        } else {
            blankIncludeLayout.setVisibility(View.VISIBLE);
            tv_tipsText.setText(msg);
        }
    }

    /**
     * 构造用户搜索结果为空时提示
     * 
     * @return
     */
    private String buildSearchBlankTips() {
        // Maps search types 1 to 7 to a localized label; any other type leaves the label empty.
        // Parsing the searchType field throws NumberFormatException if it is not numeric.
        String searchArgument = "";
        int searchType = Integer.parseInt(this.searchType);
        switch (searchType) {
            case 1:
                searchArgument = CommonUtils.curseLanguageVa(mContext, "resourse_name");
                break;
            case 2:
                searchArgument = CommonUtils.curseLanguageVa(mContext, "resourse_number");
                break;
            case 3:
                searchArgument = CommonUtils.curseLanguageVa(mContext, "order_number");
                break;
            case 4:
                searchArgument = CommonUtils.curseLanguageVa(mContext, "sure_number");
                break;
            case 5:
                searchArgument = CommonUtils.curseLanguageVa(mContext, "resource_group_stage");
                break;
            case 6:
                searchArgument = CommonUtils.curseLanguageVa(mContext, "supplier_number");
                break;
            case 7:
                searchArgument = CommonUtils.curseLanguageVa(mContext, "apply_for_time");
                break;

            default:
                break;
        }
        // The localized template gets two arguments: the label, then the search content.
        return String.format(CommonUtils.curseLanguageVa(mContext, "blank_result_text"), searchArgument, searchContent);
    }

    @Override
    public void onClick(View v) {
        // The retry button reloads from page 1 and, because the pull-up flag is false, shows the
        // loading window.
        nullIncludeLayout.setVisibility(View.GONE);
        pageindex = 1;
        requestType(pageindex);
    }
}
