/*
 * Runs an order search screen whose mode comes from the "order_type" intent extra. That mode picks
 * the search-type menu, the one or two filter tabs, the default filter parameters and the result
 * fragment class. The user picks a search type from a dropdown, then types a keyword or picks a
 * date range in CalendarSelectorActivity, and submits. replaceFragment then checks the keyword
 * against a numeric flag from getSearchTypeDigitFlag and swaps a new result fragment into
 * fragment_detail, passing the keyword, the flag and the filter values as arguments. Filter tab
 * picks update the shared submitOrderStatus, submitOrderSubType and submitOrderTimeType fields
 * through setSubmitOrderParams and rerun the same search. onCreate must call initView before
 * initValue and initListener, because those two use the views and tab lists that initView and
 * initValue set up.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.BusinessAskSearchFragment;
import cn.veltezo.nbooking.activity.fragment.ComplaintsSearchFragment;
import cn.veltezo.nbooking.activity.fragment.PollingSearchFragment;
import cn.veltezo.nbooking.activity.fragment.PrepayTicketSearchFragment;
import cn.veltezo.nbooking.activity.fragment.ResConfirmSearchFragment;
import cn.veltezo.nbooking.activity.fragment.ResXZSearchFragment;
import cn.veltezo.nbooking.activity.fragment.ReviewSearchFragment;
import cn.veltezo.nbooking.activity.fragment.SureSearchFragment;
import cn.veltezo.nbooking.activity.fragment.TravelSearchFragment;
import cn.veltezo.nbooking.activity.fragment.WorkformLossSearchFragment;
import cn.veltezo.nbooking.constant.common.OrderComplaintCfmState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabAskState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabAskType;
import cn.veltezo.nbooking.constant.common.OrderSearchTabBusinessAskState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabCfmSort;
import cn.veltezo.nbooking.constant.common.OrderSearchTabCfmState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabComplaintState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabDiyState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabDiyType;
import cn.veltezo.nbooking.constant.common.OrderSearchTabPrepayTicketState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabResConfirmType;
import cn.veltezo.nbooking.constant.common.OrderSearchTabResPlaceholder;
import cn.veltezo.nbooking.constant.common.OrderSearchTabResXZState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabReviewState;
import cn.veltezo.nbooking.constant.common.OrderSearchTabWorkformLossState;
import cn.veltezo.nbooking.constant.common.OrderTypeConfig;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.ExpandTabView;
import cn.veltezo.nbooking.view.SelectPopuWindow;
import cn.veltezo.nbooking.view.TabViewList;

import java.util.ArrayList;

/**
 * 搜索界面（fragment展示结果）
 */
public class OrderSearchActivity extends BaseActivity implements SelectPopuWindow.SetValueCallBack, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Log tag used when onActivityResult prints the returned calendar intent.
     */
    public static String TAG = "OrderSearchActivity";

    /**
     * Set to this activity in onCreate and passed as the context to the keyboard, dialog and
     * admin-check helpers.
     */
    public Context instance;/** 上下文对象 */
    private FragmentManager fragmaManager;/** fragment管理工具 */
    private Fragment mContentFragment;/** 当前显示的fragment */
    /**
     * Read once in onCreate and compared against OrderTypeConfig constants in each switch below. A
     * value matching none of the cases leaves no tab, menu or result fragment chosen for that
     * switch.
     */
    private int orderType;/** 订单类型 */
    /**
     * Selector keys for getTabViewList, which uses them to choose the value/key arrays behind a
     * filter tab. Within this class they only select a TabViewList and never go into the search
     * arguments.
     */
    private final int ASK_TAB_STATE = 1;
    private final int ASK_TAB_TYPE = 2;
    private final int CFM_TAB_SORT = 3;
    private final int CFM_TAB_STATE = 4;
    private final int COMPLAINT_TAB_STATE = 5;
    private final int COMPLAINT_TAB_TYPE = 8;
    private final int DIY_TAB_TYPE = 6;
    private final int DIY_TAB_STATE = 7;
    private final int PREPAY_TICKET_STATE = 9;
    private final int REVIEW_STATE = 10;// 综合查询-点评查询
    private final int RES_PLACEHOLDER_TAB_TYPE = 11;// 资源确认查询-填位状态
    private final int RES_CONFIRM_TAB_TYPE = 12;// 资源确认查询-确认类型
    private final int RES_XZ_TAB_STATE = 13;// 资源咨询
    private final int BUSINESS_ASK_TAB_STATE = 14;// 业务反馈
    private final int WORKFORM_LOSS_TAB_STATE = 15;//调损单查询
    /**
     * The filter lists built by initValue for the current mode. Their index in mViewArray, not
     * their names, gives the position that setSubmitOrderParams maps to a parameter; modes with a
     * single tab leave tabViewSecond null.
     */
    private TabViewList tabViewFirst;/** tab试图变量 */
    private TabViewList tabViewSecond;
    private ExpandTabView expandTabView;
    private RelativeLayout rlFilterTab;/** 选择条（包含筛选条件） */
    private TextView cancelTv, tvBack, searchType;
    private ImageView ivDeleteText;/** 删除搜索内容 */
    private EditText etSearch;/** 搜索框 */
    private SelectPopuWindow popuWindow;/** 搜索选择浮窗 */
    /**
     * These three strings go into the fragment arguments. setSubmitOrderParams fills empty ones
     * with the mode's defaults and overwrites one of them from a tab pick. The complaint branch of
     * replaceFragment can rewrite submitOrderStatus and submitOrderSubType.
     */
    private String submitOrderStatus, submitOrderSubType, submitOrderTimeType;/** 搜索状态参数 */
    /**
     * Index i in this list is both the tab position handed to setSubmitOrderParams and the title
     * slot in expandTabView, so the add order in initValue decides which tab drives which
     * parameter.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();/** tab试图数据变量*/
    /**
     * Written only after a submit with a non-empty field, either from the editor action or from a
     * calendar result. The cancel button restores it, and its length decides whether cancel
     * restores the field or closes the screen.
     */
    private String hadSearchText = "";/** 记录有搜索结果的搜索关键字，用于取消时的结果回显 */
    private String hadSearchType = "";/** 记录有搜索结果的搜索类型，同上 */
    /**
     * Written only in onActivityResult from the calendar bundle. The text field, not these fields,
     * carries the value that is searched.
     */
    private String searchContentBeginDate = "";/** 搜索日历选择时的起始日数值 */
    private String searchContentEndDate = "";/** 搜索日历选择时的终结日数值 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initValue fills menus and tabs using views from initView, and
        // initListener attaches to the tab lists that initValue creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        NbookingApp.getInstance().addActivity(this);
        instance = this;
        // getExtras() is used without a null check, so the launching Intent must carry an extras
        // bundle with "order_type"; a missing int key reads as 0.
        orderType = getIntent().getExtras().getInt("order_type");
        initView();
        initValue();
        initListener();
        // Sends an analytics screen view for the mode once per creation.
        doGATracking(orderType);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * No messages are handled here beyond what the base class does.
     */
    @Override
    protected void mHandlerManage(Message msg) {
        super.mHandlerManage(msg);
    }

    /**
     * 点击事件管理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the search field. For date search types it opens the calendar instead of
            // typing; for other types it only adjusts the keyboard input type.
            case R.id.et_searchContent:
                String searchTypeStr = searchType.getText().toString();
                if (searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "group_date")) ||
                        searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "apply_for_date")) ||
                        searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "resource_group_stage")) ||
                        searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "travel_date")) ||
                        searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "review_date"))) {
                    // cancelTv only supplies the window token for hiding the keyboard; any
                    // attached view would serve.
                    CommonUtils.hideSoftKeyboard(instance, cancelTv);
                    // Both extras take the same field text, so after a range pick the calendar
                    // receives the full "begin~end" string as both begin_date and end_date.
                    String beginDateStr = etSearch.getText().toString();
                    String endDateStr = etSearch.getText().toString();
                    Intent intent = new Intent(this, CalendarSelectorActivity.class);
                    intent.putExtra("begin_date", beginDateStr);
                    intent.putExtra("end_date", endDateStr);
                    // Request code 100 pairs with the check in onActivityResult, which also needs
                    // result code 999 before it reads the dates.
                    startActivityForResult(intent, 100);
                } else {
                    // Flags 2, 3, 4 and 6 keep their current input type. Every other type is
                    // switched to plain text, and so is "sure_number" even though it maps to flag
                    // 4. For example "order_number" gives flag 3 and stays unchanged, while
                    // "product_name" gives flag 1 and gets TYPE_CLASS_TEXT.
                    int typeDigitFlag = getSearchTypeDigitFlag(searchTypeStr);
                    ArrayList<Integer> typeFlags = new ArrayList<Integer>();
                    typeFlags.add(2);
                    typeFlags.add(3);
                    typeFlags.add(4);
                    typeFlags.add(6);
                    // 非数值搜索类型时输入类型为文字
                    if (!typeFlags.contains(typeDigitFlag) || searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "sure_number"))) {
                        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }
                break;
            case R.id.iv_delete:
                // Clearing the text makes the TextWatcher hide the delete icon. Requesting focus
                // makes the focus listener show cancel and hide back.
                etSearch.setText("");
                etSearch.requestFocus();
                break;
            case R.id.tv_back:
                // Back arrow: drops the result fragment entry and closes the screen, whether or
                // not a search has run.
                CommonUtils.hideSoftKeyboard(instance, cancelTv);
                fragmaManager.popBackStack();
                finish();
                break;
            case R.id.tv_cancel:
                CommonUtils.hideSoftKeyboard(instance, cancelTv);
                // With a previous search, restore its keyword and type and put the cursor at the
                // end. clearFocus runs first so the focus listener swaps cancel back to the back
                // arrow. With no search yet, cancel closes the screen.
                if (hadSearchText.length() > 0) {
                    etSearch.clearFocus();
                    etSearch.setText(hadSearchText);
                    searchType.setText(hadSearchType);
                    Editable text = etSearch.getText();
                    Selection.setSelection(text, text.length());
                } else {
                    fragmaManager.popBackStack();
                    finish();
                }
                break;
            case R.id.tv_searchType:
                // Opens the search-type menu under the label; the chosen entry comes back through
                // setValueForTv.
                popuWindow.showAsDropDown(searchType);
                break;
            default:
                break;
        }
    }

    /**
     * Activity页面（日历选择界面）回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only calendar results with request 100 and result code 999 are handled; any other pair
        // is ignored without logging.
        if (requestCode == 100 && resultCode == 999) {
            Bundle bundle = data.getExtras();
            // Both date keys are required. A bundle missing either leaves the field and the
            // fragment untouched but still reaches the log line below.
            if (bundle != null && bundle.size() > 0 && bundle.containsKey("begin_date") && bundle.containsKey("end_date")) {
                searchContentBeginDate = bundle.getString("begin_date");
                searchContentEndDate = bundle.getString("end_date");
                // Equal dates show as one value; different dates show as "begin~end", so "B" and
                // "E" give "B~E". This text is what replaceFragment later sends as search_content.
                if (searchContentBeginDate.equals(searchContentEndDate))
                    etSearch.setText(searchContentBeginDate);
                else
                    etSearch.setText(searchContentBeginDate + "~" + searchContentEndDate);
                // The field was just set from the bundle, so it is empty only when both dates are
                // equal empty strings. In that case the dialog shows and no search runs.
                if (etSearch.getText() == null || etSearch.getText().length() == 0) {
                    CommonUtils.showDialog(OrderSearchActivity.this, CommonUtils.curseLanguageVa(this, "please_write_search_connent")); //提示用户必须填写搜索内容
                    return;
                } else {
                    // Saved before the search so cancel can put this keyword and type back later.
                    hadSearchText = etSearch.getText().toString();
                    hadSearchType = searchType.getText().toString();
                    replaceFragment();
                    // The field is non-empty on this path, so the back arrow is shown.
                    if (etSearch.getText() != null && etSearch.getText().length() > 0) {
                        tvBack.setVisibility(View.VISIBLE);
                    } else {
                        tvBack.setVisibility(View.GONE);
                    }
                }
            }
            // Runs for every 100/999 result, including ones whose bundle was rejected above.
            LogUtils.e(TAG, "返回日历选择页面的数值：" + data.toString());
        }
    }

    /**
     * 根据搜索条件打开搜索结果fragment
     */
    private void replaceFragment() {
        // Reads the current type label and keyword, turns the label into its numeric flag, and
        // uses both for validation and arguments.
        String searchTypeStr = searchType.getText().toString();
        int typeDigitFlag = getSearchTypeDigitFlag(searchTypeStr);
        String searchContent = etSearch.getText().toString();
        // On a failed check the validator has already shown a dialog. The current fragment and the
        // filter bar stay as they were.
        if (!validateSearchContent(typeDigitFlag, searchTypeStr, searchContent)) {
            return;
        }
        // The filter bar stays hidden from initView until the first search that passes validation.
        rlFilterTab.setVisibility(View.VISIBLE);// 显示筛选栏
        Bundle args = new Bundle();// 为跳转的fragment添加传递参数
        String fragmentTag = "";
        // Each mode gets its own fragment class, a mode-specific extra argument where needed, and
        // a tag for the replace call.
        switch (orderType) {
            case OrderTypeConfig.ORDER_TYPE_ASK:// 轮询
                mContentFragment = new PollingSearchFragment();
                args.putString("ask_type", submitOrderSubType);
                fragmentTag = "PollingSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_GROUP:// 确认
                mContentFragment = new SureSearchFragment();
                args.putString("order_sort", submitOrderTimeType);
                fragmentTag = "SureSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_COMPLAINT: // 客户投诉
                mContentFragment = new ComplaintsSearchFragment();
                // The complaint status key may join status and confirm state as "status_sub". For
                // example "a_b" leaves "a" in submitOrderStatus and "b" in submitOrderSubType. A
                // key without "_" keeps the existing subtype. Because submitOrderStatus is
                // overwritten, a later search in this mode splits the already shortened value.
                String[] temp = submitOrderStatus.split("_");
                submitOrderStatus = temp[0];
                if (temp.length == 2 && !TextUtils.isEmpty(temp[1])) {
                    submitOrderSubType = temp[1];
                }
                args.putString("confirm_state_id", submitOrderSubType);
                fragmentTag = "ComplaintsSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_DIY: // DIY 确认
                mContentFragment = new TravelSearchFragment();
                args.putString("cfm_type", submitOrderSubType);
                fragmentTag = "TravelSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_PREPAY_TICKET:
                mContentFragment = new PrepayTicketSearchFragment();
                fragmentTag = "PrepayTicketSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_REVIEW_LIST:
                mContentFragment = new ReviewSearchFragment();
                args.putString("order_status", submitOrderStatus);
                fragmentTag = "ReviewSearchFragment";
                break;
            // The consult and placeholder modes share ResXZSearchFragment. They differ only by the
            // fixed ask_type ("1" or "100") and the tag.
            case OrderTypeConfig.ORDER_TYPE_RES_CONSULT:
                args.putString("ask_type", "1");
                mContentFragment = new ResXZSearchFragment();
                fragmentTag = "ResXSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_RES_PLACEHOLDER:
                args.putString("ask_type", "100");
                mContentFragment = new ResXZSearchFragment();
                fragmentTag = "ResZSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_RES_CONFIRM:
                args.putString("ask_type", submitOrderSubType);
                mContentFragment = new ResConfirmSearchFragment();
                fragmentTag = "ResConfirmSearchFragment";
                break;
            case OrderTypeConfig.ORDER_TYPE_BUSINESS_ASK:
                mContentFragment = new BusinessAskSearchFragment();
                fragmentTag = "BusAskSearchFragment";
                break;
            case OrderTypeConfig.WORKFORM_LOSS:
                mContentFragment = new WorkformLossSearchFragment();
                fragmentTag = "WorkformLossSearchFragment";
                break;
        }
        // The flag goes out as a decimal string, so "order_number" sends "3" and "review_date"
        // sends "100".
        args.putString("search_type", typeDigitFlag + "");
        args.putString("search_content", searchContent);
        // Added for every mode. In the review mode it overwrites the same key with the same value
        // set in its case.
        args.putString("order_status", submitOrderStatus); // 加入状态参数

        LogUtils.e("调试:", args.toString());

        // If orderType matched no case, mContentFragment still holds whatever initView found or
        // the previous search created.
        mContentFragment.setArguments(args);// 设置跳转参数

        // The previous search entry is popped before the new one is added, so repeated searches
        // replace results instead of stacking them under back.
        fragmaManager.popBackStack();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment_detail,
                mContentFragment, fragmentTag);
        // The back stack entry added here is what the back arrow, cancel and the BACK key pop
        // before finishing.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * 搜索关键字规则校验
     *
     * @param typeDigitFlag
     * @param searchTypeStr
     * @param searchContent
     * @return
     */
    private boolean validateSearchContent(int typeDigitFlag, String searchTypeStr, String searchContent) {
        // An empty keyword is always rejected first with the "please_write_search_connent" dialog.
        if (TextUtils.isEmpty(searchContent)) {
            CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "please_write_search_connent"));
            return false;
        }
        ArrayList<Integer> typeFlagsForDigit = new ArrayList<>();
        typeFlagsForDigit.add(2);
        typeFlagsForDigit.add(3);
        typeFlagsForDigit.add(4);
        typeFlagsForDigit.add(6);
        // For flags 2, 3, 4 and 6, or the "sure_number" type, the keyword must be 1 to 15 ASCII
        // digits. "12345" passes. "12a4" or a 16-digit string fails and shows "right_integer_num",
        // except for "sure_number", which skips the dialog and continues.
        if (typeFlagsForDigit.contains(typeDigitFlag) ||
                searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "sure_number"))) {
            if (!searchContent.matches("^[0-9]{1,15}$") || typeDigitFlag <= 0) {
                if (!searchTypeStr.equals(CommonUtils.curseLanguageVa(this, "sure_number"))) {
                    CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(this, "right_integer_num"));
                    return false;
                }
            }
        }
        ArrayList<Integer> typeFlags = new ArrayList<Integer>();
        typeFlags.add(5);
        typeFlags.add(7);
        ArrayList<Integer> validateFlags = new ArrayList<>();
        validateFlags.add(1);
        validateFlags.add(0);
        validateFlags.add(8);
        // Flags 0, 1 and 8 read the field directly instead of the passed content. After the empty
        // check above, they pass whenever the field holds text.
        if (validateFlags.contains(typeDigitFlag)) {
            if (TextUtils.isEmpty(etSearch.getText())) {
                CommonUtils.showDialog(OrderSearchActivity.this,
                        CommonUtils.curseLanguageVa(this, "please_write_search_connent"));
                return false;
            }
        }
        // Date flags 5, 7 and 100 and flag 9 get no format check here; any non-empty text passes.
        return true;
    }

    /**
     * 初始化视图组件
     */
    private void initView() {
        // Looks up the views, wires listeners and focuses the field with the keyboard open, ready
        // for the first keyword.
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        rlFilterTab = (RelativeLayout) findViewById(R.id.rl_filter);
        // Hidden until replaceFragment runs a search that passes validation.
        rlFilterTab.setVisibility(View.GONE);
        tvBack = (TextView) findViewById(R.id.tv_back);
        searchType = (TextView) findViewById(R.id.tv_searchType);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        etSearch = (EditText) findViewById(R.id.et_searchContent);
        ivDeleteText = (ImageView) findViewById(R.id.iv_delete);
        etSearch.addTextChangedListener(mTextWatcher);
        // The focus listener swaps back and cancel. The watcher toggles the delete icon. The
        // editor listener submits on the keyboard action.
        etSearch.setOnFocusChangeListener(etSearchFocusListener);// 输入框的焦点监听，控制取消按钮的范围
        etSearch.setOnEditorActionListener(this);

        etSearch.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        searchType.setOnClickListener(this);
        ivDeleteText.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        // On a fresh start the field is empty, so back is hidden here. The focus request below
        // then makes the focus listener show cancel.
        if (etSearch.getText() != null && etSearch.getText().length() > 0) { // 保持搜索后回车键返回
            tvBack.setVisibility(View.VISIBLE);
        } else {
            tvBack.setVisibility(View.GONE);
        }

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // The keyboard opens at once so the user can type without tapping the field first.
        CommonUtils.showSoftKeyboard(instance, etSearch);
        fragmaManager = getSupportFragmentManager();// 获取fragment管理器
        // Picks up any fragment already in the container. replaceFragment reassigns this field on
        // each search.
        mContentFragment = fragmaManager.findFragmentById(R.id.fragment_detail);
    }

    /**
     * 初始化默认值
     */
    private void initValue() {
        // Position -100 matches no tab branch in setSubmitOrderParams, so this call only fills
        // each mode's defaults.
        setSubmitOrderParams(-100, "", "");// -100 仅初始化默认参数
        // popuDataA feeds the search-type dropdown, and its first entry matches the initial type
        // label. popuDataB holds the filter tab titles, one per entry of mViewArray.
        ArrayList<String> popuDataA = new ArrayList<>();/** 搜索浮窗类型数据源 */
        ArrayList<String> popuDataB = new ArrayList<>();/** 筛选浮窗数据源 */
        switch (orderType) {
            case OrderTypeConfig.ORDER_TYPE_COMPLAINT:// 投诉查询
                tabViewFirst = getTabViewList(COMPLAINT_TAB_STATE);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_type"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "product_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "group_date"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "complaints_number"));
                // The supplier number search type is added last, and only when the admin check
                // passes.
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_DIY:// 邮轮查询
                tabViewFirst = getTabViewList(DIY_TAB_TYPE);
                tabViewSecond = getTabViewList(DIY_TAB_STATE);
                mViewArray.add(tabViewFirst);
                mViewArray.add(tabViewSecond);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_type"));
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "resourse_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resource_group_stage"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "sure_number"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_GROUP:// 确认查询
                tabViewFirst = getTabViewList(CFM_TAB_SORT);
                tabViewSecond = getTabViewList(CFM_TAB_STATE);
                mViewArray.add(tabViewFirst);
                mViewArray.add(tabViewSecond);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "default_sort"));
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "group_date"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "apply_for_date"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            // Here the type list (tabViewSecond) is added first, so type is position 0 and state
            // is position 1. This matches the titles "all_type", "all_statue" and the ASK branch
            // of setSubmitOrderParams.
            case OrderTypeConfig.ORDER_TYPE_ASK:// 轮询查询
                tabViewFirst = getTabViewList(ASK_TAB_STATE);
                tabViewSecond = getTabViewList(ASK_TAB_TYPE);
                mViewArray.add(tabViewSecond);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_type"));
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "current_xun_order"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "group_date"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_PREPAY_TICKET:// 预付票款查询
                tabViewFirst = getTabViewList(PREPAY_TICKET_STATE);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "phone_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "phone_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "travel_date"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_REVIEW_LIST:
                tabViewFirst = getTabViewList(REVIEW_STATE);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "review_tab_level_all"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "product_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "travel_date"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "review_date"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_RES_CONSULT:
                tabViewFirst = getTabViewList(RES_XZ_TAB_STATE);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "consult_order"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "travel_date"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_RES_PLACEHOLDER:
                // The placeholder mode uses the same status list key as the consult mode.
                tabViewFirst = getTabViewList(RES_XZ_TAB_STATE);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "ph_order"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "travel_date"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_RES_CONFIRM:
                tabViewFirst = getTabViewList(RES_CONFIRM_TAB_TYPE);
                tabViewSecond = getTabViewList(DIY_TAB_STATE);
                mViewArray.add(tabViewFirst);
                mViewArray.add(tabViewSecond);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_type"));
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resource_group_stage"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "sure_number"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.ORDER_TYPE_BUSINESS_ASK:
                // This mode has no supplier option, and its default type is "order_number", which
                // its own branch in getSearchTypeDigitFlag maps to 3.
                tabViewFirst = getTabViewList(BUSINESS_ASK_TAB_STATE);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "product_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_name"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
            case OrderTypeConfig.WORKFORM_LOSS:
                tabViewFirst = getTabViewList(WORKFORM_LOSS_TAB_STATE);
                mViewArray.add(tabViewFirst);
                popuDataB.add(CommonUtils.curseLanguageVa(this, "all_statue"));
                searchType.setText(CommonUtils.curseLanguageVa(this, "resourse_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_name"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resourse_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "order_number"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "loss_id"));
                popuDataA.add(CommonUtils.curseLanguageVa(this, "resource_group_stage"));
                if (SharedPreferencesHelper.checkIsAdmin(instance))
                    popuDataA.add(CommonUtils.curseLanguageVa(this, "supplier_number"));
                popuWindow = new SelectPopuWindow(this, popuDataA);
                break;
        }
        // Pairs each title in popuDataB with the view at the same index in mViewArray.
        expandTabView.setValue(popuDataB, mViewArray);// 筛选类型设置过滤（此处的类型为popuDataB的类型）
        // Registers this activity so a dropdown choice reaches setValueForTv.
        popuWindow.getCallBack(this);
    }

    /**
     * tab组件（查询条件切换组件）对应的配置listener
     * --数组index即为position索引
     */
    private void initListener() {
        // Only the lists created for the mode get a listener; each forwards the picked key and
        // label together with its own list so onRefresh can find its position.
        if (tabViewFirst != null) {
            tabViewFirst.setOnSelectListener(new TabViewList.OnSelectListener() {
                @Override
                public void getValue(String key, String showText) {
                    onRefresh(tabViewFirst, key, showText);
                }
            });
        }

        if (tabViewSecond != null) {
            tabViewSecond.setOnSelectListener(new TabViewList.OnSelectListener() {
                @Override
                public void getValue(String key, String showText) {
                    onRefresh(tabViewSecond, key, showText);

                }
            });
        }
    }

    /**
     * tab组件状态参数配置
     *
     * @param v
     * @param key
     * @param showText
     */
    private void onRefresh(View v, String key, String showText) {
        // Closes the open filter panel first, then finds the tab's index by identity in
        // mViewArray.
        expandTabView.onPressBack();
        int position = getPositon(v);
        // An index of -1 (a view not in the list) skips the title update but is still passed on,
        // where it matches no position branch.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
        setSubmitOrderParams(position, key, showText);
        // Every tab pick reruns the search with the current keyword. With an empty field this only
        // shows the dialog and leaves the filter change stored for the next submit.
        replaceFragment();// 根据值创建搜索fragment，进行搜索请求
    }

    /**
     * tab组件查询条件的状态参数配置（由position和默认请求参数来配置）
     *
     * @param position
     * @param key
     * @param showText
     */
    private void setSubmitOrderParams(int position, String key, String showText) {
        // Empty fields first take the mode's default, then the tab position decides which field
        // the key replaces. Defaults fill only empty fields, so a pick on one tab survives later
        // picks on the other. For example in GROUP mode, key "k" at position 0 sets the time type
        // to "k" and keeps the status.
        switch (orderType) {
            case OrderTypeConfig.ORDER_TYPE_COMPLAINT:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabComplaintState.ALL.getKey();
                if (submitOrderSubType == null || submitOrderSubType.length() == 0)
                    submitOrderSubType = OrderComplaintCfmState.ALL.getKey();
                if (submitOrderTimeType == null || submitOrderTimeType.length() == 0)
                    submitOrderTimeType = "0";
                // Complaint mode has one tab, which sets the status. The subtype changes only
                // through the "_" split in replaceFragment.
                if (position == 0)
                    submitOrderStatus = key;// 状态
                break;
            case OrderTypeConfig.ORDER_TYPE_DIY:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabDiyState.ALL.getKey();
                if (submitOrderSubType == null || submitOrderSubType.length() == 0)
                    submitOrderSubType = OrderSearchTabDiyType.ALL.getKey();
                if (submitOrderTimeType == null || submitOrderTimeType.length() == 0)
                    submitOrderTimeType = "0";
                if (position == 0)
                    submitOrderSubType = key;// 邮轮为：类型
                else if (position == 1)
                    submitOrderStatus = key;// 状态
                break;
            case OrderTypeConfig.ORDER_TYPE_GROUP:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabCfmState.ALL.getKey();
                if (submitOrderSubType == null || submitOrderSubType.length() == 0)
                    submitOrderSubType = "";
                if (submitOrderTimeType == null || submitOrderTimeType.length() == 0)
                    submitOrderTimeType = "0";
                if (position == 0)
                    submitOrderTimeType = key;// 确认组件为：排序
                else if (position == 1)
                    submitOrderStatus = key;
                break;
            case OrderTypeConfig.ORDER_TYPE_ASK:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabAskState.ALL.getKey();
                if (submitOrderSubType == null || submitOrderSubType.length() == 0)
                    submitOrderSubType = "0";
                if (submitOrderTimeType == null || submitOrderTimeType.length() == 0)
                    submitOrderTimeType = "0";
                // Matches the ASK order in initValue, where the type list was added at index 0 and
                // the state list at index 1.
                if (position == 1)// 1 为status
                    submitOrderStatus = key;
                else if (position == 0)//0为类型
                    submitOrderSubType = key;
                break;
            case OrderTypeConfig.ORDER_TYPE_PREPAY_TICKET:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabPrepayTicketState.ALL.getKey();
                if (submitOrderSubType == null || submitOrderSubType.length() == 0)
                    submitOrderSubType = "-1";
                if (submitOrderTimeType == null || submitOrderTimeType.length() == 0)
                    submitOrderTimeType = "0";
                if (position == 0)
                    submitOrderStatus = key;
                break;
            case OrderTypeConfig.ORDER_TYPE_REVIEW_LIST:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabReviewState.ALL.getKey();
                if (position == 0)
                    submitOrderStatus = key;
                break;
            case OrderTypeConfig.ORDER_TYPE_RES_CONSULT:
            // Consult and placeholder modes share one status tab and the same default.
            case OrderTypeConfig.ORDER_TYPE_RES_PLACEHOLDER:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabAskState.ALL.getKey();
                if (position == 0)
                    submitOrderStatus = key;
                break;
            case OrderTypeConfig.ORDER_TYPE_RES_CONFIRM:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabDiyState.ALL.getKey();
                if (submitOrderSubType == null || submitOrderSubType.length() == 0)
                    submitOrderSubType = OrderSearchTabResConfirmType.ALL.getKey();
                if (submitOrderTimeType == null || submitOrderTimeType.length() == 0)
                    submitOrderTimeType = "0";
                if (position == 0)
                    submitOrderSubType = key;// 类型
                else if (position == 1)
                    submitOrderStatus = key;// 状态
                break;
            case OrderTypeConfig.ORDER_TYPE_BUSINESS_ASK:
                if (TextUtils.isEmpty(submitOrderStatus))
                    submitOrderStatus = OrderSearchTabBusinessAskState.ALL.getKey();
                if (position == 0)
                    submitOrderStatus = key;
                break;
            case OrderTypeConfig.WORKFORM_LOSS:
                if (submitOrderStatus == null || submitOrderStatus.length() == 0)
                    submitOrderStatus = OrderSearchTabWorkformLossState.ALL.getKey();
                if (position == 0)
                    submitOrderStatus = key;
                break;
        }
    }

    /**
     * 根据试图对象查询位置
     *
     * @param v
     * @return
     */
    private int getPositon(View v) {
        // Compares by reference, not equals, and returns the first index holding this exact view,
        // or -1 when it is absent.
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == v) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 焦点监听--控制取消按钮
     */
    private View.OnFocusChangeListener etSearchFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // While typing, cancel replaces the back arrow; once focus leaves, as after a submit,
            // the back arrow returns.
            if (hasFocus) {
                tvBack.setVisibility(View.GONE);
                cancelTv.setVisibility(View.VISIBLE);
            } else {
                tvBack.setVisibility(View.VISIBLE);
                cancelTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 文字内容监听--控制删除按钮
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the delete icon whenever the field has text, including text set by code such
            // as a calendar range or a restored keyword.
            if (s.length() > 0) {
                ivDeleteText.setVisibility(View.VISIBLE);
            } else {
                ivDeleteText.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onBackPressed() {
        // If onPressBack returns false the activity finishes; a true return keeps the screen open.
        if (!expandTabView.onPressBack()) {
            finish();
        }

    }

    /**
     * 键盘监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // BACK here pops the fragment and finishes directly. Other key-ups get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragmaManager.popBackStack();
            finish();
            // Returning true marks the key-up as handled, so the base class does not also process
            // it.
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    /**
     * 输入回车进行搜索
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Whatever action the keyboard reports is treated as a search, so the branch below
            // always runs.
            actionId = EditorInfo.IME_ACTION_SEARCH;// 所有动作都按搜索处理
        }
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Clearing focus makes the focus listener show back and hide cancel before the search
            // starts.
            etSearch.clearFocus();
            CommonUtils.hideSoftKeyboard(instance, cancelTv);
            if (etSearch.getText() == null || etSearch.getText().length() == 0) {
                CommonUtils.showDialog(OrderSearchActivity.this, CommonUtils.curseLanguageVa(this, "please_write_search_connent"));
                // Empty input shows the dialog and reports the action as not handled.
                return false;
            } else {
                // Saved before searching so cancel can restore this keyword and type even if
                // validation then rejects it.
                hadSearchText = etSearch.getText().toString();
                hadSearchType = searchType.getText().toString();
                replaceFragment();
                if (etSearch.getText() != null && etSearch.getText().length() > 0) {
                    tvBack.setVisibility(View.VISIBLE);
                } else {
                    tvBack.setVisibility(View.GONE);
                }

            }
            return true;

        }
        return false;

    }

    /**
     * 搜索类型
     *
     * @param value
     */
    @Override
    public void setValueForTv(String value) {
        // Called with the entry picked in the dropdown. The old label is read before it is
        // replaced so a change of type can be detected.
        String searchTypeStr = searchType.getText().toString();
        if (CommonUtils.curseLanguageVa(this, "group_date").equals(value)
                || CommonUtils.curseLanguageVa(this, "apply_for_date").equals(value)
                || CommonUtils.curseLanguageVa(this, "resource_group_stage").equals(value)
                || CommonUtils.curseLanguageVa(this, "travel_date").equals(value)
                || CommonUtils.curseLanguageVa(this, "review_date").equals(value)) {
            // Date types make the field unfocusable, so a tap reaches onClick, which opens the
            // calendar without showing the keyboard. Other types make it editable again.
            etSearch.setCursorVisible(false);
            etSearch.setFocusable(false);
            etSearch.setFocusableInTouchMode(false);
        } else {
            etSearch.setCursorVisible(true);
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
        }
        if (!searchTypeStr.equals(value))
            etSearch.setText(""); // 搜索类型不一致的情况下清除搜索关键字
        searchType.setText(value);
    }

    /**
     * 获取tab组件布局
     *
     * @param position
     * @return TabViewList布局
     */
    private TabViewList getTabViewList(int position) {
        // Builds a filter list from a matching pair of display values and keys, so entry i shows
        // value i and reports key i to the select listener.
        TabViewList mViewList;
        switch (position) {
            case COMPLAINT_TAB_STATE:
                String[] complaintStatus = OrderSearchTabComplaintState.getValueArray();
                String[] complaintKeys = OrderSearchTabComplaintState.getKeyArray();
                mViewList = new TabViewList(this, complaintStatus, complaintKeys);
                break;
            case DIY_TAB_TYPE:
                String[] diyType = OrderSearchTabDiyType.getValueArray();
                String[] keyArray = OrderSearchTabDiyType.getKeyArray();
                mViewList = new TabViewList(this, diyType, keyArray);
                break;
            case DIY_TAB_STATE:
                String[] diyState = OrderSearchTabDiyState.getValueArray();
                String[] diyStateKeys = OrderSearchTabDiyState.getKeyArray();
                mViewList = new TabViewList(this, diyState, diyStateKeys);
                break;
            case CFM_TAB_SORT:
                String[] cfmSort = OrderSearchTabCfmSort.getValueArray();
                String[] sortKeys = OrderSearchTabCfmSort.getKeyArray();
                mViewList = new TabViewList(this, cfmSort, sortKeys);
                break;
            case CFM_TAB_STATE:
                String[] cfmState = OrderSearchTabCfmState.getValueArray();
                String[] cfmStateKeys = OrderSearchTabCfmState.getKeyArray();
                mViewList = new TabViewList(this, cfmState, cfmStateKeys);
                break;
            case PREPAY_TICKET_STATE:
                String[] ticketState = OrderSearchTabPrepayTicketState.getValueArray();
                String[] ticketStateKeys = OrderSearchTabPrepayTicketState.getKeyArray();
                mViewList = new TabViewList(this, ticketState, ticketStateKeys);
                break;
            case ASK_TAB_STATE:
                String[] statues = OrderSearchTabAskState.getValueArray();
                String[] statueKeys = OrderSearchTabAskState.getKeyArray();
                mViewList = new TabViewList(this, statues, statueKeys);
                break;
            case ASK_TAB_TYPE:
                String[] type = OrderSearchTabAskType.getValueArray();
                String[] typeKeys = OrderSearchTabAskType.getKeyArray();
                mViewList = new TabViewList(this, type, typeKeys);
                break;
            case REVIEW_STATE:
                String[] reviewStateChineses = OrderSearchTabReviewState.getValueArray();
                String[] reviewStateKeys = OrderSearchTabReviewState.getKeyArray();
                mViewList = new TabViewList(this, reviewStateChineses, reviewStateKeys);
                break;
            case RES_XZ_TAB_STATE:
                String[] resStateChineses = OrderSearchTabResXZState.getValueArray();
                String[] resStateKeys = OrderSearchTabResXZState.getKeyArray();
                mViewList = new TabViewList(this, resStateChineses, resStateKeys);
                break;
            case RES_PLACEHOLDER_TAB_TYPE:
                String[] placeholderTypeChineses = OrderSearchTabResPlaceholder.getValueArray();
                String[] placeholderTypeKeys = OrderSearchTabResPlaceholder.getKeyArray();
                mViewList = new TabViewList(this, placeholderTypeChineses, placeholderTypeKeys);
                break;
            case RES_CONFIRM_TAB_TYPE:
                String[] confirmChineses = OrderSearchTabResConfirmType.getValueArray();
                String[] confirmTypeKeys = OrderSearchTabResConfirmType.getKeyArray();
                mViewList = new TabViewList(this, confirmChineses, confirmTypeKeys);
                break;
            case BUSINESS_ASK_TAB_STATE:
                // This list is built inline; the keys "-1", "1" and "2" pair by index with the
                // three labels.
                String[] businessChineses = {CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_statue"),
                        CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "Unprocessed"),
                        CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "has_taked_back_message")};
                String[] businessTypeKeys = {"-1", "1", "2"};
                mViewList = new TabViewList(this, businessChineses, businessTypeKeys);
                break;
            case WORKFORM_LOSS_TAB_STATE:
                String[] lossChineses = OrderSearchTabWorkformLossState.getValueArray();
                String[] lossTypeKeys = OrderSearchTabWorkformLossState.getKeyArray();
                mViewList = new TabViewList(this, lossChineses, lossTypeKeys);
                break;
            default:
                // An unknown key gives a TabViewList built without value or key arrays.
                mViewList = new TabViewList(this);
                break;
        }
        return mViewList;

    }

    /**
     * 搜索结果fragment创建对应的搜索类型参数
     *
     * @param searchTypeStr
     * @return 搜索参数 --与fragment逻辑相对应的参数
     */
    private int getSearchTypeDigitFlag(String searchTypeStr) {
        int digitFlag;
        // Business ask has its own mapping: "product_name" gives 1, "resourse_name" gives 9,
        // "order_number" gives 3, and anything else gives 0.
        if (orderType == OrderTypeConfig.ORDER_TYPE_BUSINESS_ASK) {
            if (CommonUtils.curseLanguageVa(this, "product_name").equals(searchTypeStr)) {
                digitFlag = 1;
            } else if (CommonUtils.curseLanguageVa(this, "resourse_name").equals(searchTypeStr)) {
                digitFlag = 9;
            } else if (CommonUtils.curseLanguageVa(this, "order_number").equals(searchTypeStr)) {
                digitFlag = 3;
            } else {
                digitFlag = 0; // 0为默认搜索类型
            }
            return digitFlag;
        }
        // The first matching branch wins. A label that matches none of the strings returned by
        // curseLanguageVa falls through to 0.
        if (CommonUtils.curseLanguageVa(this, "product_name").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "resourse_name").equals(searchTypeStr)) {
            digitFlag = 1;
        } else if (CommonUtils.curseLanguageVa(this, "product_number").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "resourse_number").equals(searchTypeStr)) {
            digitFlag = 2;
        } else if (CommonUtils.curseLanguageVa(this, "order_number").equals(searchTypeStr)) {
            digitFlag = 3;
        } else if (CommonUtils.curseLanguageVa(this, "current_xun_order").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "complaints_number").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "sure_number").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "ph_order").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "consult_order").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "loss_id").equals(searchTypeStr)) {
            // Several kinds of id all map to 4, so each gets the digit check in
            // validateSearchContent.
            digitFlag = 4;
        } else if (CommonUtils.curseLanguageVa(this, "group_date").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "resource_group_stage").equals(searchTypeStr)
                || CommonUtils.curseLanguageVa(this, "travel_date").equals(searchTypeStr)) {
            // Date types map to 5; "apply_for_date" gives 7 and "review_date" gives 100, and none
            // of these get a format check.
            digitFlag = 5;
        } else if (CommonUtils.curseLanguageVa(this, "supplier_number").equals(searchTypeStr)) {
            digitFlag = 6;// 供应商
        } else if (CommonUtils.curseLanguageVa(this, "apply_for_date").equals(searchTypeStr)) {
            digitFlag = 7;//申请日期
        } else if (CommonUtils.curseLanguageVa(this, "phone_number").equals(searchTypeStr)) {
            digitFlag = 8;
        } else if (CommonUtils.curseLanguageVa(this, "review_date").equals(searchTypeStr)) {
            digitFlag = 100;
        } else if (CommonUtils.curseLanguageVa(this, "resourse_name").equals(searchTypeStr)) {
            digitFlag = 9;
        } else {
            digitFlag = 0; // 0为默认搜索类型
        }
        return digitFlag;
    }

    /**
     * Google Analytics sendAppView
     *
     * @param orderType
     */
    private void doGATracking(Integer orderType) {
        // Any exception from the string lookup or sendAppView is passed to FabricHelper and
        // printed, so tracking cannot stop onCreate.
        try {
            // The boxed orderType is unboxed for the switch. Modes without a case here send no
            // screen view.
            switch (orderType) {
                case OrderTypeConfig.ORDER_TYPE_DIY:
                    sendAppView(getResources().getString(
                            R.string.ga_travel_bymylesf_list_search));
                    break;
                case OrderTypeConfig.ORDER_TYPE_GROUP:
                    sendAppView(getResources().getString(
                            R.string.ga_confirm_list_search));
                    break;
                case OrderTypeConfig.ORDER_TYPE_COMPLAINT:
                    sendAppView(getResources().getString(
                            R.string.ga_complaint_list_search));
                    break;
                case OrderTypeConfig.ORDER_TYPE_ASK:
                    sendAppView(getResources().getString(
                            R.string.ga_ask_list_search));
                    break;
                case OrderTypeConfig.ORDER_TYPE_REVIEW_LIST:
                    sendAppView(getResources().getString(
                            R.string.ga_review_list));
                    break;
                case OrderTypeConfig.ORDER_TYPE_RES_CONSULT:
                    sendAppView(getResources().getString(
                            R.string.ga_resconsult_search));
                    break;
                case OrderTypeConfig.ORDER_TYPE_RES_PLACEHOLDER:
                    sendAppView(getResources().getString(
                            R.string.ga_resplaceholder_search));
                    break;
                case OrderTypeConfig.ORDER_TYPE_RES_CONFIRM:
                    sendAppView(getResources().getString(
                            R.string.ga_resconfirm_search));
                    break;
                case OrderTypeConfig.ORDER_TYPE_BUSINESS_ASK:
                    sendAppView(getResources().getString(
                            R.string.ga_busask_search));
                    break;
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

}
