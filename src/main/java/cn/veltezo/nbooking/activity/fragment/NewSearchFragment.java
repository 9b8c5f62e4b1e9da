/*
 * Shows paged product search results and lets the user open a product. onCreateView reads the
 * search type and text from the arguments and calls requestSearchResult. That method turns the
 * localized type label into a numeric code, checks product numbers, and sends a GET for the
 * current pageindex. A successful parse posts GETDATA, and mHandlerManage then appends the page to
 * productListAll, refreshes the adapter and either advances pageindex or stops loading. Empty and
 * error results appear in the blank layout on a still-empty first page, and as a dialog otherwise.
 */
package cn.veltezo.nbooking.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.NewMyCalendarActivity;
import cn.veltezo.nbooking.activity.NewSearchListActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.ProductAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.LoginDialog;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.jsonBean.ProductList;
import cn.veltezo.nbooking.model.jsonBean.ProductListBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 产品搜索结果列表
 */
@SuppressWarnings("deprecation")
public class NewSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Cached root view, so the layout is inflated only on the first onCreateView and reused after
     * that.
     */
    private View view;
    private Context context;
    private ListView productListView;
    private PullToRefreshListView refreshView;
    private ProductAdapter adapter;

    private RelativeLayout preductLayout;
    /**
     * Holds only the most recently received page; productListAll below collects every page, and
     * row clicks index into it.
     */
    private ArrayList<ProductList> productList;
    private ProductListBean productListBean;
    private FinalHttp finalHttp;
    private Bundle bundle;
    /**
     * Page numbers start at 1 and are sent with each request; mHandlerManage advances pageindex
     * only while it is below the server's pagecount. pagelimit is the page size sent to the
     * server.
     */
    private int pageindex=1;
    private int pagelimit=10;
    private ArrayList<ProductList> productListAll = new ArrayList<ProductList>();
    /**
     * Passed to refreshView.setHasMoreData; GETDATA clears it on the last page, and the error
     * paths set it to true.
     */
    private boolean hasMoreData=false;

    /**
     * Both values come from the fragment arguments; searchType is a localized label, which
     * requestSearchResult compares against string resources rather than a code.
     */
    String searchContent = null;
    String searchType = null;
    // 空页面相关控件
    private View nullIncludeLayout;
    private TextView nullText;
    // 当搜索结果为空时候的提示语
    private String defaultNullText;

    /**
     * Handler message codes handled in mHandlerManage; the three values must stay distinct.
     */
    private static final int GETDATA=0;
    private final int showLoading = 2;
    private final int dismissLoading = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view still belongs to its old parent. Android lets a view have
        // only one parent, so it is removed first; otherwise returning it would fail when it is
        // added again.
        if(view == null){
            view = inflater.inflate(R.layout.search_fragment, null);
            nullIncludeLayout = view.findViewById(R.id.blank_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.tv_tipsText);
            preductLayout = (RelativeLayout)view.findViewById(R.id.preduct_layout);
            refreshView = (PullToRefreshListView)view.findViewById(R.id.pulldown_refreshview);
        }else{
            ViewParent vp = view.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
        }

        // The HTTP client and adapter are rebuilt on every onCreateView, so the list is rebound to
        // a fresh adapter each time.
        finalHttp = new FinalHttp();
        productListView = refreshView.getRefreshableView();
        // Pull-down and pull-up gestures are turned off and only scroll loading is enabled, so
        // further pages load through the refresh listener set below.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        adapter = new ProductAdapter(context);
        productListView.setAdapter(adapter);
        productListView.setOnItemClickListener(this);
        // Clears the accumulated results so a recreated view does not show rows from an earlier
        // display.
        if(productListAll.size()>0){
            productListAll.clear();
        }
        // 获取搜索内容
        bundle = getArguments();
        // getArguments must be non-null and carry "search_type"; a null searchType would throw at
        // the first equals in requestSearchResult.
        searchType = bundle.getString("search_type");
        searchContent = bundle.getString("search_content");
        // Requests the first page at once, without waiting for any user action.
        requestSearchResult(searchContent);
        //上拉加载更多
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page with the same text; pageindex was already advanced when the
                // previous page was handled.
                requestSearchResult(searchContent);
            }

        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast means this fragment can attach only to NewSearchListActivity; any other host
        // throws ClassCastException.
        context = (NewSearchListActivity)activity;

        // Fills the inherited callback that requestSearchResult uses to forward the special server
        // error codes to the activity.
        broadcastReceiverCallBack = (BaseActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any dialog still open so it does not outlive the paused screen.
        CommonUtils.cancelDialog();
    }
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            // Example: with pagecount 3 and pageindex 1, the page is appended and pageindex
            // becomes 2. When a page arrives with pageindex equal to 3, hasMoreData becomes false
            // and the end-of-list toast is shown.
            case GETDATA:
                hasMoreData=true;
                // Clearing the old page list does not touch productListAll, which holds its own
                // references to the elements.
                if(productList!=null&&productList.size()>0){
                    productList.clear();
                }
                productList = productListBean.getData().getProductList();
                refreshView.setHasMoreData(hasMoreData);

                // Skips appending when every item is already present, so the same page received
                // twice is not duplicated; this relies on ProductList equality.
                if(!productListAll.containsAll(productList)) {
                    productListAll.addAll(productList);
                }
                // Passes the whole accumulated list, not just the new page, to the adapter.
                adapter.addAll(productListAll);
                adapter.notifyDataSetChanged();
                if(productListBean.getData().getPagecount()==pageindex){
                    hasMoreData=false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                }else{
                    pageindex++;
                }
                refreshView.setHasMoreData(hasMoreData);
                break;
            case showLoading:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All values are taken from productListAll at the clicked position, so list rows must stay
        // in the same order as that list. The product id is stored under both "ProductId" and
        // "productId".
        SharedPreferencesHelper.saveShareValueStr("new_product_info", "ProductId", "" + productListAll.get(position).getProductId());
        SharedPreferencesHelper.saveShareValueStr("new_product_info", "relayProductId", productListAll.get(position).getRelayProductId());
        SharedPreferencesHelper.saveShareValueStr("new_product_info", "reviewState", productListAll.get(position).getReviewState());

        SharedPreferencesHelper.saveShareValueStr("new_product_info", "productId", "" + productListAll.get(position).getProductId());
        SharedPreferencesHelper.saveShareValueStr("new_product_info", "productName", "" + productListAll.get(position).getProductName());
        SharedPreferencesHelper.saveShareValueStr("new_product_info", "productMode", "" + productListAll.get(position).getProductMode());
        //资源id需要保存一下
        SharedPreferencesHelper.saveShareValueStr("new_product_info", "resId", "" + productListAll.get(position).getResId());
        // The calendar screen is opened with no extras, so the product must be described by the
        // "new_product_info" preferences written above.
        startActivity(new Intent(context, NewMyCalendarActivity.class));
    }

    /**
     * 根据搜索类型（搜索内容）进行搜索
     * @param searchInfo 搜索字符串
     */
    private void requestSearchResult(String searchInfo) {
        // 搜索类型（int）
        int mSearchType = 0;

        // Maps the label to the server's numeric type: name 2, supplier name 3, person 4, product
        // number 1, supplier number 6, resource number 5. A label matching none of them leaves the
        // code at 0 and is still sent.
        if (searchType.equals(CommonUtils.curseLanguageVa(context, "veltezo_product_name"))) {
            mSearchType = 2;
        } else if (searchType.equals(CommonUtils.curseLanguageVa(context, "supplier_name"))) {
            mSearchType = 3;
        } else if (searchType.equals(CommonUtils.curseLanguageVa(context, "product_person"))) {
            mSearchType = 4;
        } else if (searchType.equals(CommonUtils.curseLanguageVa(context, "product_number"))) {
            mSearchType = 1;
        } else if (searchType.equals(CommonUtils.curseLanguageVa(context, "supplier_number"))) {
            mSearchType = 6;
        } else if (searchType.equals(CommonUtils.curseLanguageVa(context, "resourse_number"))) {
            mSearchType = 5;
        }

        // 1.判断如果搜索类型是产品编号，要判断用户输入内容是否为大于零的整数
        if (mSearchType == 1) {
            // 1到9位数字
            String regex = "^[0-9]{1,9}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(searchInfo);
            boolean isOK = matcher.matches();
            // 告诉用户产品编号必须为大于0的整数
            if (!isOK || Integer.parseInt(searchInfo) <= 0) {
                // Shows an explanation and returns, so no request is sent for an invalid product
                // number.
                final LoginDialog dialog = new LoginDialog(context);
                dialog.setMessageTv(CommonUtils.curseLanguageVa(context, "number_must_be_positive_integer"));
                dialog.setCancelEnable(false);
                dialog.setOkButtonText(CommonUtils.curseLanguageVa(context, "m_sure"));
                dialog.setSubUpdateOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
        }

        // 创建空提示语
        defaultNullText = buildSearchBlankTips(mSearchType, searchInfo);

        // The current pageindex is read here, at request time, so it must be advanced before the
        // next call.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("searchType", mSearchType + "");
        params.put("searchContent", searchInfo);
        params.put("pageindex",pageindex+"");
        params.put("pagelimit", pagelimit+"");
        params.put("fromFairy", "1");
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.newProductListUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Loading dialogs are shown and dismissed through handler messages, never directly
                // from the callback.
                mHandler.sendEmptyMessage(showLoading);
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                mHandler.sendEmptyMessage(dismissLoading);
                if(!TextUtils.isEmpty(t)){
                    Gson gson = new Gson();
                    try{
                        // Parse failures, and any null data reached below, are caught by the
                        // Exception handler further down.
                        productListBean = gson.fromJson(t,new TypeToken<ProductListBean>(){}.getType());
                        if(productListBean!=null){
                            if(productListBean.isSuccess()){
                                //自定义处理异常结果
                                if(productListBean.getErrorCode() == 1703104){
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(productListBean.isSuccess(),
                                            productListBean.getErrorCode()+"", productListBean.getMsg());
                                }else if(productListBean.getErrorCode() == 21003){
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(productListBean.isSuccess(),
                                            productListBean.getErrorCode()+"", productListBean.getMsg());
                                }
                                // When the page has items, GETDATA takes over and the early return
                                // skips the shared completion code at the end, since
                                // mHandlerManage sets hasMoreData itself.
                                if(productListBean.getData().getProductList()!=null&&productListBean.getData().getProductList().size()>0){
                                    mHandler.sendEmptyMessage(GETDATA);
                                    refreshView.onPullUpRefreshComplete();
                                    refreshView.onPullDownRefreshComplete();
                                    return;
                                }else{
                                    // A pagecount of 0 means no match at all, so the blank view
                                    // shows the tip built from the search type and text. An empty
                                    // list with a nonzero pagecount changes nothing here.
                                    if(productListBean.getData().getPagecount()==0){
                                        nullIncludeLayout.setVisibility(View.VISIBLE);
                                        nullText.setText(defaultNullText);
                                        hasMoreData=true;
                                    }
                                }
                            }else{
                                hasMoreData=true;
                                if (productListView.getCount() <= 1 && pageindex == 1) {
                                    // 请求数据后就已经增加了一项，所以这里为1也代表没有数据
                                    nullIncludeLayout.setVisibility(View.VISIBLE);
                                    nullText.setText(productListBean.getMsg());
                                    hasMoreData = true;
                                } else {
                                    nullIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, productListBean.getMsg());
                                }
                            }
                        }else {
                            // A null parse result is treated like a failure response, with a
                            // parse-error message shown either in the blank view or as a dialog.
                            hasMoreData=true;
                            if (productListView.getCount() <= 1 && pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                // 提示无法解析改数据
                                nullText.setText(CommonUtils.curseLanguageVa(context, "parse_error"));
                                hasMoreData = true;
                            } else {
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                            }
                        }
                    }catch(Exception e){
                        // The exception is only logged, and control falls through to the refresh
                        // completion below.
                        FabricHelper.logException(e);// 记录解析异常
                        e.printStackTrace();
                    }
                }
                // Every path that did not return early ends both refresh states and applies
                // hasMoreData; the error paths have set it to true.
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg){
                // Only the message differs between the two branches below: the network error is
                // used when no network is available, and the service error otherwise.
                mHandler.sendEmptyMessage(dismissLoading);
                hasMoreData = true;
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    // 没有网络
                    // 请求数据后就已经增加了一项，所以这里为1也代表没有数据
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    }
                } else {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    } else {
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    /*
    *构建搜索为空的提示
    */
    private String buildSearchBlankTips(int mSearchType, String searchContent) {
        // Maps the numeric type back to its label and fills the "blank_result_text" format with
        // that label and the search text. For example type 3 with "abc" uses the supplier-name
        // label; type 0 leaves the label empty.
        String tips = "";
        switch (mSearchType) {
            case 1:
                tips = CommonUtils.curseLanguageVa(context, "product_number");
                break;
            case 2:
                tips = CommonUtils.curseLanguageVa(context, "veltezo_product_name");
                break;
            case 3:
                tips = CommonUtils.curseLanguageVa(context, "supplier_name");
                break;
            case 4:
                tips = CommonUtils.curseLanguageVa(context, "product_person");
                break;
            case 5:
                tips = CommonUtils.curseLanguageVa(context, "resourse_number");
                break;
            case 6:
                tips = CommonUtils.curseLanguageVa(context, "supplier_number");
                break;
            default:
                break;
        }

        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"),
                tips, searchContent);
    }

}
