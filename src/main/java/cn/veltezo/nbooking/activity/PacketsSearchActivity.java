/*
 * Lets the user pick a search field from a drop-down, type a query and fetch matching package
 * resources from the server page by page into a scroll-loading list. A search starts with page 1,
 * from the keyboard action or the reload button. Each later page is requested when the list
 * reaches its end, reusing the field and text remembered from the last request sent. requestValue
 * builds and sends the request, and its callback parses the reply and posts GET_DATA or EMPTY_DATA
 * to the handler. mHandlerManage then merges pages into productListAll and advances pageindex. A
 * new search must reset pageindex and isPullUpRefreshAction before calling requestValue, because
 * every step shares them.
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
import cn.veltezo.nbooking.adapter.PacketsAdapter;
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
import cn.veltezo.nbooking.view.pulltoreflesh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 搜索列表
 */
public class PacketsSearchActivity extends BaseActivity implements View.OnClickListener,
        SelectPopuWindow.SetValueCallBack,TextView.OnEditorActionListener,AdapterView.OnItemClickListener{
    private TextView tvBack;
    private TextView searchType;
    private TextView cancelTv;
    private EditText etSearch;
    private ImageView ivDeleteText;
    private SelectPopuWindow popuWindow;
    private Context context;
    private FinalHttp finalHttp;

    private View blank_include_layout;
    private TextView nullText;
    private ImageView null_image;
    private TextView null_text2;
    private Button null_btn;

    private View nullIncludeLayout;
    private PullToRefreshListView pullDownRefreshview;
    private ListView productListView;
    private PacketsAdapter adapter;
    /**
     * Rows of the page most recently received; replaced on each GET_DATA.
     */
    private ArrayList<HotelResListItem> productList;
    /**
     * Last parsed reply, written by the request callback and read later by the GET_DATA branch of
     * mHandlerManage, so it must be set before that message is posted.
     */
    private HotelResListPack productListBean;
    /**
     * Tip prepared by buildSearchBlankTips for each accepted request and shown when page 1 comes
     * back with no results.
     */
    private String defaultNullText;
    private TextView tv_tipsText;

    /**
     * Message codes posted to mHandler and handled in mHandlerManage, alongside showLoading and
     * dismissLoading below.
     */
    private final int GET_DATA = 1;
    private final int EMPTY_DATA = 2;
    /**
     * Page to request next: reset to 1 for a new search and raised by GET_DATA unless the last
     * page has arrived.
     */
    private int pageindex = 1;
    /**
     * Rows per page, sent to the server as pagelimit.
     */
    private int pagelimit = 10;
    /**
     * All rows loaded so far for the current search; the adapter is fed this list and onItemClick
     * indexes into it.
     */
    private ArrayList<HotelResListItem> productListAll = new ArrayList<HotelResListItem>();
    /**
     * Whether the server has pages beyond the one last loaded; passed to the list footer.
     */
    private boolean hasMoreData = false;
    /**
     * Text of the last submitted search; Cancel restores it, or closes the screen while it is
     * still unset.
     */
    private String hadSearchText = "";
    // Type label and text of the last request actually sent; scroll-loads reuse them.
    private String lastSearchTypeText = "";
    private String lastSearchContent = "";
    private final int showLoading = 3;
    private final int dismissLoading = 4;

    /**
     * True only for scroll loads: requestValue then reuses the remembered search and no loading
     * window is shown.
     */
    private boolean isPullUpRefreshAction = false;  //判断是否是上拉刷新动作
    private RelativeLayout llWholeScape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_packets_search);
        NbookingApp.getInstance().addActivity(this);
        context = this;
        finalHttp = new FinalHttp();

        // initView must run before initListener, which attaches listeners to the views initView
        // looks up.
        initView();
        initListener();

        // set pull refresh listener
        pullDownRefreshview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Pull-down is disabled in initView, so nothing is done here.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Hides any earlier connection-error layout before the next page is fetched.
                nullIncludeLayout.setVisibility(View.GONE);

                // pageindex already points at the next page, because GET_DATA advanced it after
                // the previous load.
                isPullUpRefreshAction = true;
                requestValue(pageindex);
            }

        });
        sendAppView(getResources().getString(R.string.ga_packets_list_search));
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    /**
     * Looks up all views, builds the search-type popup, focuses the search box with the keyboard
     * open and wires the list to an empty adapter.
     */
    private void initView() {

        llWholeScape = (RelativeLayout) findViewById(R.id.ll_wholeScape);

        tvBack = (TextView) findViewById(R.id.tv_back);
        searchType = (TextView) findViewById(R.id.tv_searchType);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        etSearch = (EditText) findViewById(R.id.et_searchContent);
        ivDeleteText = (ImageView) findViewById(R.id.iv_delete);

        // The default type label is the name option, which is also the first entry offered in the
        // popup.
        searchType.setText(CommonUtils.curseLanguageVa(context, "m_name"));
        ArrayList<String> list = new ArrayList();
        list.add(CommonUtils.curseLanguageVa(context, "m_name"));
        list.add(CommonUtils.curseLanguageVa(context, "packet_number"));
        // The supplier-number option is added only when checkIsAdmin reports an admin.
        if(SharedPreferencesHelper.checkIsAdmin(this)){
            list.add(CommonUtils.curseLanguageVa(context, "supplier_number"));
        }

        popuWindow = new SelectPopuWindow(this, list);
        // Passes this activity to the popup as its SetValueCallBack; the choice comes back through
        // setValueForTv.
        popuWindow.getCallBack(this);

        // On a fresh screen the box is empty, so Back starts hidden, and the focus listener shows
        // Cancel instead.
        if(etSearch.getText() != null && etSearch.getText().length() > 0){
            tvBack.setVisibility(View.VISIBLE);
        }else{
            tvBack.setVisibility(View.GONE);
        }

        //获取焦点
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();

        //打开软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        /** null data template*/
        blank_include_layout = findViewById(R.id.blank_include_layout);
        tv_tipsText = (TextView) blank_include_layout.findViewById(R.id.tv_tipsText);

        /** null data template*/
        nullIncludeLayout = findViewById(R.id.null_include_layout);
        nullText = (TextView) (nullIncludeLayout.findViewById(R.id.null_text));
        null_text2 = (TextView) (nullIncludeLayout.findViewById(R.id.null_text2));
        null_image = (ImageView) (nullIncludeLayout.findViewById(R.id.null_image));
        null_btn = (Button) (nullIncludeLayout.findViewById(R.id.null_btn));
        null_btn.setText(CommonUtils.curseLanguageVa(context, "parse_error_btn"));
        null_btn.setOnClickListener(this);

        pullDownRefreshview = (PullToRefreshListView) findViewById(R.id.pulldown_refreshview);

        // Both pull gestures are off and scroll loading is on, leaving reaching the list end as
        // the way later pages are asked for.
        pullDownRefreshview.setPullRefreshEnabled(false);
        pullDownRefreshview.setPullLoadEnabled(false);
        pullDownRefreshview.setScrollLoadEnabled(true);
        productListView = pullDownRefreshview.getRefreshableView();

        // The adapter starts empty; mHandlerManage fills it from productListAll.
        adapter = new PacketsAdapter(this);
        productListView.setAdapter(adapter);

    }

    private void initListener(){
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
     * Swaps the two header buttons: Cancel while the box is being edited, Back once it loses focus
     * after a search.
     */
    private View.OnFocusChangeListener etSearchFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                tvBack.setVisibility(View.GONE);
                cancelTv.setVisibility(View.VISIBLE);
            }else{
                tvBack.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Shows the clear icon only while the box holds text.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable edit) {
            if(edit.length() > 0){
                ivDeleteText.setVisibility(View.VISIBLE);
            }else {
                ivDeleteText.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    };

    /**
     * Sends one page request for the current or remembered search; invalid packet numbers stop
     * here with a dialog, before any remembered value changes.
     */
    private void requestValue(int index){
        // Scroll loads use the values from the last request sent, so edits in the box or a new
        // type label cannot mix into later pages of an earlier search.
        String searchTypeStr = isPullUpRefreshAction ? lastSearchTypeText : searchType.getText().toString();
        String searchContent = isPullUpRefreshAction ? lastSearchContent : etSearch.getText().toString();

        // Maps the localized label back to the server code by string comparison: packet number 1,
        // name 2, supplier number 6; any other label leaves 0.
        int searchTypeInt = 0;
        if (searchTypeStr.equals(CommonUtils.curseLanguageVa(context, "packet_number"))) {
            searchTypeInt = 1;
        } else if(searchTypeStr.equals(CommonUtils.curseLanguageVa(context, "m_name"))){
            searchTypeInt = 2;
        } else if(searchTypeStr.equals(CommonUtils.curseLanguageVa(context, "supplier_number"))){
            searchTypeInt = 6;
        }

        // Packet numbers must be 1 to 9 digits and above zero: "0" or "000" pass the pattern but
        // fail the > 0 test, and "1234567890" fails the pattern. Nine digits keep parseInt within
        // int range.
        if(searchTypeInt == 1 && (!(Pattern.compile("^[0-9]{1,9}$").matcher(searchContent)).matches() || Integer.parseInt(searchContent) <= 0)){
            final LoginDialog dialog = new LoginDialog(context);
            dialog.setMessageTv(CommonUtils.curseLanguageVa(context, "packet_number_is_integer"));
            dialog.setCancelEnable(false);
            dialog.setOkButtonText(CommonUtils.curseLanguageVa(context, "m_sure"));
            dialog.setSubUpdateOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Ends the footer's loading state so a rejected scroll load does not keep spinning.
            pullDownRefreshview.onPullUpRefreshComplete();
            return;
        }

        // Stored only after validation, so a rejected query never becomes the basis for later
        // scroll loads.
        lastSearchTypeText = searchTypeStr;
        lastSearchContent = searchContent;
        defaultNullText = buildSearchBlankTips(searchTypeInt, searchContent);
        pageindex = index;

        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("resType", "5");  //5-套餐
        params.put("searchType", "" + searchTypeInt);
        params.put("searchContent", searchContent);
        params.put("pageindex", "" + pageindex);
        params.put("pagelimit", "" + pagelimit);

        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.packetsResList, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

                // Only fresh searches show the blocking loading window; scroll loads rely on the
                // list footer.
                if(!isPullUpRefreshAction) {
                    mHandler.sendEmptyMessage(showLoading);
                }
                pullDownRefreshview.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSuccess(String content) {
                // A reply arrived, so any connection-error layout from an earlier attempt is
                // hidden.
                nullIncludeLayout.setVisibility(View.GONE);
                if(!isPullUpRefreshAction){
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                super.onSuccess(content);

                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    try {
                        // Kept in the field because the GET_DATA handler reads the list and page
                        // count from it after this callback returns.
                        productListBean = gson.fromJson(content, new TypeToken<HotelResListPack>() {
                        }.getType());
                        if (productListBean != null) {
                            if (productListBean.isSuccess()) {
                                broadcastReceiverCallBack(productListBean.isSuccess(), productListBean.getErrorCode() + "", productListBean.getMsg());
                                // A non-empty page goes to GET_DATA, which appends it and moves
                                // pageindex on.
                                if (productListBean.getData().getFavorList() != null && productListBean.getData().getFavorList().size() > 0) {
                                    blank_include_layout.setVisibility(View.GONE);
                                    mHandler.sendEmptyMessage(GET_DATA);
                                } else if (productListBean.getData().getPagecount() == 0 && productListBean.getData().getPageindex() == 1) {
                                    pullDownRefreshview.setVisibility(View.GONE);
                                    mHandler.sendEmptyMessage(EMPTY_DATA);
                                    blank_include_layout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(defaultNullText);
                                } else {
                                    blank_include_layout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "request_failed"));
                                }

                            } else {
                                // With rows already listed or on a later page, the server message
                                // goes in a dialog so the list stays visible; otherwise it fills
                                // the blank layout.
                                if (productListView.getCount() > 1 || pageindex != 1) {
                                    blank_include_layout.setVisibility(View.GONE);
                                    CommonUtils.showDialog(context, productListBean.getMsg());
                                } else {
                                    blank_include_layout.setVisibility(View.VISIBLE);
                                    tv_tipsText.setText(productListBean.getMsg());
                                }
                            }
                        } else {
                            if (productListView.getCount() > 1 || pageindex != 1) {
                                blank_include_layout.setVisibility(View.GONE);
                                CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "request_failed"));
                            } else {
                                blank_include_layout.setVisibility(View.VISIBLE);
                                tv_tipsText.setText(CommonUtils.curseLanguageVa(context, "request_failed"));
                            }
                        }
                    } catch (Exception e) {
                        FabricHelper.logException(e);
                        e.printStackTrace();
                    }
                }

                // Runs for every reply, empty content included, so the footer never stays in its
                // loading state.
                pullDownRefreshview.onPullUpRefreshComplete();
                pullDownRefreshview.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                blank_include_layout.setVisibility(View.GONE);
                if(!isPullUpRefreshAction){
                    mHandler.sendEmptyMessage(dismissLoading);
                }
                pullDownRefreshview.onPullDownRefreshComplete();
                pullDownRefreshview.onPullUpRefreshComplete();
                // hasMoreData keeps the value from the last good page, so a failed scroll load can
                // be retried by scrolling again.
                pullDownRefreshview.setHasMoreData(hasMoreData);

                // Chooses the message by network state: a server error if a network is present,
                // otherwise a no-network layout with its own image and second line. Either way a
                // dialog is used when rows are already shown or this is a later page.
                if(CommonUtils.hasNetwork(NbookingApp.getInstance())){
                    if (productListView.getCount() > 1 || pageindex != 1) {
                        nullIncludeLayout.setVisibility(View.GONE);
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        nullText.setText(CommonUtils.curseLanguageVa(context, "service_conn_error"));
                    }
                }else{
                    if (productListView.getCount() > 1 || pageindex != 1) {
                        nullIncludeLayout.setVisibility(View.GONE);
                        CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_conn_error"));
                    } else {
                        nullIncludeLayout.setVisibility(View.VISIBLE);
                        null_image.setBackgroundResource(R.drawable.null_image2);
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(getResources().getString(R.string.network_conn_error3));
                        nullText.setText(CommonUtils.curseLanguageVa(PacketsSearchActivity.this, "network_conn_error2"));
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_searchType:
                popuWindow.showAsDropDown(searchType);
                break;
            case R.id.tv_cancel:

                //关闭软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(cancelTv.getWindowToken(), 0);

                // If a search was submitted, leaving the box restores that text and removes focus,
                // which makes the focus listener swap Cancel back to Back. With no search yet,
                // Cancel closes the screen.
                if(hadSearchText.length() > 0){
                    etSearch.clearFocus();
                    etSearch.setText(hadSearchText);
                    Editable etext = etSearch.getText();
                    Selection.setSelection(etext, etext.length());  //让光标定位到文尾
                }else{
                    finish();
                }

                break;
            case R.id.iv_delete:
                // Clearing the text also hides the clear icon through the text watcher.
                etSearch.setText("");
                etSearch.requestFocus();
                break;
            case R.id.null_btn:   //重新加载
                // Reload starts over as a fresh search, so requestValue reads the current box text
                // and type label again.
                pageindex = 1;
                isPullUpRefreshAction = false;
                requestValue(pageindex);
                break;

        }
    }

    @Override
    protected void mHandlerManage(Message msg){
        super.mHandlerManage(msg);
        switch (msg.what) {
            case showLoading:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case dismissLoading:
                DialogHelper.dismissLoadingWindow();
                break;
            case GET_DATA:
                // Page 1 starts a new accumulation, dropping rows from an earlier search.
                if(pageindex == 1 && productListAll.size()> 0){
                    productListAll.clear();
                }
                if(productList != null && productList.size() > 0){
                    productList.clear();
                }

                productList = productListBean.getData().getFavorList();

                // When every row of this page is already in productListAll, the page is not
                // appended again.
                if(!productListAll.containsAll(productList)) {
                    productListAll.addAll(productList);
                }

                adapter.addAll(productListAll);
                adapter.notifyDataSetChanged();

                // The last page is reached when the server's page count equals the page just
                // loaded. With pagecount 3 and pageindex 3 there is nothing more and a toast says
                // so; with pageindex 2 it becomes 3 for the next scroll load.
                if (productListBean.getData().getPagecount() == pageindex) {
                    hasMoreData = false;
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "is_reach_footer"));
                } else {
                    pageindex++;
                    hasMoreData = true;
                }
                pullDownRefreshview.setHasMoreData(hasMoreData);

                break;
            // Clears all accumulated rows and turns off further loading for a search with no
            // results.
            case EMPTY_DATA:
                productListAll.clear();
                adapter.addAll(productListAll);
                adapter.notifyDataSetChanged();
                hasMoreData = false;
                pullDownRefreshview.setHasMoreData(hasMoreData);
                break;
            default:
                break;
        }
    }

    /**
     * Item点击
     * @param parent
     * @param view
     * @param position
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // position indexes productListAll, the list handed to the adapter. The chosen id and name
        // are saved under "packets_res_info", because the Intent below carries no extras.
        SharedPreferencesHelper.saveShareValueStr("packets_res_info", "packetsResId", productListAll.get(position).getResId());
        SharedPreferencesHelper.saveShareValueStr("packets_res_info","resName", productListAll.get(position).getResName()+"");

        Intent intent = new Intent(this, MyPacketsCalendarActivity.class);
        startActivity(intent);
    }

    /**
     * 搜索输入框点击“完成”针对部分输入法
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // every action id is handled as a search action
        int searchActionId = (actionId != EditorInfo.IME_ACTION_SEARCH) ? EditorInfo.IME_ACTION_SEARCH : actionId;
        // The line above maps every action id to IME_ACTION_SEARCH, so this branch runs for each
        // editor action.
        if (searchActionId == EditorInfo.IME_ACTION_SEARCH) {

            // Dropping focus makes the focus listener show Back and hide Cancel.
            etSearch.clearFocus();

            //关闭软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(cancelTv.getWindowToken(), 0);

            // A non-empty query is remembered for Cancel and sent as a fresh search from page 1.
            if (etSearch.getText() != null && etSearch.getText().length() != 0) {
                hadSearchText = etSearch.getText().toString();
                pageindex = 1;
                isPullUpRefreshAction = false;
                requestValue(pageindex);
                if (etSearch.getText() != null && etSearch.getText().length() > 0) {
                    tvBack.setVisibility(View.VISIBLE);
                } else {
                    tvBack.setVisibility(View.GONE);
                }
                return true;
            } else {
                // An empty box only shows a prompt; false is returned and nothing is requested.
                CommonUtils.showDialog(this, CommonUtils.curseLanguageVa(context, "please_write_search_connent"));
            }
        }
        return false;
    }

    /**
     * Called by the popup when a type is chosen. It only relabels and changes the keyboard; the
     * new type takes effect at the next submitted search.
     */
    @Override
    public void setValueForTv(String content) {
        searchType.setText(content);
        // Both number types switch the box to a digits-only keyboard; the name type gets plain
        // text.
        if(content.equals(CommonUtils.curseLanguageVa(context, "packet_number"))|| content.equals(CommonUtils.curseLanguageVa(context, "supplier_number"))){
            etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Fills the blank_result_text format with the field label and the query; for example, code 2
     * and "sea" put the name label and "sea" into the template. Other codes, such as 6, get no
     * field label.
     */
    private String buildSearchBlankTips(int searchType, String searchContent){
        String topText = "";
        switch (searchType){
            case 1:
                topText = CommonUtils.curseLanguageVa(context, "packet_number");
                break;
            case 2:
                topText = CommonUtils.curseLanguageVa(context, "m_name");
                break;
            default:
                break;
        }
        return String.format(CommonUtils.curseLanguageVa(context, "blank_result_text"), topText, searchContent);
    }
}
