/*
 * Shows a paged product list with pull-to-refresh, filled either from a locally cached JSON
 * response or from the server. onCreateView uses the cached JSON when CommonUtils.timeToTimeHour
 * accepts its stored timestamp. Otherwise it starts a refresh, whose listener calls requestClick.
 * requestClick fetches one page with FinalHttp and parses it with Gson into the shared
 * productListBean field. For a non-empty page it posts GETDATA to mHandler, and mHandlerManage
 * then refreshes the cache, merges the page into productListAll, feeds the adapter and advances
 * pageindex. Tapping a row stores that product's fields in shared preferences before
 * MyCalendarActivity is started.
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
import cn.veltezo.nbooking.activity.MyCalendarActivity;
import cn.veltezo.nbooking.activity.ProductListActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.ProductAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.ListMessageHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.db.ListMessage;
import cn.veltezo.nbooking.model.jsonBean.ProductList;
import cn.veltezo.nbooking.model.jsonBean.ProductListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 产品列表 fragment
 */
public class ProductFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Only handler message code; both the cache path and the network path post it so
     * mHandlerManage does the list update in one place.
     */
    private static final int GETDATA = 0;

    /**
     * Kept across onCreateView calls so the layout, widgets and adapter are built once and reused
     * when the fragment's view is recreated.
     */
    private View view;// 当前的view
    private ProductAdapter adapter;// 产品数据的适配器
    private Context context;// 上下文

    private View nullIncludeLayout;// 空异常布局
    private Button nullBtn;
    private ListView productListView;//所有数据的显示
    private FinalHttp finalHttp;// 网络框架
    private ProductListBean productListBean;// 请求网络后解析的数据实体类
    /**
     * Page to request next; starts at 1, is reset to 1 by a pull-down and is increased in
     * mHandlerManage only when the loaded page is not the last one.
     */
    private int pageindex = 1;
    /**
     * Page size sent to the server as "pagelimit".
     */
    private int pagelimit = 10;
    /**
     * Items of the most recently loaded page only.
     */
    private ArrayList<ProductList> productList;
    /**
     * All loaded pages in display order; onItemClick indexes it by row position, so it must match
     * what the adapter shows.
     */
    private ArrayList<ProductList> productListAll = new ArrayList<ProductList>();
    private PullToRefreshListView refreshView;
    /**
     * Passed to refreshView.setHasMoreData after every response; set false only when the last page
     * has been reached.
     */
    private boolean hasMoreData = true;
    private TextView nullText; // 空异常布局
    private TextView null_text2; // 空异常布局
    private ImageView null_image; // 空异常布局

    /**
     * Raw JSON read from the local cache entry under cacheAddress.
     */
    private String cache;

    /**
     * Set only after a successful, non-empty network page; stays null on the cache path, so a page
     * parsed from the cache is not written back to the cache.
     */
    private String requestJson = null;

    /**
     * Cache key made of the list URL, a fixed suffix and the stored login name, so each login name
     * gets its own cache entry.
     */
    private String cacheAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the widgets only the first time; context is already set here because
        // onAttach runs before onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.product_fragment, null);

            finalHttp = new FinalHttp();

            cacheAddress = UrlConstant.productLsitUrl + "productListUrl"
                    + SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "loginName");

            //暂无数据布局
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) view.findViewById(R.id.null_text);//空异常提示
            null_text2 = (TextView) view.findViewById(R.id.null_text2);
            null_image = (ImageView) view.findViewById(R.id.null_image);
            nullBtn = (Button) view.findViewById(R.id.null_btn);
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);

            //刷新控件
            refreshView = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);
            // Pull-down refresh stays on and pull-up loading is off, while scroll loading is
            // enabled.
            refreshView.setPullRefreshEnabled(true);
            refreshView.setPullLoadEnabled(false);
            refreshView.setScrollLoadEnabled(true);

            productListView = refreshView.getRefreshableView();

            // 产品适配
            adapter = new ProductAdapter(context);
            productListView.setAdapter(adapter);
        } else {
            // A reused view may still be attached to its old container; it is removed first
            // because adding a view that already has a parent throws IllegalStateException.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) parent;
                parentView.removeView(view);
            }
        }

        // Listeners are set on every call, including when the view is reused.
        productListView.setOnItemClickListener(this);

        // 刷新 方法监听
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // A pull-down starts over at page 1, which makes mHandlerManage clear
                // productListAll and rewrite the cache.
                pageindex = 1;
                requestClick(pageindex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nullIncludeLayout.setVisibility(View.GONE);
                // Requests the current pageindex, which mHandlerManage has already moved past the
                // last page loaded.
                requestClick(pageindex);
            }
        });
        // 取缓存中的数据进行解析显示
        String[] addressIdStr = { cacheAddress };
        cache = ListMessageHelper.getMessageListData(addressIdStr).getJsonContent();
        // Cached JSON is used only if it is non-empty and its stored millisecond timestamp passes
        // timeToTimeHour; in every other case a refresh is started instead.
        if (!TextUtils.isEmpty(cache)) {

            //判断请求数据的时间是否满足本地缓存时间
            if (CommonUtils.timeToTimeHour(Long.parseLong(ListMessageHelper.getMessageListData(addressIdStr)
                    .getTimeMessage()))) {
                Gson gson = new Gson();

                try {
                    // A parse failure here is only logged, so the list stays empty until the user
                    // refreshes.
                    productListBean = gson.fromJson(cache, new TypeToken<ProductListBean>() {
                    }.getType());
                    mHandler.sendEmptyMessage(GETDATA);
                } catch (Exception e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                }
            } else {

                refreshView.doPullRefreshing(true, 500);
            }
        } else {
            refreshView.doPullRefreshing(true, 500);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Both casts need the host activity to be a ProductListActivity (a BaseActivity); any
        // other host makes onAttach throw ClassCastException.
        context = (ProductListActivity) activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // "ProductId" and "productId" both receive the same product id, converted to text by
        // concatenating it with an empty string.
        SharedPreferencesHelper.saveShareValueStr("product_info", "ProductId", ""
                + productListAll.get(position).getProductId());
        SharedPreferencesHelper.saveShareValueStr("product_info", "relayProductId",
                productListAll.get(position).getRelayProductId());
        SharedPreferencesHelper.saveShareValueStr("product_info", "reviewState", productListAll
                .get(position).getReviewState());
        SharedPreferencesHelper.saveShareValueStr("product_info", "productId", ""
                + productListAll.get(position).getProductId());

        SharedPreferencesHelper.saveShareValueStr("product_info", "productMode", ""
                + productListAll.get(position).getProductMode());
        //產品詳情
        startActivity(new Intent(context, MyCalendarActivity.class));

    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GETDATA:

                // Only a first page that came from the network replaces the cache: the old entry
                // is deleted and the raw JSON is saved with the current time in milliseconds,
                // which onCreateView later checks.
                if (pageindex == 1 && !TextUtils.isEmpty(requestJson)) {
                    //将cache删除，然后再保存一遍最新的～～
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

                //防止出现 重复addall 的情况
                if (pageindex == 1 && productListAll.size() > 0) {
                    // Page 1 replaces the accumulated list instead of being appended to it.
                    productListAll.clear();
                }
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                }

                productList = productListBean.getData().getProductList();
                refreshView.setHasMoreData(hasMoreData);
                // Skips the append when every item of the page is already present; for example,
                // the same page delivered twice adds nothing the second time. This relies on how
                // ProductList compares items.
                if (!productListAll.containsAll(productList)) {
                    productListAll.addAll(productList);
                }
                // The adapter receives the whole accumulated list, not just the new page.
                adapter.addAll(productListAll);
                adapter.notifyDataSetChanged();

                // Example: with pagecount 3, loading pages 1 and 2 moves pageindex to 3; when page
                // 3 loads, pageindex equals pagecount, so loading stops and the end-of-list toast
                // is shown.
                if (productListBean.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    // 提示更新数据已达到页尾
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageindex++;
                }
                refreshView.setHasMoreData(hasMoreData);
                break;
        }
    }

    /**
     * 网络数据加载
     * 
     * @param pageindex
     */
    private void requestClick(int pageindex) {
        // Stores the requested page in the field so that mHandlerManage and the error branches see
        // which page this response belongs to.
        this.pageindex = pageindex;

        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        // Fixed search values: searchType "0" with an empty searchContent.
        params.put("searchType", "0");
        params.put("searchContent", "");
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        // The version header is added to the shared FinalHttp instance before every request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.productLsitUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {

                // An empty body skips parsing, but the refresh is still ended below.
                if (!TextUtils.isEmpty(s)) {

                    Gson gson = new Gson();

                    try {
                        productListBean = gson.fromJson(s, new TypeToken<ProductListBean>() {
                        }.getType());
                        if (productListBean != null) {
                            // 訪問成功
                            if (productListBean.isSuccess()) {
                                // These two error codes are passed to the host activity even
                                // though isSuccess is true, and processing of the page continues
                                // after the callback.
                                if (productListBean.getErrorCode() == 1703104) {

                                    broadcastReceiverCallBack.broadcastReceiverCallBack(
                                            productListBean.isSuccess(), productListBean.getErrorCode() + "",
                                            productListBean.getMsg());

                                } else if (productListBean.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(
                                            productListBean.isSuccess(), productListBean.getErrorCode() + "",
                                            productListBean.getMsg());
                                }

                                // An empty page shows "no_product" only when pagecount is 0;
                                // otherwise nothing is shown, no message is posted and pageindex
                                // stays the same.
                                if (productListBean.getData().getProductList() == null
                                        || productListBean.getData().getProductList().size() <= 0) {

                                    // 该用户该日期无产品
                                    if (productListBean.getData().getPagecount() == 0) {
                                        // 显示暂无产品
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(CommonUtils.curseLanguageVa(context, "no_product"));
                                        hasMoreData = true;

                                    }

                                } else {

                                    //记录最新的数据json
                                    requestJson = s;
                                    // mHandlerManage reads productListBean and requestJson from
                                    // the fields set just above.
                                    mHandler.sendEmptyMessage(GETDATA);

                                }
                            } else {
                                hasMoreData = true;
                                // If the list has at most one row and page 1 was requested, the
                                // server message replaces the list through the empty layout;
                                // otherwise the rows stay visible and the message appears in a
                                // dialog.
                                if (productListView.getCount() <= 1 && ProductFragment.this.pageindex == 1) {

                                    // 显示返回的错误信息
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    nullText.setText(productListBean.getMsg());
                                    hasMoreData = true;
                                } else {

                                    nullIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, productListBean.getMsg());

                                }
                            }

                        } else {
                            // A null parse result is handled like a server error, but with the
                            // "parse_error" text.
                            hasMoreData = true;

                            if (productListView.getCount() <= 1 && ProductFragment.this.pageindex == 1) {

                                // 显示内容解析异常
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(CommonUtils.curseLanguageVa(context,
                                        "parse_error"));
                                hasMoreData = true;
                            } else {
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context,
                                        CommonUtils.curseLanguageVa(context, "parse_error"));
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from parsing or handling are only logged; execution falls
                        // through, so the refresh below is still ended.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }

                // Both refresh states are ended whichever gesture started the request.
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);

                super.onSuccess(s);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure, pageindex is left unchanged, so the next pull-up asks for the same
                // page again.
                hasMoreData = true;

                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);

                nullIncludeLayout.setVisibility(View.GONE);
                // The network check decides between the offline layout, which uses its own image
                // and second text line, and the service-error text.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (productListView.getCount() <= 1 && ProductFragment.this.pageindex == 1) {

                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        // 显示网络异常
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error2"));
                        // Returns before super.onFailure when the empty layout is shown; the
                        // branch at 380 does the same.
                        return;
                    } else {
                        CommonUtils.showDialog(context,
                                CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {
                    if (productListView.getCount() <= 1 && ProductFragment.this.pageindex == 1) {

                        // 显示服务连接异常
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

    public void upToFirstPageFrag() {
        // Scrolls the list back to its first row.
        productListView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // Retry button of the empty layout: hides the layout and starts the same refresh as the
        // initial load.
        nullIncludeLayout.setVisibility(View.GONE);
        refreshView.doPullRefreshing(true, 500);
    }

}
