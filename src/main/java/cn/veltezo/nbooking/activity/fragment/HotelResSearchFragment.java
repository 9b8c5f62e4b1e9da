/*
 * Shows paged hotel resource search results for the search type and text passed in the fragment
 * arguments. onCreateView reads the arguments and sends the first request; later pages are
 * requested from onPullUpToRefresh, and the retry button repeats the request. requestSearchResult
 * turns the search type label into a numeric code, checks house-number input and sends a GET for
 * the current pageindex. Its callbacks post messages to mHandler, whose GETDATA branch appends the
 * page to productListAll, refreshes the adapter and advances pageindex. Errors and empty results
 * fill the page with the blank or error layout while nothing is listed on page 1, and show a
 * dialog once items are listed.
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
import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.HotelResSearchListActivity;
import cn.veltezo.nbooking.activity.MyHotelCalendarActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.adapter.HotelResProductAdapter;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.LoginDialog;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.HotelResListItem;
import cn.veltezo.nbooking.model.entity.HotelResListPack;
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
 * 搜索
 */
public class HotelResSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * 搜索结果
     */
    private HotelResListPack productListBean;
    /**
     * 产品数据
     */
    private ArrayList<HotelResListItem> productList;

    /**
     * 空白页面显示
     */
    private View blankIncludeLayout;

    /**
     * Message inside the blank layout: the no-result text from buildSearchBlankTips, the server
     * msg, or the parse_error text.
     */
    private TextView tv_tipsText;

    /**
     * 无网络或服务器异常显示View
     */
    private View nullIncludeLayout;
    /**
     * Main line of the error layout, set to the no-network or the service_conn_error text.
     */
    private TextView nullText;
    /**
     * Second line, made visible only when the request fails without a network.
     */
    private TextView null_text2;

    /**
     * Set to the null_image2 drawable only in the no-network failure case.
     */
    private ImageView null_image;

    /**
     * 加载失败重新加载按钮和更新显示
     */
    private Button nullBtn;

    /**
     * Set in onAttach; every dialog and CommonUtils text lookup here uses it, so the fragment must
     * be attached before a request runs.
     */
    private Context context;

    /**
     * Kept across onCreateView calls so the inflated layout and the child view references are
     * reused instead of inflated again.
     */
    private View view;

    private PullToRefreshListView refreshView;
    private ListView productListView;
    private HotelResProductAdapter adapter;
    /**
     * Rebuilt on each request that passes validation; shown when the server returns no hotels and
     * pagecount is 0.
     */
    private String defaultNullText;
    /**
     * Both come from the arguments in onCreateView and are reused by every later request, so
     * scrolling and retry always search the same text.
     */
    String searchContent = null;
    String searchType = null;

    private Bundle bundle;

    private FinalHttp finalHttp;

    private RelativeLayout preductLayout;

    /**
     * Page that the next request asks for, starting at 1; only GETDATA increments it, so a failed
     * or empty response leaves the same page to be requested again.
     */
    private int pageindex = 1;
    private int pagelimit = 10;
    /**
     * Message codes handled in mHandlerManage; the three values (0, 2, 3) must stay distinct.
     */
    private static final int GETDATA = 0;
    // 加载
    private final int showLoading = 2;
    // 取消加载
    private final int dismissLoading = 3;

    /**
     * Every hotel loaded so far across pages; the adapter is given this list and onItemClick reads
     * resId from it by position.
     */
    private ArrayList<HotelResListItem> productListAll = new ArrayList<HotelResListItem>();

    /**
     * Passed to refreshView.setHasMoreData after each response; within this class only GETDATA's
     * last-page check sets it to false.
     */
    private boolean hasMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call inflates and looks up the views; later calls reuse the cached view and detach
        // it from its old parent first, because a view can have only one parent and adding it
        // again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.hotel_res_search_fragment, null);
            blankIncludeLayout = view.findViewById(R.id.blank_include_layout);
            tv_tipsText = (TextView) blankIncludeLayout.findViewById(R.id.tv_tipsText);
            nullIncludeLayout = view.findViewById(R.id.null_include_layout);
            nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
            null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
            null_image = (ImageView) nullIncludeLayout.findViewById(R.id.null_image);
            nullBtn = (Button) view.findViewById(R.id.null_btn);
            // The retry button calls onClick, which repeats the request for the same content and
            // current pageindex.
            nullBtn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
            nullBtn.setOnClickListener(this);
            preductLayout = (RelativeLayout) view.findViewById(R.id.preduct_layout);
            refreshView = (PullToRefreshListView) view.findViewById(R.id.pulldown_refreshview);

        } else {
            ViewParent vp = view.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(view);
            }
        }

        // A new FinalHttp on each call; requestSearchResult adds the version header to it before
        // every GET.
        finalHttp = new FinalHttp();

        productListView = refreshView.getRefreshableView();
        // Pull-down and pull-up are switched off and scroll loading is on; onPullUpToRefresh below
        // is the path that requests the next page.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);

        // A new adapter is made each time, so a recreated view starts from an empty adapter.
        adapter = new HotelResProductAdapter(getActivity());
        productListView.setAdapter(adapter);

        productListView.setOnItemClickListener(this);

        // Clears the accumulated items so earlier results are not merged again; pageindex is not
        // reset here and keeps its last value.
        if (productListAll.size() > 0) {
            productListAll.clear();
        }

        // Arguments must carry search_type and search_content; requestSearchResult calls
        // searchType.equals, so search_type must be present.
        bundle = getArguments();

        searchType = bundle.getString("search_type");

        searchContent = bundle.getString("search_content");

        // Each onCreateView call sends a request for the current pageindex.
        requestSearchResult(searchContent);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                requestSearchResult(searchContent);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The casts require the host to be a HotelResSearchListActivity that is also a
        // BaseActivity; any other host throws ClassCastException on attach.
        context = (HotelResSearchListActivity) activity;
        broadcastReceiverCallBack = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.cancelDialog();
    }

    // 消息处理
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
        // 加载
        case showLoading:
            DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
            break;

        // 取消加载
        case dismissLoading:
            DialogHelper.dismissLoadingWindow();
            break;
        case GETDATA:
            // Set true first so the footer allows another load, unless the page check below finds
            // this is the last page.
            hasMoreData = true;
            if (productList != null && productList.size() > 0) {
                productList.clear();
            }
            // productList now refers to the hotel list of the latest response.
            productList = productListBean.getData().getHotelList();
            refreshView.setHasMoreData(hasMoreData);

            // containsAll compares with equals, so a page that is already fully present is not
            // appended again; otherwise the whole page is appended.
            if (!productListAll.containsAll(productList)) {
                productListAll.addAll(productList);
            }
            // The adapter is handed the full accumulated list on every page, not just the new
            // page.
            adapter.addAll(productListAll);
            adapter.notifyDataSetChanged();

            // Example: pagecount 3 and pageindex 3 set hasMoreData false and show the
            // is_reach_footer toast; pagecount 3 and pageindex 1 move pageindex to 2 for the next
            // request.
            int pagecount = productListBean.getData().getPagecount();
            if (pagecount == pageindex) {
                hasMoreData = false;
                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
            } else {
                pageindex++;
            }

            refreshView.setHasMoreData(hasMoreData);

            break; 
        default:
            break;
        }
    }

    // 列表条目的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // resId is read from productListAll and resName from the adapter's list, both at the same
        // position; the Intent carries no extras, so the selection reaches MyHotelCalendarActivity
        // only through these saved hotel_res_info values.
        SharedPreferencesHelper.saveShareValueStr("hotel_res_info", "resId", productListAll.get(position).getResId()
                + "");
        SharedPreferencesHelper.saveShareValueStr("hotel_res_info", "resName",
                adapter.getAllListData().get(position).getResName()
                + "");

        Intent intent = new Intent(getActivity(), MyHotelCalendarActivity.class);
        startActivity(intent);

    }

    /**
     * 搜索结果
     */
    private void requestSearchResult(String searchContent) {

        // The search type label is compared with the localized texts: house_number gives code 1,
        // m_name gives 2, supplier_number gives 6, and any other label gives 0.
        int searchTypeint = 0;

        if (searchType.equals(CommonUtils.curseLanguageVa(context, "house_number"))) {
            searchTypeint = 1;
        } else if (searchType.equals(CommonUtils.curseLanguageVa(context, "m_name"))) {
            searchTypeint = 2;
        } else if (searchType.equals(CommonUtils.curseLanguageVa(context, "supplier_number"))) {
            searchTypeint = 6;
        } else {
            searchTypeint = 0;
        }

        // House-number searches must be 1 to 9 digits and above zero; for example "0" or "12a"
        // shows the dialog and sends no request, and the nine-digit limit keeps parseInt within
        // int range.
        if (searchTypeint == 1) {
            // 校验搜索内容
            Pattern p = Pattern.compile("^[0-9]{1,9}$");
            Matcher m = p.matcher(searchContent);
            if (!m.matches() || Integer.parseInt(searchContent) <= 0) {
                final LoginDialog dialog = new LoginDialog(context);
                dialog.setMessageTv(CommonUtils.curseLanguageVa(context, "house_number_is_integer"));
                dialog.setCancelEnable(false);
                dialog.setOkButtonText(CommonUtils.curseLanguageVa(context, "m_sure"));
                dialog.setSubUpdateOnClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                return;
            }
        }

        defaultNullText = buildSearchBlankTips(searchTypeint, searchContent);
        // Login name and JSESSIONIDADMIT come from saved preferences; pageindex and pagelimit
        // select the page, so the same parameters with the next pageindex fetch each further page.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(getActivity()));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(getActivity()));
        params.put("searchType", searchTypeint + "");
        params.put("searchContent", searchContent);
        params.put("pageindex", pageindex + "");
        params.put("pagelimit", pagelimit + "");
        finalHttp.addHeader("version", "1.8");
        // onStart posts showLoading; onSuccess and onFailure both post dismissLoading first and
        // finish by completing the refresh and applying hasMoreData to the footer.
        finalHttp.get(UrlConstant.hotelResList, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                mHandler.sendEmptyMessage(showLoading);
            }

            @Override
            public void onSuccess(String info) {
                mHandler.sendEmptyMessage(dismissLoading);
                // A received response hides the network/server error layout left by an earlier
                // failure.
                nullIncludeLayout.setVisibility(View.GONE);
                // An empty body skips all parsing; only the footer is reset below.
                if (!TextUtils.isEmpty(info)) {
                    Gson gson = new Gson();
                    try {
                        productListBean = gson.fromJson(info, new TypeToken<HotelResListPack>() {
                        }.getType());
                        if (productListBean == null) {
                            hasMoreData = true;
                            // Nothing beyond one row listed on page 1 means the message fills the
                            // page in the blank layout; otherwise the loaded items stay and a
                            // dialog shows it.
                            if (productListView.getCount() <= 1 && pageindex == 1) {

                                blankIncludeLayout.setVisibility(View.VISIBLE);
                                tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "parse_error"));
                                hasMoreData = true;

                            } else {
                                blankIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context,
                                        CommonUtils.curseLanguageVa(context, "parse_error"));
                            }
                        } else {

                            if (productListBean.isSuccess()) {

                                // Error codes 1703104 and 21003 are passed with the server msg to
                                // the host activity's callback; the hotel list below is still
                                // processed afterwards.
                                if (productListBean.getErrorCode() == 1703104) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(productListBean.isSuccess(),
                                            productListBean.getErrorCode() + "", productListBean.getMsg());

                                } else if (productListBean.getErrorCode() == 21003) {
                                    broadcastReceiverCallBack.broadcastReceiverCallBack(productListBean.isSuccess(),
                                            productListBean.getErrorCode() + "", productListBean.getMsg());
                                }

                                // 如果isSuccess等于true
                                if (productListBean.getData().getHotelList() != null
                                        && productListBean.getData().getHotelList().size() > 0) {
                                    mHandler.sendEmptyMessage(GETDATA);
                                } else {
                                    // 如果没有数据且总页数为0，显示blankIncludeLayout
                                    if (productListBean.getData().getPagecount() == 0) {

                                        blankIncludeLayout.setVisibility(View.VISIBLE);
                                        tv_tipsText.setText(defaultNullText);
                                        nullBtn.setVisibility(View.GONE);
                                        hasMoreData = true;
                                    }

                                }

                            } else {
                                // isSuccess false shows the server msg, in the blank layout on an
                                // empty first page or as a dialog otherwise.
                                hasMoreData = true;
                                if (productListView.getCount() <= 1 && pageindex == 1) {

                                    blankIncludeLayout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(productListBean.getMsg());
                                    hasMoreData = true;

                                } else {
                                    blankIncludeLayout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, productListBean.getMsg());
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any exception from parsing or from reading the response, including a
                        // null data object, is logged and handled like an unparsable body.
                        FabricHelper.logException(e);
                        e.printStackTrace();
                        hasMoreData = true;
                        if (productListView.getCount() <= 1 && pageindex == 1) {
                            blankIncludeLayout.setVisibility(View.VISIBLE);
                            tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "parse_error"));
                        } else {
                            blankIncludeLayout.setVisibility(View.GONE);
                            CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "parse_error"));
                        }
                    }
                }
                // Runs on every success path, including the empty body, so the footer never stays
                // in its loading state.
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                super.onSuccess(info);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Without a network the error layout shows null_image2, a second line and the
                // no-network text; with a network the failure is shown as service_conn_error. On
                // an empty first page it fills the screen, otherwise a dialog appears.
                mHandler.sendEmptyMessage(dismissLoading);
                hasMoreData = true;

                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image
                                .setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(context.getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils
                                .curseLanguageVa(context, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(
                                context,
                                CommonUtils.curseLanguageVa(context,
                                        "network_conn_error"));
                    }

                } else {
                    if (productListView.getCount() <= 1 && pageindex == 1) {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context,
                                "service_conn_error"));
                    } else {
                        CommonUtils.showDialog(
                                context,
                                CommonUtils.curseLanguageVa(context,
                                        "service_conn_error"));
                    }

                }
                refreshView.onPullUpRefreshComplete();
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(hasMoreData);
                super.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Fills the blank_result_text format with the type label and the input; code 0 leaves the
     * label as an empty string. Example: code 2 and input "abc" give the format filled with the
     * m_name text and "abc".
     */
    private String buildSearchBlankTips(int searchType, String inputStr) {

        String searchTypeText = "";
        switch (searchType) {
        case 1:
            searchTypeText = CommonUtils.curseLanguageVa(context, "house_number");
            getResources().getString(R.string.house_number);
            break;
        case 2:
            searchTypeText = CommonUtils.curseLanguageVa(context, "m_name");
            break;
        case 6:
            searchTypeText = CommonUtils.curseLanguageVa(context, "supplier_number");
            break;
        default:
            break;
        }
        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), searchTypeText,
                inputStr);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button registers this listener, so any click here repeats the search for
        // the current pageindex.
        requestSearchResult(searchContent);

    }
}
