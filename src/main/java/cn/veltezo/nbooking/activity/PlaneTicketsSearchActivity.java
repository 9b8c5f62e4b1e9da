/*
 * Runs a paged plane-ticket search screen: the user picks a search type from a popup, types a
 * query and presses the keyboard action, which calls requestValue for page 1. requestValue maps
 * the type label to a numeric code, validates plane-number queries, and sends a GET with the page
 * index and limit. On success it posts GET_DATA or EMPTY_DATA through mHandler, and mHandlerManage
 * merges pages into productListAll and advances pageindex. Scrolling to the end fires
 * onPullUpToRefresh, which requests the stored next page with the last query;
 * isPullUpRefreshAction keeps the loading dialog hidden for those requests. Errors fill a
 * full-screen panel when page 1 shows nothing, and a dialog otherwise.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.adapter.PlaneTicketsAdapter;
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
import cn.veltezo.nbooking.view.SelectPopuWindow;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshBase.OnRefreshListener;
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 机票搜索
 */
public class PlaneTicketsSearchActivity extends BaseActivity implements
        OnClickListener, SelectPopuWindow.SetValueCallBack,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
    /**
     * Views of null_include_layout, the full-screen error panel shown on network or server failure
     * while page 1 lists nothing; nullBtn on it retries the search from page 1.
     */
    private TextView nullText;
    private Button nullBtn;
    private ImageView null_image;
    private TextView null_text2;
    private Context context;
    private FinalHttp finalHttp;
    private ListView productListView;
    private PlaneTicketsAdapter adapter;
    private TextView searchType, cancelTv;
    private EditText etSearch;
    private ImageView ivDeleteText;
    private SelectPopuWindow popuWindow;
    private TextView tvBack;
    private RelativeLayout llWholeScape;
    /**
     * Last parsed response. onSuccess writes it and the GET_DATA handler reads it later, so the
     * handler works on whatever response was parsed most recently.
     */
    private HotelResListPack productListBean;
    /**
     * Rows of the latest page, taken from productListBean's data.
     */
    private ArrayList<HotelResListItem> productList;
    private PullToRefreshListView refreshView;
    private View nullIncludeLayout;
    private View blank_include_layout;
    private TextView tv_tipsText;
    /**
     * Handler message codes. They must stay distinct from showLoading (3) and dismissLoading (4),
     * because mHandlerManage switches on all four in one statement.
     */
    private final int GET_DATA = 1;
    private final int EMPTY_DATA = 2;
    /**
     * Next page to request. requestValue sets it to the page being sent, and GET_DATA increments
     * it when the server reports more pages, so the next pull-up asks for the following page.
     */
    private int pageindex = 1;
    /**
     * Page size sent as the pagelimit parameter on every request.
     */
    private int pagelimit = 10;
    /**
     * Rows accumulated across all loaded pages. onItemClick indexes into it by list position, so
     * it must stay in the order the adapter shows.
     */
    private ArrayList<HotelResListItem> productListAll = new ArrayList<HotelResListItem>();
    /**
     * Only the GET_DATA and EMPTY_DATA handlers change this; onFailure reapplies the value left by
     * the last successful page.
     */
    private boolean hasMoreData = false;
    /**
     * Text of the last submitted search, restored by Cancel. While it is empty, Cancel closes the
     * screen instead.
     */
    private String hadSearchText = "";
    /**
     * No-results message for the current query. It is rebuilt before each request and shown when
     * page 1 comes back with zero pages.
     */
    private String defaultNullText;
    /**
     * Type label and text of the last page-1 request that was sent; later pages reuse them.
     */
    private String lastSearchTypeText = "";
    private String lastSearchContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acvitity_planetickets_search);
        NbookingApp.getInstance().addActivity(this);
        context = this;
        finalHttp = new FinalHttp();
        // initView must run before initListener and the refresh listener below, because both use
        // views it looks up.
        initView();
        initListener();
        // Pull-down is disabled in initView, so its callback stays empty; only the pull-up
        // callback loads data.
        refreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Hides the error panel and marks this as a load-more so the loading dialog is
                // skipped. After a page that had more data, pageindex already holds the next page
                // (2 or higher), so requestValue reuses the last query rather than the current
                // input.
                nullIncludeLayout.setVisibility(View.GONE);
                isPullUpRefreshAction = true;
                requestValue(pageindex);
            }
        });
        sendAppView(getResources().getString(R.string.ga_plane_tickets_list_search));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // 控件初始化
    private void initView() {
        llWholeScape = (RelativeLayout) findViewById(R.id.ll_wholeScape);
        tvBack = (TextView) findViewById(R.id.tv_back);
        searchType = (TextView) findViewById(R.id.tv_searchType);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        etSearch = (EditText) findViewById(R.id.et_searchContent);
        ivDeleteText = (ImageView) findViewById(R.id.iv_delete);
        // Name is the default search type.
        searchType.setText(getResources().getString(R.string.m_name));
        ArrayList<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.m_name));
        list.add(getResources().getString(R.string.plane_number));
        // The supplier-number option is added only for admins; its label is matched in
        // requestValue and setValueForTv.
        if (SharedPreferencesHelper.checkIsAdmin(this)) {
            list.add(getResources().getString(R.string.supplier_number));
        }
        popuWindow = new SelectPopuWindow(this, list);
        // Registers this activity as the popup's callback, so a selection arrives through
        // setValueForTv.
        popuWindow.getCallBack(this);

        // Back is shown only when the field holds text; the focus listener and onEditorAction
        // adjust it afterwards.
        if (etSearch.getText() == null || etSearch.getText().length() <= 0) {
            tvBack.setVisibility(View.GONE);
        } else {
            tvBack.setVisibility(View.VISIBLE);
        }

        //获取焦点，同时弹出键盘
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // blank_include_layout is the no-results panel with its tip text; null_include_layout
        // below is the error panel.
        blank_include_layout = findViewById(R.id.blank_include_layout);
        tv_tipsText = (TextView) blank_include_layout
                .findViewById(R.id.tv_tipsText);

        nullIncludeLayout = findViewById(R.id.null_include_layout);
        nullText = (TextView) nullIncludeLayout.findViewById(R.id.null_text);
        null_text2 = (TextView) nullIncludeLayout.findViewById(R.id.null_text2);
        null_image = (ImageView) nullIncludeLayout
                .findViewById(R.id.null_image);
        nullBtn = (Button) nullIncludeLayout.findViewById(R.id.null_btn);
        nullBtn.setText(CommonUtils
                .curseLanguageVa(context, "parse_error_btn"));
        nullBtn.setOnClickListener(this);

        refreshView = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);
        // Both pull gestures are disabled while scroll loading is enabled, which leaves
        // onPullUpToRefresh as the path for loading further pages.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        productListView = refreshView.getRefreshableView();
        adapter = new PlaneTicketsAdapter(this);
        productListView.setAdapter(adapter);

    }

    // 点击事件初始化
    private void initListener() {
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnFocusChangeListener(etSearchFocusListener);
        etSearch.setOnEditorActionListener(this);
        cancelTv.setOnClickListener(this);
        searchType.setOnClickListener(this);
        ivDeleteText.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        productListView.setOnItemClickListener(this);
    }

    /**
     * 请求网络数据
     */
    private void requestValue(int pageindex) {
        // Page 1 takes its query from the current label and input; later pages reuse the values
        // saved by the last accepted request. Example: after searching 'abc', typing 'xyz' without
        // submitting and then scrolling still requests page 2 of 'abc'.
        String searchTypeText = pageindex > 1 ? lastSearchTypeText : searchType.getText().toString();
        String content = pageindex > 1 ? lastSearchContent : etSearch.getText().toString();
        // Maps the displayed label to the server's search code: plane number 1, name 2, supplier
        // number 6. A label matching none of these leaves 0.
        int type = 0;
        if (searchTypeText.equals(getResources().getString(
                R.string.plane_number))) {
            type = 1;
        } else if (searchTypeText.equals(getResources().getString(R.string.m_name))) {
            type = 2;
        } else if (searchTypeText.equals(this.getResources().getString(
                R.string.supplier_number))) {
            type = 6;
        }
        // Plane-number queries must be 1 to 9 digits and positive. The regex is checked first, so
        // parseInt only sees pure digits, and nine digits stay below the int maximum. Example: '0'
        // passes the regex but fails the > 0 check, and '12a' fails the regex. Either case shows a
        // dialog and returns before any state changes, so a later pull-up keeps paging the
        // previous query.
        if ((type == 1) && (!Pattern.compile("^[0-9]{1,9}$").matcher(content).matches() ||
                Integer.parseInt(content) <= 0)) {
            final LoginDialog dialog = new LoginDialog(context);
            dialog.setMessageTv(getResources().getString(
                    R.string.plane_number_is_integer));
            dialog.setCancelEnable(false);
            dialog.setOkButtonText(getResources().getString(
                    R.string.m_sure));
            dialog.setSubUpdateOnClick(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }

        // State is updated only once validation passes. this.pageindex records the page being
        // sent, which the callbacks and GET_DATA compare against.
        defaultNullText = buildSearchBlankTips(type, content);
        lastSearchTypeText = searchTypeText;
        lastSearchContent = content;
        this.pageindex = pageindex;
        AjaxParams params = new AjaxParams(true);
        params.put("resType", "7");
        params.put("searchType", "" + type);
        params.put("searchContent", content);
        params.put("pageindex", "" + this.pageindex);
        params.put("pagelimit", "" + pagelimit);
        finalHttp.get(UrlConstant.PlaneTicketsResList, params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Load-more requests skip the loading dialog. The same flag guards the
                        // dismiss in onSuccess and onFailure, so each show is paired with a
                        // dismiss.
                        if (!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(showLoading);
                        }
                        // Re-shows the list in case an earlier empty result hid it.
                        refreshView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String t) {

                        if (!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(dismissLoading);
                        }
                        super.onSuccess(t);

                        // An empty body skips parsing and every panel update; only the refresh
                        // states at the end are reset.
                        if (!TextUtils.isEmpty(t)) {

                            Gson gson = new Gson();
                            try {
                                // Parses into the shared productListBean that GET_DATA reads
                                // later. Any exception in this block, including a response whose
                                // data part is null, falls to the catch and shows the generic
                                // failure dialog.
                                productListBean = gson
                                        .fromJson(
                                                t,
                                                new TypeToken<HotelResListPack>() {
                                                }.getType());
                                if (productListBean != null) {
                                    if (productListBean.isSuccess()) {
                                        broadcastReceiverCallBack(
                                                productListBean.isSuccess(), ""
                                                        + productListBean
                                                        .getErrorCode(),
                                                productListBean.getMsg());

                                        // A non-empty page is passed to the handler, and both
                                        // panels are hidden so the list shows.
                                        if (productListBean.getData()
                                                .getFavorList() != null
                                                && productListBean.getData()
                                                .getFavorList().size() > 0) {
                                            nullIncludeLayout
                                                    .setVisibility(View.GONE);
                                            blank_include_layout
                                                    .setVisibility(View.GONE);
                                            mHandler.sendEmptyMessage(
                                                    GET_DATA);
                                        } else {

                                            // Zero pages on page 1 means the query has no results:
                                            // the list is hidden, EMPTY_DATA clears the adapter,
                                            // and the blank panel shows the tip built for this
                                            // query. An empty list in any other case, such as a
                                            // later page, is reported as a failed request.
                                            if (productListBean.getData()
                                                    .getPagecount() == 0
                                                    && productListBean
                                                    .getData()
                                                    .getPageindex() == 1) {
                                                refreshView
                                                        .setVisibility(View.GONE);
                                                mHandler.sendEmptyMessage(
                                                        EMPTY_DATA);
                                                blank_include_layout
                                                        .setVisibility(View.VISIBLE);
                                                nullIncludeLayout
                                                        .setVisibility(View.GONE);
                                                tv_tipsText
                                                        .setText(defaultNullText);
                                            } else {
                                                blank_include_layout
                                                        .setVisibility(View.GONE);
                                                CommonUtils
                                                        .showDialog(
                                                                context,
                                                                getResources()
                                                                        .getString(
                                                                                R.string.request_failed));
                                            }

                                        }
                                    } else {
                                        // A server-side failure puts its message in the blank
                                        // panel if page 1 has at most one row counted by the list
                                        // view. Otherwise it goes into a dialog, so rows already
                                        // shown stay visible.
                                        if (productListView.getCount() <= 1
                                                && PlaneTicketsSearchActivity.this.pageindex == 1) {
                                            blank_include_layout
                                                    .setVisibility(View.VISIBLE);
                                            tv_tipsText
                                                    .setText(productListBean
                                                            .getMsg());
                                        } else {
                                            blank_include_layout
                                                    .setVisibility(View.GONE);
                                            CommonUtils.showDialog(context,
                                                    productListBean.getMsg());
                                        }
                                    }
                                } else {
                                    // The same rule applies when parsing yields null, using the
                                    // generic failure text.
                                    if (productListView.getCount() <= 1
                                            && PlaneTicketsSearchActivity.this.pageindex == 1) {
                                        blank_include_layout
                                                .setVisibility(View.VISIBLE);
                                        tv_tipsText
                                                .setText(getResources()
                                                        .getString(
                                                                R.string.request_failed));
                                    } else {
                                        blank_include_layout
                                                .setVisibility(View.GONE);
                                        CommonUtils
                                                .showDialog(
                                                        context,
                                                        getResources()
                                                                .getString(
                                                                        R.string.request_failed));
                                    }
                                }

                            } catch (Exception e) {
                                FabricHelper.logException(e);
                                e.printStackTrace();
                                CommonUtils.showDialog(context, getResources()
                                        .getString(R.string.request_failed));
                            }

                        }
                        // Refresh states are reset on every success path, including empty bodies
                        // and parse errors, so scroll loading can fire again.
                        refreshView.onPullUpRefreshComplete();
                        refreshView.onPullDownRefreshComplete();

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The blank panel is hidden first, because either error branch below
                        // replaces it with the error panel or a dialog.
                        blank_include_layout.setVisibility(View.GONE);
                        if (!isPullUpRefreshAction) {
                            mHandler.sendEmptyMessage(dismissLoading);
                        }
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // No page arrived, so the previous hasMoreData value is reapplied
                        // unchanged.
                        refreshView.setHasMoreData(hasMoreData);
                        // Each branch chooses between two outcomes. If no network is available, it
                        // fills the error panel for an empty first page, or shows a dialog when
                        // rows are already listed. A server error makes the same choice.
                        if (!CommonUtils.hasNetwork(NbookingApp
                                .getInstance())) {

                            if (productListView.getCount() <= 1
                                    && PlaneTicketsSearchActivity.this.pageindex == 1) {
                                blank_include_layout.setVisibility(View.GONE);
                                // Shows the error panel with its retry button, which is handled by
                                // the null_btn case in onClick.
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                null_image
                                        .setBackgroundResource(R.drawable.null_image2);
                                null_text2.setVisibility(View.VISIBLE);
                                null_text2.setText(getResources().getString(
                                        R.string.network_conn_error3));
                                nullText.setText(CommonUtils
                                        .curseLanguageVa(
                                                PlaneTicketsSearchActivity.this,
                                                "network_conn_error2"));
                            } else {
                                blank_include_layout.setVisibility(View.GONE);
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils
                                        .showDialog(
                                                context,
                                                getResources()
                                                        .getString(
                                                                R.string.network_conn_error));
                            }

                        } else {

                            if (productListView.getCount() <= 1
                                    && PlaneTicketsSearchActivity.this.pageindex == 1) {
                                nullIncludeLayout.setVisibility(View.VISIBLE);
                                nullText.setText(getResources().getString(
                                        R.string.service_conn_error));
                            } else {
                                nullIncludeLayout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context, getResources()
                                        .getString(R.string.service_conn_error));
                            }

                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the text also hides the delete icon through the text watcher.
                etSearch.setText("");
                etSearch.requestFocus();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // Hides the keyboard, then either restores the last submitted query with the
                // cursor at its end or, if nothing has been searched yet, closes the screen.
                // clearFocus fires the focus listener, which swaps Cancel back for Back.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cancelTv.getWindowToken(), 0);
                if (hadSearchText.length() > 0) {
                    etSearch.clearFocus();
                    etSearch.setText(hadSearchText);
                    Editable etext = etSearch.getText();
                    Selection.setSelection(etext, etext.length());
                } else {
                    finish();
                }
                break;
            case R.id.tv_searchType:
                // Opens the type list below the label; the choice returns through setValueForTv.
                popuWindow.showAsDropDown(searchType);
                break;
            case R.id.null_btn:
                // Retry restarts from page 1 with the current label and input, and with the
                // loading dialog shown.
                pageindex = 1;
                isPullUpRefreshAction = false;
                requestValue(pageindex);
                break;
            default:
                break;
        }
    }

    @Override
    protected void mHandlerManage(Message msg) {
        super.mHandlerManage(msg);
        switch (msg.what) {
            case showLoading:
                DialogHelper.showLoadingWindow(
                        context,
                        CommonUtils.curseLanguageVa(context,
                                "txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            case EMPTY_DATA:
                // Clears the accumulated rows, hands the empty list to the adapter and stops
                // further loading.
                productListAll.clear();
                adapter.addAll(productListAll);
                adapter.notifyDataSetChanged();
                hasMoreData = false;
                refreshView.setHasMoreData(hasMoreData);
                break;
            case GET_DATA:
                // A fresh first page replaces the accumulated rows; later pages append to them.
                if (pageindex == 1 && productListAll.size() > 0) {
                    productListAll.clear();
                }
                // Empties the previous page's list object, which came from the earlier response,
                // before pointing at the new page.
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                }
                productList = productListBean.getData().getFavorList();
                // A page is appended only if at least one of its items is not already present (by
                // equals), so a repeated response for the same page adds no duplicate rows. A
                // partly overlapping page is still appended in full.
                if (!productListAll.containsAll(productList)) {
                    productListAll.addAll(productList);
                }
                adapter.addAll(productListAll);
                adapter.notifyDataSetChanged();

                // When the current page equals the page count, paging stops and a toast says the
                // end is reached. Otherwise pageindex moves on for the next pull-up. Example: with
                // a pagecount of 3, page 1 sets pageindex to 2 with more data, and page 3 stops
                // loading.
                if (productListBean.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(context.getResources().getString(
                            R.string.is_reach_footer));
                } else {
                    pageindex += 1;
                    hasMoreData = true;
                }
                refreshView.setHasMoreData(hasMoreData);
                break;
            default:
                break;
        }
    }

    /**
     * 是否为上拉加载更多
     */
    private boolean isPullUpRefreshAction = false;
    /**
     * Loading-dialog message codes, handled in mHandlerManage alongside GET_DATA (1) and
     * EMPTY_DATA (2).
     */
    private final int showLoading = 3;
    private final int dismissLoading = 4;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 保存资源ID
        SharedPreferencesHelper.saveShareValueStr("tickets_res_info", "ticketsResId", productListAll.get(position).getResId());
        SharedPreferencesHelper.saveShareValueStr("tickets_res_info", "resName", productListAll.get(position).getResName());
        Intent it = new Intent(this, MyTicketsCalendarActivity.class);
        startActivity(it);
    }

    /**
     * While the field is being edited, Cancel replaces Back; losing focus swaps them back.
     */
    private OnFocusChangeListener etSearchFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                tvBack.setVisibility(View.GONE);
                cancelTv.setVisibility(View.VISIBLE);
            } else {
                tvBack.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 任何编辑动作都按搜索处理
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            actionId = EditorInfo.IME_ACTION_SEARCH;
        }
        // After the rewrite above, only the search case runs. It returns true only when a request
        // was started.
        switch (actionId) {

            case EditorInfo.IME_ACTION_SEARCH:
                // Focus is cleared and the keyboard hidden before searching, which also brings
                // Back into view through the focus listener.
                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cancelTv.getWindowToken(), 0);
                if (etSearch.getText() != null
                        && (etSearch.getText().length() != 0)) {
                    // Remembers the submitted text for Cancel and resets paging, so the query
                    // starts at page 1 with the loading dialog.
                    hadSearchText = etSearch.getText().toString();
                    pageindex = 1;
                    isPullUpRefreshAction = false;
                    requestValue(pageindex);
                    // The text is non-empty on this path, so Back ends up visible.
                    if (etSearch.getText() == null
                            || etSearch.getText().length() <= 0) {
                        tvBack.setVisibility(View.GONE);
                    } else {
                        tvBack.setVisibility(View.VISIBLE);
                    }
                    return true;
                } else {
                    // An empty field shows a prompt and sends no request; the method then returns
                    // false.
                    CommonUtils.showDialog(
                            this,
                            getResources().getString(
                                    R.string.please_write_search_connent));
                }
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void setValueForTv(String strType) {
        // The label set here is what requestValue later maps to a type code. Plane and supplier
        // numbers switch the field to numeric input, while requestValue still checks plane-number
        // content itself.
        searchType.setText(strType);
        if (strType.equals(getResources().getString(R.string.plane_number))
                || strType.equals(getResources().getString(R.string.supplier_number))) {
            etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete icon is visible only while the field has text.
            if (s.length() > 0) {
                ivDeleteText.setVisibility(View.VISIBLE);
            } else {
                ivDeleteText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 构建显示的空白结果
     *
     * @param type
     * @param content
     * @return
     */
    private String buildSearchBlankTips(int type, String content) {
        // Fills the blank_result_text format with the type label and the query. Types other than 1
        // and 2, such as supplier number 6, leave the label empty. Example: a name search for
        // 'abc' fills in the name label and 'abc'.
        String keyText = "";
        switch (type) {
            case 1:
                //机票编号搜索
                keyText = getResources().getString(R.string.plane_number);
                break;
            case 2:
                //名称搜索
                keyText = getResources().getString(R.string.m_name);
                break;

            default:
                break;
        }
        return String.format(
                getResources().getString(R.string.blank_result_text), keyText,
                content);
    }

}
