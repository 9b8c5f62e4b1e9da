/*
 * Shows a paged list of hotel room products for the host HotelResListActivity, with pull-down
 * refresh and loading more on scroll. onCreateView builds the views once, then either loads a
 * fresh cached first page and posts GETDATA, or starts a pull refresh. requestClick asks the
 * server for one page and, when the list is non-empty, parses it into productListBean, keeps the
 * raw JSON in requestJson and posts GETDATA. mHandlerManage then caches page 1, adds each page to
 * productListAll and moves pageindex on. Errors and empty results fill the empty-view layout on an
 * empty first page and show a dialog otherwise; tapping a row saves its id and name to shared
 * preferences and opens the calendar screen.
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
import cn.veltezo.nbooking.activity.HotelResListActivity;
import cn.veltezo.nbooking.activity.MyHotelCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.HotelResProductAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.entity.HotelResListItem;
import cn.veltezo.nbooking.model.entity.HotelResListPack;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.SwipeListView;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshSwipeListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 房态产品列表页
 */
public class HotelResProductFragment extends BaseFragment implements AdapterView.OnItemClickListener,
    SwipeListView.PreShowRightListener, View.OnClickListener {

    /**
     * Message code posted once productListBean holds a page to show; mHandlerManage reacts to it.
     */
    private static final int GETDATA = 0;

    /**
     * Next page to request, starting at 1; reset to 1 on pull-down and increased after each shown
     * page that is not the last, so the next pull-up asks for the following page.
     */
    private int pageindex = 1;
    private int pagelimit = 10;

    private FinalHttp finalHttp;

    private ListView productListView;
    private PullToRefreshSwipeListView refreshView;
    private View view;
    private HotelResProductAdapter adapter;
    /**
     * Latest parsed response, written by the cache load and by onSuccess and read by
     * mHandlerManage, so it must be set before GETDATA is posted.
     */
    private HotelResListPack productListBean;
    /**
     * productList holds only the current page and starts null; productListAll builds up every page
     * shown so far and is what the adapter receives.
     */
    private ArrayList<HotelResListItem> productList, productListAll = new ArrayList<HotelResListItem>();
    private boolean hasMoreData = true;
    /**
     * Raw JSON of the last non-empty response; mHandlerManage writes it to the cache for page 1,
     * and while it is still null, as when the first page comes from the cache, nothing is
     * re-saved.
     */
    private String requestJson = null;
    private Context context;
    private View nullIncludeLayout;
    private Button nullBtn;
    private TextView nullText, null_text2;
    private ImageView null_image;
    /**
     * cacheAddress is the cache key built from the list URL, a fixed word and the login name, so
     * each login has its own cached list.
     */
    private String cache, cacheAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are inflated and wired only once; on later calls the kept view is removed from its
        // old parent, since Android refuses to add a view that already has one.
        if (view == null) {
            view = inflater.inflate(R.layout.hotel_res_product_fragment, null);
            finalHttp = new FinalHttp();
            cacheAddress = UrlConstant.hotelResList + "hotelResList" + SharedPreferencesHelper.getLoginName(getActivity());
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) view.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) view.findViewById(R.id.null_btn);
            // context is set in onAttach, which Android runs before onCreateView, so it is
            // available here.
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            refreshView = (PullToRefreshSwipeListView) view.findViewById(R.id.pulldown_refreshview);
            refreshView.setPullRefreshEnabled(true);
            refreshView.setPullLoadEnabled(false);
            // Pull-down refresh is on and the pull-up gesture is off, so extra pages load through
            // scrolling only.
            refreshView.setScrollLoadEnabled(true);

            productListView = refreshView.getRefreshableView();

            adapter = new HotelResProductAdapter(getActivity(), refreshView.getRightViewWidth());
            adapter.setPullToRefreshSwipeListView(refreshView);
            productListView.setAdapter(adapter);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        // The listeners are set on every call, outside the once-only block, so a reused view keeps
        // its listeners.
        productListView.setOnItemClickListener(this);
        refreshView.getmListView().setmPreShowRightListener(this);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Pull-down always starts again from page 1, and mHandlerManage then clears
                // productListAll before adding the new page.
                pageindex = 1;
                requestClick(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Asks for the current pageindex, which mHandlerManage already moved past the last
                // shown page.
                requestClick(pageindex);
            }
        });
        //获取缓存数据
        String[] cacheKeys = {cacheAddress};
        // The cached JSON is used only when it is non-empty and CommonUtils.timeToTimeHour accepts
        // its saved timestamp; otherwise a pull refresh fetches from the server.
        cache = ListMessageHelper.getMessageListData(cacheKeys).getJsonContent();
        if (!TextUtils.isEmpty(cache)
            && CommonUtils.timeToTimeHour(Long.parseLong(ListMessageHelper.getMessageListData(cacheKeys).getTimeMessage()))) {
            Gson gson = new Gson();
            try {
                // If the cached JSON fails to parse, the error is logged and nothing is shown or
                // requested.
                productListBean = gson.fromJson(cache, new TypeToken<HotelResListPack>() {
                }.getType());
                // pageindex is still 1 here, so mHandlerManage treats the cached data as the first
                // page.
                mHandler.sendEmptyMessage(GETDATA);
            } catch (Exception e) {
                FabricHelper.logException(e);
                e.printStackTrace();
            }
        } else {
            refreshView.doPullRefreshing(true, 500);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {

        // The host must be a HotelResListActivity; broadcastReceiverCallBack later receives the
        // special error codes from onSuccess.
        context = (HotelResListActivity) activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public boolean preCheck() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while refreshView reports a hidden action, so a swipe is not also taken
        // as opening the row.
        if (refreshView.isPerformHiddenAction()) {
            return;
        }
        // position indexes adapter.getAllListData() directly; resId and resName are stored as
        // strings under "hotel_res_info" before MyHotelCalendarActivity starts.
        SharedPreferencesHelper.saveShareValueStr("hotel_res_info", "resId",
            "" + adapter.getAllListData().get(position).getResId());
        SharedPreferencesHelper.saveShareValueStr("hotel_res_info", "resName",
            "" + adapter.getAllListData().get(position).getResName());
        Intent intent = new Intent(getActivity(), MyHotelCalendarActivity.class);
        startActivity(intent);
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
        case GETDATA:
            // Only a page 1 that came from the network is cached: the old entry is deleted, then
            // replaced by the JSON and the current time, which the freshness check in onCreateView
            // reads later.
            if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
                if (!TextUtils.isEmpty(cacheAddress)) {
                    ListMessageHelper.detel(cacheAddress);
                }
                ListMessage listMessage = new ListMessage();
                listMessage.setJsonContent(requestJson);
                listMessage.setAddressId(cacheAddress);
                listMessage.setTimeMessage(String.valueOf(System.currentTimeMillis()));
                ListMessageHelper.save(listMessage);
            }
            hasMoreData = true;
            // A new first page replaces everything collected so far instead of being appended.
            if (pageindex == 1 && productListAll.size() > 0) {
                productListAll.clear();
            }
            // Clears the previous response's page list before productList is pointed at the new
            // one.
            if (productList != null && productList.size() > 0) {
                productList.clear();
            }

            productList = productListBean.getData().getHotelList();
            refreshView.setHasMoreData(hasMoreData);
            // containsAll, which depends on how HotelResListItem compares, keeps the same page
            // from being added twice; for example after page 1 and page 2 of 10 items each,
            // productListAll grows from 10 to 20.
            if (!productListAll.containsAll(productList)) {
                productListAll.addAll(productList);
            }
            adapter.setPageIndex(pageindex);
            // The adapter always gets the whole accumulated list together with the page index, not
            // just the new page.
            adapter.addAll(productListAll);
            adapter.notifyDataSetChanged();
            // Example with pagecount 3: after page 1 pageindex becomes 2; after page 3 hasMoreData
            // turns false and the end-of-list toast appears.
            if (productListBean.getData().getPagecount() == pageindex) {
                hasMoreData = false;
                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
            } else {
                pageindex++;
            }
            refreshView.setHasMoreData(hasMoreData);
            break;
        }
    }

    /**
     * Sends a GET for one page with the login name, the session id, search type 0 and an empty
     * search text, and sets the version header on the shared finalHttp each time.
     */
    private void requestClick(int index) {

        pageindex = index;

        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.getLoginName(getActivity()));
        ajaxParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(getActivity()));
        ajaxParams.put("searchType", "0");
        ajaxParams.put("searchContent", "");
        ajaxParams.put("pageindex", pageindex + "");
        ajaxParams.put("pagelimit", pagelimit + "");
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.hotelResList, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String json) {

                // An empty body skips parsing, but the refresh states are still completed below.
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    try {
                        productListBean = gson.fromJson(json, new TypeToken<HotelResListPack>() {
                        }.getType());
                        if (productListBean != null) {
                            if (productListBean.isSuccess()) {
                                // Error codes 1703104 and 21003 are passed with their message to
                                // the host activity, and the list handling below still runs.
                                if (productListBean.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(
                                        productListBean.isSuccess(), productListBean.getErrorCode() + "",
                                        productListBean.getMsg());
                                } else if (productListBean.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(
                                        productListBean.isSuccess(), productListBean.getErrorCode() + "",
                                        productListBean.getMsg());
                                }

                                // A non-empty list keeps the raw JSON for caching and posts
                                // GETDATA; if getData() is null, the exception is caught below and
                                // handled as a parse error.
                                if (productListBean.getData().getHotelList() != null
                                    && productListBean.getData().getHotelList().size() > 0) {
                                    requestJson = json;
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else {
                                    // An empty list with pagecount 0 shows the no-hotel empty view
                                    // with the retry button hidden; an empty list with any other
                                    // pagecount only ends the refresh.
                                    if (productListBean.getData().getPagecount() == 0) {
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_hotel_res"));
                                        nullBtn.setVisibility(View.GONE);
                                        hasMoreData = true;
                                    }
                                }
                            } else {
                                // Server-reported failure: when the first page is being loaded and
                                // the list view has at most one row, the message goes into the
                                // empty view; otherwise it appears in a dialog over the list.
                                hasMoreData = true;
                                if (productListView.getCount() <= 1 && pageindex == 1) {
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    nullText.setText(productListBean.getMsg());
                                    hasMoreData = true;
                                } else {
                                    nullIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, productListBean.getMsg());
                                }
                            }
                        } else {
                            // A null parse result follows the same empty-view or dialog rule,
                            // using the parse_error text.
                            hasMoreData = true;
                            if (productListView.getCount() <= 1 && pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(context, "parse_error"));
                                hasMoreData = true;
                            } else {
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from the branches above ends here, with
                        // the same empty-view or dialog split.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        hasMoreData = true;
                        if (productListView.getCount() <= 1 && pageindex == 1) {
                            nullIncludeLayout.setVisibility(View.VISIBLE);
                            nullText.setText(CommonUtils.curseLanguageVa(context, "parse_error"));
                        } else {
                            nullIncludeLayout.setVisibility(View.GONE);
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                        }
                    }
                }
                // Both refresh directions are marked complete whatever the outcome, so the loading
                // indicator stops.
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                super.onSuccess(json);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // Stops the refresh and hides the empty view first, then tells a missing network
                // apart from a server error; on an empty first page it returns early without
                // calling super.onFailure.
                hasMoreData = true;
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                nullIncludeLayout.setVisibility(View.GONE);
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        // The no-network empty view swaps in a second image and shows the second
                        // text line; none of the other branches shown change these back.
                        null_image.setImageBitmap(BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        return;
                    } else {
                        CommonUtils.showDialog(context,
                            CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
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

    /**
     * 列表滚动回顶部
     */
    public void upToFirstPageFrag() {
        // productListView is assigned in onCreateView, so this must only be called after the view
        // exists.
        productListView.smoothScrollToPosition(0);
    }

    /**
     * 重试按钮的监听
     */
    @Override
    public void onClick(View v) {

        // Retry hides the empty view and starts a pull refresh, the same way the first load begins
        // when no fresh cache exists.
        nullIncludeLayout.setVisibility(View.GONE);
        refreshView.doPullRefreshing(true, 500);
    }

    
}
