/*
 * Loads one product's schedule for a single date, shows each scheme of that date in an expandable
 * list, lets the user edit it, and posts the edits back to the server. onCreate copies the intent
 * extras into passBundle, works out the plan date and calls initProductDetail. Its GET response
 * fills planDetail and seeds two maps keyed by scheme index, editStockDetail and editPlanDetail,
 * then posts handler message 1, which builds SchemeListExpandAdapter. The adapter binds one child
 * view per scheme, and the +/- buttons, time picker, checkboxes, radio group, text fields and
 * open/close switch in that view write straight into the two maps. The save button runs
 * saveProduct: it checks that closing schemes which carry occupy ids have a solution, turns the
 * maps into planDetailPage through buildSavePlanDetailPage, and posts it; handler message 4 closes
 * the screen when the server reports success.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.NewCalendarFragment;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.DialogDayHourPicker;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.interfaces.DialogCallback;
import cn.veltezo.nbooking.model.entity.NewPlanDetailPage;
import cn.veltezo.nbooking.model.entity.OrderOccupy;
import cn.veltezo.nbooking.model.entity.PlanBaseSchemeDetail;
import cn.veltezo.nbooking.model.entity.PlanDetail;
import cn.veltezo.nbooking.model.entity.PlanDetailPageStatus;
import cn.veltezo.nbooking.model.entity.PlanDetailPageStock;
import cn.veltezo.nbooking.model.entity.SchemeStockDetail;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.utils.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The inner listener classes and the adapter are non-static, so they read and write this
 * activity's fields directly, mostly editStockDetail, editPlanDetail, openFlag and
 * schemeDetailArrayList. The handler messages in mHandlerManage are the hand-off point between the
 * HTTP callbacks and view updates.
 */
public class NewPlanDetailBakActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewPlanDetailBakActivity";

    private TextView tvBack;

    private TextView tvTitle;

    private TextView mHeaderBackwardButton;
    private TextView mHeaderBackwardTitle;

    private RelativeLayout layoutPlanDetailAll;
    private LinearLayout planDetailPosInfo;
    private ExpandableListView planDetailSchemeList;

    private ScrollView svLayoutWithoutHeader;

    /**
     * 当前排期日期
     */
    private String currentPlanDate = "";

    /**
     * 排期开关
     */
    private Integer planStateVal = 0;
    /**
     * Set in handler message 1 from the first scheme's openFlag, and true only when that flag is
     * "1". initPlanFlag uses it to decide whether the scheme list visibility may be changed by the
     * plan state.
     */
    private boolean isCurrentPlanOpen;

    private PlanDetail planDetail;

    private Context context;

    /**
     * Scheme list from the detail response. A scheme's index here is at once its group position in
     * the adapter and its key in editStockDetail and editPlanDetail, so the three must stay in the
     * same order.
     */
    private ArrayList<PlanBaseSchemeDetail> schemeDetailArrayList;
    /**
     * String copies of the intent extras. An extra that is absent is stored as null, and later
     * code checks several entries with TextUtils.isEmpty before using them.
     */
    private HashMap<String, String> passBundle = new HashMap<>();
    /**
     * Set only when the detail response has at least one scheme. The base scheme's child view uses
     * it as the bound when it gathers the occupy ids of every scheme.
     */
    private Integer schemeDetailArrayListSize = 0;
    private Integer schemeDetailItemLoadingCount = 0;

    /**
     * Filled by initProductOccupy; handler message 2 copies its ids into orderOccupyIds and joins
     * them into orderOccupyIdStr.
     */
    private OrderOccupy orderOccupy;
    private ArrayList<Integer> orderOccupyIds;
    private String orderOccupyIdStr = "";
    private ProduceInfo checkPosLevelInfo;

    /**
     * Whole save response parsed by fastjson in the save callback; handler message 4 reads its
     * "success" field to decide whether to leave the screen.
     */
    private JSONObject saveResponseJSONObject;

    private Boolean isSchemeLoadingComplete = false;

    /**
     * Parsed from the "productMode" extra in onCreate. Any value above 0 hides the seat summary in
     * message 1 and the stock-in, clear-time, remaining and stock-out rows in every child view.
     */
    private int productMode = 0;

    /**
     * One HTTP client serves every request made by this screen; saveProduct adds a "version"
     * header to it just before posting.
     */
    private FinalHttp finalHttp = new FinalHttp();

    // 占位数
    private TextView planDetailPosReserve;
    // 签约数
    private TextView planDetailPosUsed;
    // 余位数
    private TextView planDetailPosLeft;
    // 是否获取到售后共享剩余位，默认true
    private boolean isExistSharePosition = true;
    // 售后共享剩余位是否加载完成
    private boolean isSharePosLoadingComplete = false;
    // 基础方案开关标志
    private String openFlag = "0";

    /**
     * Save button; its label is set from the "sm_sure" text key in onCreate, and clicks go through
     * onClick to saveProduct.
     */
    private Button planDetailSaveButton;
    private LinearLayout layoutBottom;
    /**
     * Trip row shown only when the detail response carries a non-empty journey name, which is then
     * written into tripValue.
     */
    private LinearLayout tripDescLL;
    private TextView tripValue;

    /**
     *  编辑状态的操作对象
     */
    private HashMap<Integer, SchemeStockDetail> editStockDetail = new HashMap<>();
    /**
     * Per-scheme status edits keyed by scheme index. Each entry is seeded with groupOperateStatus
     * "-1" (no change by the user), remarkType "1" and outShare "1". The adapter listeners change
     * the entries, and buildSavePlanDetailPage sends every entry as groupParam.
     */
    private HashMap<Integer, PlanDetailPageStatus> editPlanDetail = new HashMap<>();
    /**
     * Request body model reused across saves. buildSavePlanDetailPage overwrites stockParam and
     * groupParam only when the matching map is non-empty.
     */
    private NewPlanDetailPage planDetailPage = new NewPlanDetailPage();
    private String cacheId = "";

    //是否已经弹出错误提示，用于控制信息弹窗只弹一个
    private boolean hasBeenPopup = false;

    /**
     * Runs on the handler's thread and turns message codes into UI work. Code 1 renders the
     * summary and scheme list, 2 joins the occupy ids, 4 handles the save result, 5 and 7 show a
     * loading window, and 6 and 8 dismiss it.
     */
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case 1:

                // When productMode is above 0 the seat summary row is hidden; otherwise it is
                // shown.
                if (productMode > 0) {
                    planDetailPosInfo.setVisibility(View.GONE);
                } else {
                    planDetailPosInfo.setVisibility(View.VISIBLE);
                }
                layoutBottom.setVisibility(View.VISIBLE);

                // Reads the three seat totals from the stock detail of the parsed response and
                // shows them in the summary row as given.
                String totalReserve = planDetail.getStockDetail().getTotalReserve();
                String totalSign = planDetail.getStockDetail().getTotalSign();
                String totalLeft = planDetail.getStockDetail().getTotalLeft();
                // Message 1 is posted only when the scheme list has at least one entry, so get(0)
                // has an element to read. The first scheme's flag becomes the shared openFlag that
                // child views of other schemes read.
                openFlag = planDetail.getSchemeList().get(0).getOpenFlag();
                planDetailPosReserve.setText(totalReserve);
                planDetailPosUsed.setText(totalSign);
                planDetailPosLeft.setText(totalLeft);
                
                isCurrentPlanOpen = openFlag.equals("1");
                // The adapter is created only here, after the detail callback has seeded both edit
                // maps. getChildView dereferences editPlanDetail.get(groupPosition) and
                // editStockDetail.get(groupPosition) for every group.
                schemeListAdapter = new SchemeListExpandAdapter(this);
                
                planDetailSchemeList.setAdapter(schemeListAdapter);
                
                // Each group has exactly one child, and expanding every group shows each scheme's
                // edit form without a tap.
                for (int i = 0; i < schemeListAdapter.getGroupCount(); i++) {
                    planDetailSchemeList.expandGroup(i);
                }

                break;
            case 6:
                // The dismiss is skipped once the activity is finishing, so the call does not run
                // against a window that is going away.
                if (!isFinishing()) {
                    DialogHelper.dismissLoadingWindow();
                }
                break;
            case 8:
                if (!isFinishing()) {
                    DialogHelper.dismissLoadingWindow();
                }
                break;
            case 5:
                // Message 5 is posted 200 ms after the detail request starts, and message 6 is
                // posted 200 ms after it ends. The equal delays keep the show before the dismiss.
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case 7:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_commiting"));
                break;
            case 2:
                // Joins the occupy ids into one comma-separated string; for example ids 12 and 34
                // give "12,34," and then "12,34". When the list is null or empty, orderOccupyIdStr
                // keeps its earlier value.
                orderOccupyIds = orderOccupy.getIds();
                if (orderOccupyIds != null && orderOccupyIds.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (Integer orderOccupyId : orderOccupyIds) {
                        sb.append(orderOccupyId);
                        sb.append(",");
                    }
                    orderOccupyIdStr = sb.toString();

                    // 删除最后一个","
                    if (orderOccupyIdStr.length() > 0) {
                        orderOccupyIdStr = orderOccupyIdStr.substring(0, orderOccupyIdStr.length() - 1);
                    }
                }
                break;
            case 4:
                // On success the screen shows a toast, marks the calendar for refresh and
                // finishes. On failure nothing happens here, because the error was already passed
                // to broadcastReceiverCallBack in the save callback.
                if (saveResponseJSONObject.getBoolean("success")) {
                    CommonUtils.showToast(getResources().getString(R.string.txt_commit_success));
                    // Sets, through a static call on NewCalendarFragment, a refresh flag so the
                    // calendar can reload after this screen closes.
                    NewCalendarFragment.setRefresh(true);
                    finish();
                }
                break;
        }
    }

    public NewPlanDetailBakActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView; Android rejects window features
        // requested after content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plan_detail_new);
        context = this;
        // Registers this activity with the application object, which keeps its own list of
        // activities.
        NbookingApp.getInstance().addActivity(this);
        // 设置顶部标题栏
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        ((TextView) findViewById(R.id.zhanwei)).setText(CommonUtils.curseLanguageVa(this, "zhanwei"));
        ((TextView) findViewById(R.id.qianyue)).setText(CommonUtils.curseLanguageVa(this, "qianyue"));
        ((TextView) findViewById(R.id.yuwei)).setText(CommonUtils.curseLanguageVa(this, "more_digits_number"));

        layoutPlanDetailAll = (RelativeLayout) findViewById(R.id.l_plan_detail_all);
        planDetailPosInfo = (LinearLayout) findViewById(R.id.l_plan_detail_pos_info);
        planDetailSchemeList = (ExpandableListView) findViewById(R.id.plan_detail_scheme_list);

        svLayoutWithoutHeader = (ScrollView) findViewById(R.id.sv_layoutWithoutHeader);

        planDetailPosReserve = (TextView) findViewById(R.id.plan_detail_pos_reserve);
        planDetailPosUsed = (TextView) findViewById(R.id.plan_detail_pos_used);
        planDetailPosLeft = (TextView) findViewById(R.id.plan_detail_pos_left);

        planDetailSaveButton = (Button) findViewById(R.id.save_all);
        planDetailSaveButton.setText(CommonUtils.curseLanguageVa(this, "sm_sure"));
        layoutBottom = (LinearLayout) findViewById(R.id.bottom_layout);
        tripDescLL = (LinearLayout) findViewById(R.id.ll_trip_desc);
        tripValue = (TextView) findViewById(R.id.tv_trip_value);

        // getExtras is dereferenced at once, so the screen expects to be started with extras. Each
        // getString that finds no key stores null in passBundle.
        Bundle extras = getIntent().getExtras();

        passBundle.put("year", extras.getString("year"));
        passBundle.put("month", extras.getString("month"));
        passBundle.put("day", extras.getString("day"));
        passBundle.put("productId", extras.getString("productId"));
        passBundle.put("relayProductId", extras.getString("relayProductId"));
        passBundle.put("reviewState", extras.getString("reviewState"));
        passBundle.put("weekday", extras.getString("weekday"));
        passBundle.put("productMode", extras.getString("productMode"));
        passBundle.put("resId", extras.getString("resId"));
        passBundle.put("startDate", extras.getString("startDate"));
        passBundle.put("tripValue", extras.getString("tripValue"));
        // The mode is parsed only when present; a non-numeric value throws NumberFormatException
        // here and stops onCreate.
        if (!TextUtils.isEmpty(passBundle.get("productMode"))) {
            productMode = Integer.parseInt(passBundle.get("productMode"));
        }

        cacheId = extras.getString("cacheId");

        String year = passBundle.get("year");
        String day = passBundle.get("day");
        String month = passBundle.get("month");
        // A non-empty startDate is used as the plan date as given, and its weekday name comes from
        // TimeUtils. Otherwise the date is built by joining year, month and day with hyphens
        // exactly as passed, so month "3" stays "3" with no padding, and the title comes from the
        // plan_date_desc format with the passed weekday.
        if (!TextUtils.isEmpty(passBundle.get("startDate"))) {
            currentPlanDate = passBundle.get("startDate");
            String planDateTitle = currentPlanDate + "(" + TimeUtils.getWeekdayName(currentPlanDate) + ")";
            tvTitle.setText(planDateTitle);
        } else {
            currentPlanDate = year + "-" + month + "-" + day;
            String planDateTitle = String.format(getResources().getString(R.string.plan_date_desc), passBundle.get("year"), passBundle.get("month"), passBundle.get("day"), passBundle.get("weekday"));
            tvTitle.setText(planDateTitle);
        }

        // The click listeners are attached before the detail request is sent, so the back button
        // works while data loads.
        initViewListener();
        initProductDetail();

        // Reports a screen view named by the ga_gt_product_detail string through BaseActivity's
        // sendAppView.
        sendAppView(getResources().getString(R.string.ga_gt_product_detail));
    }

    /**
     * Parses val to an int, so a non-numeric value throws NumberFormatException. State 1 shows the
     * scheme list and state 0 hides it, but only when the current plan is open. When the plan is
     * not open, the last block shows the list whatever the state.
     */
    public void initPlanFlag(String val) {
        planStateVal = Integer.parseInt(val);
        String plan_state_format = CommonUtils.curseLanguageVa(this, "plan_state").toString();
        switch (planStateVal) {
            case 1:
                if (isCurrentPlanOpen) {
                    planDetailSchemeList.setVisibility(View.VISIBLE);
                }

                String planStateText = String.format(plan_state_format, getResources().getString(R.string.open));
                boolean isSharePosAvailable = isExistSharePosition && isSharePosLoadingComplete;

                break;
            case 0:
                if (isCurrentPlanOpen) {
                    planDetailSchemeList.setVisibility(View.GONE);
                }

                String planStateTextNotOpen = String.format(plan_state_format, getResources().getString(R.string.close));

                break;
        }

        // Runs after the switch, so a closed plan always ends with the scheme list visible,
        // including for values other than 0 and 1.
        if (!isCurrentPlanOpen) {
            planDetailSchemeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 组合排期详情信息
     */
    public void buildSavePlanDetailPage() {
        // Login name and session are read from the "NB-LOGIN-INFO" preferences into the page
        // model; saveProduct puts only productId, baseResId, groupParam and stockParam into the
        // request.
        planDetailPage.setLoginName(SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
        planDetailPage.setJSESSIONIDADMIT(SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        planDetailPage.setProductId(passBundle.get("productId"));
        planDetailPage.setBaseResId(passBundle.get("resId"));

        // Each call builds fresh lists, so repeated saves never add entries twice.
        ArrayList<PlanDetailPageStock> stockParam = new ArrayList<>();
        ArrayList<PlanDetailPageStatus> groupParam = new ArrayList<>();
        if (editStockDetail.size() > 0) {
            for (Map.Entry<Integer, SchemeStockDetail> integerSchemeStockDetailEntry : editStockDetail.entrySet()) {
                SchemeStockDetail stockDetail = integerSchemeStockDetailEntry.getValue();

                // An empty or null count counts as 0. A count that is present but not numeric
                // throws NumberFormatException, which saveProduct catches.
                Integer stockInNum = 0;
                if (!TextUtils.isEmpty(stockDetail.getStockInNum())) {
                    stockInNum = Integer.parseInt(stockDetail.getStockInNum());
                }

                Integer stockOutNum = 0;
                if (!TextUtils.isEmpty(stockDetail.getStockOutNum())) {
                    stockOutNum = Integer.parseInt(stockDetail.getStockOutNum());
                }

                PlanDetailPageStock planDetailPageStock = new PlanDetailPageStock();
                // Only one direction per scheme is sent. For example, in "3" with out empty gives
                // operate number "3" and status "0"; in "0" with out "2" gives "2" and status "1".
                // Entries with both counts 0, or both above 0, are left out.
                if ((stockInNum > 0) && (stockOutNum == 0)) {
                    planDetailPageStock.setAdditionalResId(stockDetail.getAdditionalResId());
                    planDetailPageStock.setSchemeType(stockDetail.getSchemeType());
                    planDetailPageStock.setSchemeId(stockDetail.getSchemeId());
                    planDetailPageStock.setStockOperateNum(stockDetail.getStockInNum());
                    planDetailPageStock.setStockOperateStatus("0");
                    planDetailPageStock.setClearPosDay(stockDetail.getClearPosDay());
                    planDetailPageStock.setClearPosHour(stockDetail.getClearPosHour());
                    planDetailPageStock.setResId(stockDetail.getResId());
                    planDetailPageStock.setGroupDate(stockDetail.getGroupDate());
                    planDetailPageStock.setSchemeName(stockDetail.getSchemeName());

                    stockParam.add(planDetailPageStock);
                } else if ((stockInNum == 0) && (stockOutNum > 0)) {
                    planDetailPageStock.setAdditionalResId(stockDetail.getAdditionalResId());
                    planDetailPageStock.setSchemeType(stockDetail.getSchemeType());
                    planDetailPageStock.setSchemeId(stockDetail.getSchemeId());
                    planDetailPageStock.setStockOperateNum(stockDetail.getStockOutNum());
                    planDetailPageStock.setStockOperateStatus("1");
                    planDetailPageStock.setClearPosDay(stockDetail.getClearPosDay());
                    planDetailPageStock.setClearPosHour(stockDetail.getClearPosHour());
                    planDetailPageStock.setResId(stockDetail.getResId());
                    planDetailPageStock.setGroupDate(stockDetail.getGroupDate());
                    planDetailPageStock.setSchemeName(stockDetail.getSchemeName());

                    stockParam.add(planDetailPageStock);
                }
            }

            // The list is set even when every entry was skipped, so the server then gets an empty
            // stockParam.
            planDetailPage.setStockParam(stockParam);
        }

        // Every scheme's status entry goes into groupParam, including untouched ones that still
        // carry operate status "-1".
        if (editPlanDetail.size() > 0) {
            for (Map.Entry<Integer, PlanDetailPageStatus> integerPlanDetailPageStatusEntry : editPlanDetail.entrySet()) {
                PlanDetailPageStatus planDetailPageStatus = integerPlanDetailPageStatusEntry.getValue();
                groupParam.add(planDetailPageStatus);
            }

            planDetailPage.setGroupParam(groupParam);
        }
    }

    /**
     * 从服务端获取产品信息
     */
    public void initProductDetail() {
        // Requests the schedule detail for the product and plan date, with resource type "27" and
        // the resId passed in by the caller.
        AjaxParams params = new AjaxParams(true);
        params.put("productId", passBundle.get("productId"));
        params.put("groupDate", currentPlanDate);
        params.put("resType", "27");
        params.put("resId", passBundle.get("resId"));
        finalHttp.get(UrlConstant.NEW_GT_PRODUCT_DETAIL, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Posts message 5 after a delay rather than at once, so the loading window appears
                // 200 ms after the request starts.
                mHandler.sendEmptyMessageDelayed(5, 200);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                HashMap<String, Object> hashMap = VolleyHelper.parseApiResultCode(s);
                // The server's success flag, error code and message go to
                // broadcastReceiverCallBack first. The payload is parsed afterwards whatever the
                // success flag was, so a failed response must still hold parseable data.
                broadcastReceiverCallBack((Boolean) hashMap.get("success"), (String) hashMap.get("errorCode"), (String) hashMap.get("msg"));

                // fastjson maps the payload into PlanDetail. Everything below dereferences
                // planDetail, so a payload that yields null stops this callback.
                planDetail = JSON.parseObject(VolleyHelper.parseApiResult(s), PlanDetail.class);

                if (!TextUtils.isEmpty(planDetail.getJourneyName())) {
                    tripDescLL.setVisibility(View.VISIBLE);
                    tripValue.setText(planDetail.getJourneyName());
                }

                // For each scheme index the loop seeds one SchemeStockDetail and one
                // PlanDetailPageStatus, copying the scheme's ids, name, type and resource ids.
                // These map entries are what the adapter and the save code read by group position.
                schemeDetailArrayList = planDetail.getSchemeList();
                if ((null != schemeDetailArrayList) && (schemeDetailArrayList.size() > 0)) {
                    schemeDetailArrayListSize = schemeDetailArrayList.size();

                    for (int i = 0; i < schemeDetailArrayListSize; i++) {
                        PlanBaseSchemeDetail planBaseSchemeDetail = schemeDetailArrayList.get(i);
                        String schemeName = planBaseSchemeDetail.getSchemeName();

                        //初始化库存和售后共享的详情对象
                        SchemeStockDetail schemeStockDetail = new SchemeStockDetail();
                        schemeStockDetail.setSchemeName(schemeName);
                        schemeStockDetail.setSchemeType(planBaseSchemeDetail.getSchemeType());
                        schemeStockDetail.setSchemeId(planBaseSchemeDetail.getSchemeId());
                        // Default clear-position time of day "1" and hour "18". The child view
                        // shows it through clean_time_desc until the picker changes it.
                        schemeStockDetail.setClearPosDay("1");
                        schemeStockDetail.setClearPosHour("18");
                        schemeStockDetail.setResId(planBaseSchemeDetail.getResId());
                        schemeStockDetail.setGroupDate(currentPlanDate);
                        schemeStockDetail.setAdditionalResId(planBaseSchemeDetail.getAdditionalResId());
                        // put replaces any entry already stored at the same index.
                        editStockDetail.put(i, schemeStockDetail);

                        PlanDetailPageStatus planDetailPageStatus = new PlanDetailPageStatus();
                        planDetailPageStatus.setAdditionalResId(planBaseSchemeDetail.getAdditionalResId());
                        planDetailPageStatus.setResId(planBaseSchemeDetail.getResId());
                        planDetailPageStatus.setGroupDate(currentPlanDate);
                        planDetailPageStatus.setSchemeName(schemeName);
                        planDetailPageStatus.setSchemeType(planBaseSchemeDetail.getSchemeType());
                        planDetailPageStatus.setSchemeId(planBaseSchemeDetail.getSchemeId());
                        // "-1" means the user has not touched the switch; the child view then
                        // follows the server's openFlag. "0" and "1" are explicit close and open
                        // choices made through the switch.
                        planDetailPageStatus.setGroupOperateStatus("-1");
                        planDetailPageStatus.setRemarkType("1");
                        // outShare "1" means the share checkbox is checked.
                        // "2" means unchecked.
                        planDetailPageStatus.setOutShare("1");
                        editPlanDetail.put(i, planDetailPageStatus);
                    }

                    // 渲染方案列表和保存操作按钮
                    mHandler.sendEmptyMessage(1);
                }

                // Message 6 is posted on every success, with or without schemes, so the loading
                // window from message 5 is always dismissed.
                mHandler.sendEmptyMessageDelayed(6, 200);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                //弹出信息提示框，并设置变量表明已经触发过
                if (!hasBeenPopup) {
                    hasBeenPopup = true;
                    broadcastReceiverCallBack(false, "0", getResources().getString(R.string.network_connect_error));
                }

                // The loading window is dismissed on failure too, with the same 200 ms delay as on
                // success.
                mHandler.sendEmptyMessageDelayed(6, 200);
            }
        });
    }

    /**
     * 获取当前产品占位能力
     */
    public void initProductOccupy() {
        // Sends the login name, session, a fixed "version" of "1.8", the split date parts and both
        // product ids. The result reaches handler message 2 through orderOccupy.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("version", "1.8");
        params.put("year", passBundle.get("year"));
        params.put("month", passBundle.get("month"));
        params.put("day", passBundle.get("day"));
        params.put("productId", passBundle.get("productId"));
        params.put("relayProductId", passBundle.get("relayProductId"));

        finalHttp.get(UrlConstant.NEW_GT_PRODUCT_OCCUPY, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                HashMap<String, Object> hashMap = VolleyHelper.parseApiResultCode(s);
                // As in the detail request, the server result is reported first, and the payload
                // is parsed even when success is false.
                broadcastReceiverCallBack((Boolean) hashMap.get("success"), (String) hashMap.get("errorCode"), (String) hashMap.get("msg"));

                orderOccupy = JSON.parseObject(VolleyHelper.parseApiResult(s), OrderOccupy.class);

                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                //弹出信息提示框，并设置变量表明已经触发过
                if (!hasBeenPopup) {
                    hasBeenPopup = true;
                    broadcastReceiverCallBack(false, "0", getResources().getString(R.string.network_connect_error));
                }
            }
        });
    }

    /**
     * 向服务端发送保存请求
     */
    public void saveProduct() {
        // 有占位单号的方案，需要填写方案折叠块中的解决方案字段
        if (editPlanDetail.size() > 0) {
            // Checks only schemes whose status entry holds occupy ids. The first one with an empty
            // resolveMethod shows the fill_in_solution dialog and stops the save before any
            // request is built.
            for (Map.Entry<Integer, PlanDetailPageStatus> integerPlanDetailPageStatusEntry : editPlanDetail.entrySet()) {
                PlanDetailPageStatus planDetailPageStatus = integerPlanDetailPageStatusEntry.getValue();

                // 没有占位单号就跳过此校验
                if ((planDetailPageStatus.getIds() == null) || (planDetailPageStatus.getIds().size() <= 0)) {
                    continue;
                }

                // 已填写解决方案就跳过此校验
                if (!TextUtils.isEmpty(planDetailPageStatus.getResolveMethod())) {
                    continue;
                }

                CommonUtils.showDialog(this, getResources().getString(R.string.fill_in_solution));

                return;
            }
        }

        // Exceptions thrown while building or sending, such as NumberFormatException from count
        // text, are logged through FabricHelper and printed. No request is sent and the user gets
        // no prompt.
        try {
            buildSavePlanDetailPage();

            // The body carries only the four business fields; the login name and session set in
            // buildSavePlanDetailPage are not part of it.
            ObjectParams params = new ObjectParams();
            params.put("productId", planDetailPage.getProductId());
            params.put("baseResId", planDetailPage.getBaseResId());
            params.put("groupParam", planDetailPage.getGroupParam());
            params.put("stockParam", planDetailPage.getStockParam());

            Log.i("tracer", "NewPlanDBActivity->start");

            // The header is added to the shared finalHttp instance just before the post.
            finalHttp.addHeader("version", "1.8");
            finalHttp.post(UrlConstant.NEW_SAVE_GT_PRODUCT, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The "committing" loading window opens when the post starts and is dismissed
                    // in both onSuccess and onFailure.
                    DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(NewPlanDetailBakActivity.this, "txt_commiting"), false, false);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // 只记录提交的业务参数，不记录登录会话信息
                    JSONObject logInput = new JSONObject();
                    logInput.put("productId", planDetailPage.getProductId());
                    logInput.put("baseResId", planDetailPage.getBaseResId());
                    logInput.put("groupParam", planDetailPage.getGroupParam());
                    logInput.put("stockParam", planDetailPage.getStockParam());
                    LogUtils.e("保存操作-输入：", logInput.toJSONString());
                    LogUtils.e("保存操作-输出：", s);
                    HashMap<String, Object> hashMap = VolleyHelper.parseApiResultCode(s);
                    broadcastReceiverCallBack((Boolean) hashMap.get("success"), (String) hashMap.get("errorCode"), (String) hashMap.get("msg"));
                    // The full response is parsed before message 4 is posted, because the handler
                    // reads saveResponseJSONObject.
                    saveResponseJSONObject = JSON.parseObject(s);
                    mHandler.sendEmptyMessage(4);
                    DialogHelper.dismissLoadingWindow();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (!hasBeenPopup) {
                        hasBeenPopup = true;
                        broadcastReceiverCallBack(false, "0", getResources().getString(R.string.network_connect_error));
                    }
                    DialogHelper.dismissLoadingWindow();
                }
            });
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    /**
     *  获取推广类型
     */
    private String getPromoteType(PlanBaseSchemeDetail planBaseSchemeDetail) {
        // Builds a space-separated label list in a fixed order: lodging, dining, transport,
        // recommended activity, then other. Each label is added only when its flag is exactly "1".
        // Lodging and transport flags alone give "住宿 交通", and no flags give an empty string.
        StringBuilder promoteType = new StringBuilder();

        if ("1".equals(planBaseSchemeDetail.getLiveFlag())) {
            promoteType.append("住宿");
        }

        if ("1".equals(planBaseSchemeDetail.getMealFlag())) {
            // The separator goes in only when something was already appended, so the result never
            // starts with a space.
            if (!TextUtils.isEmpty(promoteType.toString())) {
                promoteType.append(" ");

            }
            promoteType.append("用餐");
        }

        if ("1".equals(planBaseSchemeDetail.getTrafficFlag())) {
            if (!TextUtils.isEmpty(promoteType.toString())) {
                promoteType.append(" ");
            }
            promoteType.append("交通");
        }

        if ("1".equals(planBaseSchemeDetail.getActivityFlag())) {
            if (!TextUtils.isEmpty(promoteType.toString())) {
                promoteType.append(" ");
            }
            promoteType.append("活动推荐");
        }

        if ("1".equals(planBaseSchemeDetail.getOtherFlag())) {
            if (!TextUtils.isEmpty(promoteType.toString())) {
                promoteType.append(" ");
            }
            promoteType.append("其他");
        }

        return promoteType.toString();
    }

    /**
     *  初始化页面控件事件监听
     */
    private void initViewListener() {
        // Only the back view and the save button are registered with this activity's onClick.
        tvBack.setOnClickListener(this);
        planDetailSaveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen. Save hides the soft keyboard first so the keyboard is gone
        // before saveProduct may show its dialog. The plan_state_switch branch posts message 9
        // when no shared position exists, and otherwise reports code "21033" with the
        // disable_close_reason text.
        switch (v.getId()) {
            case R.id.tv_back:
                LogUtils.e("onClick--------------", "onClick++++++++++++");
                finish();

                break;

            case R.id.plan_state_switch:
                if (!isExistSharePosition) {
                    mHandler.sendEmptyMessage(9);
                } else {
                    broadcastReceiverCallBack(false, "21033", CommonUtils.curseLanguageVa(context, "disable_close_reason"));
                }

                break;

            case R.id.save_all:
                LogUtils.e("点击了保存按钮", "");
                CommonUtils.hideSoftKeyboard(this, planDetailSaveButton);

                saveProduct();

                break;
        }
    }


    /**
     * 加1按钮监听（独立占库）
     */
    class PlusOnClickListener implements View.OnClickListener {
        /**
         * One class serves both plus buttons. A null tvPosLeftNum means stock-in mode; otherwise
         * tvPosLeftNum holds the remaining seats, which cap stock-out. tvOtherPosNumForCheck is
         * the opposite direction's count, and increments happen only while it is 0, which keeps
         * stock-in and stock-out from both being above 0.
         */
        private TextView tvPosNum,tvPosLeftNum,tvOtherPosNumForCheck;
        private String schemeNum;
        private Integer groupPosition;
        private ImageView posInMinusBtn,posInPlusBtn,posOutMinusBtn,posOutPlusBtn;

        public PlusOnClickListener(String schemeNum, Integer groupPosition, TextView tvPosNum,TextView tvPosLeftNum,TextView tvOtherPosNumForCheck,ImageView posInMinusBtn
        ,ImageView posInPlusBtn,ImageView posOutMinusBtn,ImageView posOutPlusBtn) {
            this.tvPosNum = tvPosNum;
            this.tvPosLeftNum = tvPosLeftNum;
            this.schemeNum = schemeNum;
            this.groupPosition = groupPosition;
            this.tvOtherPosNumForCheck = tvOtherPosNumForCheck;
            this.posInMinusBtn = posInMinusBtn;
            this.posInPlusBtn = posInPlusBtn;
            this.posOutMinusBtn = posOutMinusBtn;
            this.posOutPlusBtn = posOutPlusBtn;
        }

        @Override
        public void onClick(View v) {
            // Counts are read back from the TextViews rather than from editStockDetail. An empty
            // text counts as 0, and non-numeric text throws NumberFormatException.
            String resultPosNum = tvPosNum.getText().toString();
            Integer posNum = 0;
            if (!TextUtils.isEmpty(resultPosNum)) {
                posNum = Integer.parseInt(resultPosNum);
            }

            String tvOtherPosNumForCheckText = tvOtherPosNumForCheck.getText().toString();
            Integer tvOtherPosNumForCheckInt = 0;
            if (!TextUtils.isEmpty(tvOtherPosNumForCheckText)) {
                tvOtherPosNumForCheckInt = Integer.parseInt(tvOtherPosNumForCheckText);
            }

            if (tvPosLeftNum == null){//入库时

                // Stock-in has no upper bound here; the count goes up by one whenever the
                // stock-out count is 0, and the new value is written into editStockDetail at this
                // scheme's index.
                if (posNum >= 0 && tvOtherPosNumForCheckInt == 0){
                    tvPosNum.setText("" + (posNum + 1));// 原位置加1

                    editStockDetail.get(groupPosition).setStockInNum(String.valueOf((posNum + 1)));
                    posNum = posNum + 1;
                }

                // Once this count is above 0, the opposite count view is disabled and its buttons
                // get disabled drawables. The opposite buttons' listeners also refuse to change
                // their count, because this count is now not 0.
                if (posNum > 0){
                    tvOtherPosNumForCheck.setEnabled(false);
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);
                }

            } else {//出库时
                String resultPosLeftNum = tvPosLeftNum.getText().toString();
                Integer posLeftNum = 0;
                if (!TextUtils.isEmpty(resultPosLeftNum)) {
                    posLeftNum = Integer.parseInt(resultPosLeftNum);
                }

                // Stock-out rises only while it is below the remaining seats. With 3 remaining, 2
                // becomes 3, and 3 stays 3. With 0 remaining the button never changes the count.
                if (posNum >= 0 && posLeftNum > posNum && tvOtherPosNumForCheckInt == 0){
                    tvPosNum.setText("" + (posNum + 1));// 原位置加1

                    editStockDetail.get(groupPosition).setStockOutNum(String.valueOf((posNum + 1)));
                    posNum = posNum + 1;
                }

                if (posNum >0 ){
                    tvOtherPosNumForCheck.setEnabled(false);
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);
                }

            }

            //数值为0时使用标题文字颜色，否则显示黑色
            if(tvOtherPosNumForCheckText.equals("0")){
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.black));
            }

            // The colour for this count uses the text after the change, so a count of 0 is shown
            // in the title colour and any other count in black.
            if(tvPosNum.getText().toString().equals("0")){
                tvPosNum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvPosNum.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * 减1按钮监听（独立占库）
     */
    class MinusOnClickListener implements View.OnClickListener {
        /**
         * Mirror of PlusOnClickListener: the same mode rule, where a null tvPosLeftNum means
         * stock-in, and the same rule that the opposite count must be 0. It decrements by one and
         * never goes below 0.
         */
        private TextView tvPosNum,tvPosLeftNum,tvOtherPosNumForCheck;
        private String schemeNum;
        private Integer groupPosition;
        private ImageView posInMinusBtn,posInPlusBtn,posOutMinusBtn,posOutPlusBtn;

        public MinusOnClickListener(String schemeNum, Integer groupPosition, TextView tvPosNum, TextView tvPosLeftNum, TextView tvOtherPosNumForCheck
                ,ImageView posInMinusBtn ,ImageView posInPlusBtn,ImageView posOutMinusBtn
                ,ImageView posOutPlusBtn) {
            this.tvPosNum = tvPosNum;
            this.tvPosLeftNum = tvPosLeftNum;
            this.schemeNum = schemeNum;
            this.groupPosition = groupPosition;
            this.tvOtherPosNumForCheck = tvOtherPosNumForCheck;
            this.posInMinusBtn = posInMinusBtn;
            this.posInPlusBtn = posInPlusBtn;
            this.posOutMinusBtn = posOutMinusBtn;
            this.posOutPlusBtn = posOutPlusBtn;
        }

        @Override
        public void onClick(View v) {
            String resultPosNum = tvPosNum.getText().toString();
            Integer posNum = 0;
            if (!TextUtils.isEmpty(resultPosNum)) {
                posNum = Integer.parseInt(resultPosNum);
            }

            String tvOtherPosNumForCheckText = tvOtherPosNumForCheck.getText().toString();
            Integer tvOtherPosNumForCheckInt = 0;
            if (!TextUtils.isEmpty(tvOtherPosNumForCheckText)) {
                tvOtherPosNumForCheckInt = Integer.parseInt(tvOtherPosNumForCheckText);
            }

            if(tvPosLeftNum == null){//入库时

                // Decrements only from a positive count. For example 1 becomes 0 and is written
                // into stockInNum; a count already at 0 is left as it is.
                if (posNum > 0 && tvOtherPosNumForCheckInt == 0){
                    tvPosNum.setText("" + (posNum - 1));// 原位置减1

                    editStockDetail.get(groupPosition).setStockInNum(String.valueOf((posNum - 1)));
                    posNum = posNum - 1;
                }

                if (posNum > 0){
                    tvOtherPosNumForCheck.setEnabled(false);
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }

            } else {//出库时
                String resultPosLeftNum = tvPosLeftNum.getText().toString();
                Integer posLeftNum = 0;

                if (!TextUtils.isEmpty(resultPosLeftNum)) {
                    posLeftNum = Integer.parseInt(resultPosLeftNum);
                }
                // Stock-out also needs at least one remaining seat to decrement, so when remaining
                // is 0 the count stays as it is.
                if (posNum > 0 && posLeftNum > 0 && tvOtherPosNumForCheckInt == 0){
                    tvPosNum.setText("" + (posNum - 1));// 原位置减1

                    editStockDetail.get(groupPosition).setStockOutNum(String.valueOf((posNum - 1)));
                    posNum = posNum - 1;
                }

                if (posNum > 0){
                    tvOtherPosNumForCheck.setEnabled(false);
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }

            }

            //数值为0时使用标题文字颜色，否则显示黑色
            if(tvOtherPosNumForCheckText.equals("0")){
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.black));
            }

            if(tvPosNum.getText().toString().equals("0")){
                tvPosNum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvPosNum.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }
    /**
     * 点击选择时间监听事件【独立占库】
     */
    class clearTimeOnClickListener implements View.OnClickListener {
        /**
         * Opens a day-and-hour picker for one scheme's clear-position time. The picker starts at
         * the values in editStockDetail, and the chosen values are written back there and into the
         * label passed in.
         */
        private String schemeNum;
        private Integer groupPosition;
        private DialogDayHourPicker dialogDayHourPicker;
        private TextView textView;

        public clearTimeOnClickListener(String schemeNum, Integer groupPosition, TextView textView) {
            this.schemeNum = schemeNum;
            this.groupPosition = groupPosition;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // The picker is seeded from the map, not from the label, so it reopens at the last
            // confirmed choice; the defaults are day "1" and hour "18".
            String clearPosDay = editStockDetail.get(groupPosition).getClearPosDay();
            String clearPosHour = editStockDetail.get(groupPosition).getClearPosHour();
            HashMap<String, String> dateHour = new HashMap<String, String>();
            dateHour.put("first", clearPosDay);
            dateHour.put("second", clearPosHour);

            dialogDayHourPicker = new DialogDayHourPicker(NewPlanDetailBakActivity.this, dateHour, new DialogCallback() {
                @Override
                public void refreshUI(String... values) {
                    // The callback expects at least two values, day first and hour second, and
                    // stores both as strings before rebuilding the label from the map.
                    editStockDetail.get(groupPosition).setClearPosDay(values[0]);
                    editStockDetail.get(groupPosition).setClearPosHour(values[1]);
                    String clearPosDay = editStockDetail.get(groupPosition).getClearPosDay();
                    String clearPosHour = editStockDetail.get(groupPosition).getClearPosHour();
                    String clean_time_desc = String.format(getResources().getString(R.string.clean_time_desc), clearPosDay, clearPosHour);

                    textView.setText(clean_time_desc);
                    LogUtils.e("点击了选择时间弹出层：", values[0] + "#" + values[1]);
                    LogUtils.e("填写数值检测：", JSON.toJSONString(editStockDetail));
                }
            });

            // The day range runs from 1 to the value TimeUtils.getDaysBetween gives from today to
            // the plan date; a result of 5 allows days 1 to 5. Hours are always 0 to 23.
            String now = TimeUtils.getDateString(new Date());
            try {
                Integer daysBetween = TimeUtils.getDaysBetween(now, currentPlanDate);
                dialogDayHourPicker.setFirstDigitScope(1, daysBetween);// 在此设置date的取值范围
                dialogDayHourPicker.setSecondDigitScope(0, 23);// 在此设置hour的取值范围
            } catch (ParseException e) {
                FabricHelper.logException(e);
                e.printStackTrace();
                dialogDayHourPicker.setFirstDigitScope(0, 0);// 在此设置date的取值范围
                dialogDayHourPicker.setSecondDigitScope(0, 23);// 在此设置hour的取值范围
            }
            dialogDayHourPicker.show();
            LogUtils.e("填写数值检测：", JSON.toJSONString(editStockDetail));
        }
    }

    private SchemeListExpandAdapter schemeListAdapter;

    /**
     * 便于开关控制显示和隐藏组元素
     */
    private class SchemeListExpandAdapter extends BaseExpandableListAdapter {
        private Context context;

        public SchemeListExpandAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // Dereferences the list without a null check; the adapter is created only after the
            // detail callback has set a non-empty list.
            return schemeDetailArrayList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Walks the list counting up to groupPosition rather than indexing directly; the
            // result is the same element as get(groupPosition).
            Integer currentPos = 0;
            if ((schemeDetailArrayList != null) && (schemeDetailArrayList.size() > 0)) {
                for (PlanBaseSchemeDetail planBaseSchemeDetail : schemeDetailArrayList) {
                    if (currentPos == groupPosition) {
                        return planBaseSchemeDetail;
                    }

                    currentPos++;
                }
            }

            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Integer currentPos = 0;
            if ((schemeDetailArrayList != null) && (schemeDetailArrayList.size() > 0)) {
                for (PlanBaseSchemeDetail planBaseSchemeDetail : schemeDetailArrayList) {
                    if (currentPos == groupPosition) {
                        return planBaseSchemeDetail;
                    }

                    currentPos++;
                }
            }

            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions and the scheme list is not reordered while the screen is open, so
            // reporting stable ids matches what getGroupId and getChildId return.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Log.d("viewlog", "-----getGroupView-----" + groupPosition);
            GroupHolder groupHolder;
            if (convertView == null) {
                // 加载方案布局view
                groupHolder = new GroupHolder();
                convertView = getLayoutInflater().inflate(R.layout.plan_detail_scheme_head, parent, false);
                groupHolder.layoutSchemeDetailTitle = (LinearLayout) convertView.findViewById(R.id.l_scheme_detail_title);

                groupHolder.schemeDetailTitle = (TextView) convertView.findViewById(R.id.scheme_detail_title);
                groupHolder.schemeDetailExpandTag = (TextView) convertView.findViewById(R.id.scheme_detail_expand_tag);

                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            // 动态加载数据
            final PlanBaseSchemeDetail planBaseSchemeDetail = (PlanBaseSchemeDetail) getGroup(groupPosition);

            String title;
            if ("1".equals(planBaseSchemeDetail.getSchemeType())) {
                title = getResources().getString(R.string.foundation_scheme);
            } else {
                title = getResources().getString(R.string.scheme_title) + planBaseSchemeDetail.getSchemeId();
            }

            groupHolder.schemeDetailTitle.setText(title);
            if (isExpanded) {
                groupHolder.schemeDetailExpandTag.setText("-");
            } else {
                groupHolder.schemeDetailExpandTag.setText("+");
            }

            return convertView;
        }

        /**
         *  这里将方案需要显示的子内容分三种状态（关闭 空view ｜ 加载状态 ｜正常显示）
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // An openFlag of "-1" gives type 2, an empty placeholder, and any other value gives
            // type 3, the full form. Recycling hands convertView back per type, so a form is never
            // given a placeholder to reuse.
            PlanBaseSchemeDetail planBaseSchemeDetail = schemeDetailArrayList.get(groupPosition);
            // openFlag为-1时表示该方案关闭
            if ("-1".equals(planBaseSchemeDetail.getOpenFlag())) {
                // 返回空view
                return 2;
            } else {
                // 正常显示
                return 3;
            }
        }

        @Override
        public int getChildTypeCount() {
            // Android requires getChildType to return values from 0 to getChildTypeCount() - 1, so
            // 4 covers types 0 to 3.
            return 4;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // 每个将被展开的元素包含1个元素
            return 1;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Log.d("viewlog", "-----getChildView-----" + groupPosition);

            // Type 1 inflates a progress-bar-only layout and type 2 returns a bare View with no
            // tag; every other type falls through to the full form below.
            int childType = getChildType(groupPosition, childPosition);

            switch (childType) {
                // 加载状态
                case 1:
                    return getLayoutInflater().inflate(R.layout.progressbar_only, parent, false);
                // 返回空view
                case 2:
                    return new View(NewPlanDetailBakActivity.this);
                // 如果方案不是关闭状态就返回正常状态的view
                default:
                    ChildHolder childHolder;
                    // A missing tag also forces a fresh inflate, so a recycled view without a
                    // ChildHolder is never cast.
                    if ((convertView == null) || (convertView.getTag() == null)) {
                        Log.d("viewlog", "else null");

                        childHolder = new ChildHolder();
                        convertView = getLayoutInflater().inflate(R.layout.new_plan_detail_scheme, parent, false);
                        childHolder.scheme_all = (LinearLayout) convertView.findViewById(R.id.scheme_all);
                        childHolder.layoutSchemeDetailContent = (LinearLayout) convertView
                                .findViewById(R.id.l_scheme_detail_content);
                        childHolder.ll_planDateStateRow = (LinearLayout) convertView.findViewById(R.id.ll_planDateStateRow);
                        childHolder.close_ll = (LinearLayout) convertView
                                .findViewById(R.id.close_ll);

                        childHolder.scheme_state_switch_title = (TextView) convertView.findViewById(R.id.scheme_state_switch_title);
                        childHolder.scheme_state_switch = (ImageButton) convertView.findViewById(R.id.scheme_state_switch);
                        childHolder.scheme_loading = (ProgressBar) convertView.findViewById(R.id.scheme_loading);
                        childHolder.occupy_ids_ll = (LinearLayout) convertView.findViewById(R.id.occupy_ids_ll);
                        childHolder.content_ll = (LinearLayout) convertView.findViewById(R.id.content_ll);
                        childHolder.tv_posCleanNotShare = (TextView) convertView.findViewById(R.id.tv_posCleanNotShare);
                        childHolder.tv_posCleanShare = (TextView) convertView.findViewById(R.id.tv_posCleanShare);
                        childHolder.cb_posCleanNotShare = (CheckBox) convertView.findViewById(R.id.cb_posCleanNotShare);
                        childHolder.cb_posCleanShare = (CheckBox) convertView.findViewById(R.id.cb_posCleanShare);
                        childHolder.plan_detail_closed_reason_main = (RadioGroup) convertView.findViewById(R.id.plan_detail_closed_reason_main);
                        childHolder.plan_detail_closed_reason_main_radio_1 = (RadioButton) convertView.findViewById(R.id.plan_detail_closed_reason_main_radio_1);
                        childHolder.plan_detail_closed_reason_detail = (EditText) convertView.findViewById(R.id.plan_detail_closed_reason_detail);
                        childHolder.solution = (EditText) convertView.findViewById(R.id.solution);
                        childHolder.l_plan_detail_order_occupy = (LinearLayout) convertView.findViewById(R.id.l_plan_detail_order_occupy);

                        childHolder.adult_price = (TextView) convertView.findViewById(R.id.adult_price);
                        childHolder.child_price = (TextView) convertView.findViewById(R.id.child_price);
                        childHolder.single_house = (TextView) convertView.findViewById(R.id.single_house);
                        childHolder.update_app = (TextView) convertView.findViewById(R.id.update_app);
                        childHolder.note = (TextView) convertView.findViewById(R.id.note);
                        childHolder.out_num = (TextView) convertView.findViewById(R.id.out_num);
                        childHolder.operational_digits = (TextView) convertView.findViewById(R.id.operational_digits);
                        childHolder.clear_time_self = (TextView) convertView.findViewById(R.id.clear_time_self);
                        childHolder.into_num = (TextView) convertView.findViewById(R.id.into_num);

                        childHolder.layoutPosIn = (LinearLayout) convertView.findViewById(R.id.l_scheme_detail_pos_in);
                        childHolder.layoutClearTime = (LinearLayout) convertView.findViewById(R.id.l_scheme_detail_clear_time);
                        childHolder.layoutPosLeftTip = (LinearLayout) convertView.findViewById(R.id.l_scheme_detail_pos_left_tip);
                        childHolder.layoutPosOut = (LinearLayout) convertView.findViewById(R.id.l_scheme_detail_pos_out);

                        childHolder.vUpperLinePosIn = convertView.findViewById(R.id.v_upper_line_pos_in);
                        childHolder.vUpperLineClearTime = convertView.findViewById(R.id.v_upper_line_clear_time);
                        childHolder.vUpperLinePosLeftTip = convertView.findViewById(R.id.v_upper_line_pos_left_tip);

                        childHolder.layoutSchemeAdditionalBlock = (LinearLayout) convertView.findViewById(R.id.l_scheme_additional_block);
                        childHolder.schemeDetailAgencyAdult = (TextView) convertView.findViewById(R.id.scheme_detail_agency_adult);
                        childHolder.schemeDetailAgencyChild = (TextView) convertView.findViewById(R.id.scheme_detail_agency_child);
                        childHolder.schemeDetailAgencyRoom = (TextView) convertView.findViewById(R.id.scheme_detail_agency_room);
                        childHolder.schemeDetailPromoteType = (TextView) convertView.findViewById(R.id.scheme_detail_promote_type);
                        childHolder.schemeDetailPromoteRemark = (TextView) convertView.findViewById(R.id.scheme_detail_promote_remark);
                        childHolder.schemeDetailAddRoomType = (TextView) convertView.findViewById(R.id.scheme_detail_add_room_type);
                        childHolder.schemeDetailAddRoomRemark = (TextView) convertView.findViewById(R.id.scheme_detail_add_room_remark);
                        childHolder.schemeDetailStockInNum = (TextView) convertView.findViewById(R.id.scheme_detail_stock_in_num);
                        childHolder.schemeDetailStockOutNum = (TextView) convertView.findViewById(R.id.scheme_detail_stock_out_num);

                        childHolder.schemeDetailStockLeft = (TextView) convertView.findViewById(R.id.scheme_detail_stock_left);
                        childHolder.schemeDetailStockClearTime = (TextView) convertView.findViewById(R.id.scheme_detail_stock_clear_time);
                        childHolder.schemeDetailPosInMinusBtn = (ImageView) convertView.findViewById(R.id.scheme_detail_stock_in_minus);
                        childHolder.schemeDetailPosInPlusBtn = (ImageView) convertView.findViewById(R.id.scheme_detail_stock_in_plus);
                        childHolder.schemeDetailPosOutMinusBtn = (ImageView) convertView.findViewById(R.id.scheme_detail_stock_out_minus);
                        childHolder.schemeDetailPosOutPlusBtn = (ImageView) convertView.findViewById(R.id.scheme_detail_stock_out_plus);

                        childHolder.adultCurrencyType = (TextView) convertView.findViewById(R.id.tv_adult_currency_type);
                        childHolder.childCurrencyType = (TextView) convertView.findViewById(R.id.tv_child_currency_type);
                        childHolder.roomCurrencyType = (TextView) convertView.findViewById(R.id.tv_room_currency_type);

                        // The holder is stored in the tag; the else branch reuses it, so every
                        // field below must be reset on each bind, or it keeps values from another
                        // scheme.
                        convertView.setTag(childHolder);
                    } else {
                        Log.d("viewlog", "else not null");
                        childHolder = (ChildHolder) convertView.getTag();
                    }

                    // 配置各字段的文本内容
                    childHolder.adult_price.setText(CommonUtils.curseLanguageVa(context, "adult_price"));
                    childHolder.child_price.setText(CommonUtils.curseLanguageVa(context, "child_price"));
                    childHolder.single_house.setText(CommonUtils.curseLanguageVa(context, "single_house"));
                    childHolder.update_app.setText(CommonUtils.curseLanguageVa(context, "update_app"));
                    childHolder.note.setText(CommonUtils.curseLanguageVa(context, "note"));

                    childHolder.into_num.setText(CommonUtils.curseLanguageVa(context, "into_num"));

                    childHolder.clear_time_self.setText(CommonUtils.curseLanguageVa(context, "clear_time_self"));
                    childHolder.operational_digits.setText(CommonUtils.curseLanguageVa(context, "operational_digits"));
                    childHolder.out_num.setText(CommonUtils.curseLanguageVa(context, "out_num"));

                    // The not-share checkbox is set checked on every bind. The share checkbox and
                    // its label colour follow outShare.
                    childHolder.cb_posCleanNotShare.setChecked(true);
                    childHolder.tv_posCleanNotShare.setTextColor(getResources().getColor(R.color.global_theme_color));

                    // The previous listener is removed before setChecked. Otherwise restoring this
                    // scheme's state on a recycled view would fire the old listener and write
                    // outShare into the scheme bound there before.
                    childHolder.cb_posCleanShare.setOnCheckedChangeListener(null);
                    // Checked unless outShare is "2", so "1" or a missing value shows checked.
                    childHolder.cb_posCleanShare.setChecked(!"2".equals(editPlanDetail.get(groupPosition).getOutShare()));
                    childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));

                    if ("1".equals(editPlanDetail.get(groupPosition).getOutShare())) {
                        childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                    } else if ("2".equals(editPlanDetail.get(groupPosition).getOutShare())) {
                        childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                    }

                    /**
                     * 根据备注类型选中对应的关闭原因
                     */
                    int radioSelectedPosition = -1;
                    switch (editPlanDetail.get(groupPosition).getRemarkType()) {
                        case "1":
                            radioSelectedPosition = 0;

                            break;
                        case "2":
                            radioSelectedPosition = 1;

                            break;
                        case "3":
                            radioSelectedPosition = 2;

                            break;
                    }
                    switch (radioSelectedPosition) {
                        case 0:
                            childHolder.plan_detail_closed_reason_main.check(R.id.plan_detail_closed_reason_main_radio_1);

                            break;
                        case 1:
                            childHolder.plan_detail_closed_reason_main.check(R.id.plan_detail_closed_reason_main_radio_2);

                            break;
                        case 2:
                            childHolder.plan_detail_closed_reason_main.check(R.id.plan_detail_closed_reason_main_radio_3);

                            break;
                    }

                    // Keeps the model in step with the checkbox: checked stores outShare "1" with
                    // the theme colour, unchecked stores "2" with the dimmed colour.
                    childHolder.cb_posCleanShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));

                                editPlanDetail.get(groupPosition).setOutShare("1");
                            } else {
                                childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));

                                editPlanDetail.get(groupPosition).setOutShare("2");
                            }
                        }
                    });

                    // Tapping the label toggles the checkbox too. setChecked also fires the
                    // listener above, which writes the same outShare value again.
                    childHolder.tv_posCleanShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (childHolder.cb_posCleanShare.isChecked()) {
                                editPlanDetail.get(groupPosition).setOutShare("2");
                                childHolder.cb_posCleanShare.setChecked(false);
                                childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                            } else {
                                editPlanDetail.get(groupPosition).setOutShare("1");
                                childHolder.cb_posCleanShare.setChecked(true);
                                childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                            }
                        }
                    });

                    // The chosen close-reason radio is stored as remark type "1", "2" or "3" for
                    // this scheme.
                    childHolder.plan_detail_closed_reason_main
                            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    switch (checkedId) {
                                        case R.id.plan_detail_closed_reason_main_radio_1:
                                            editPlanDetail.get(groupPosition).setRemarkType("1");

                                            break;
                                        case R.id.plan_detail_closed_reason_main_radio_2:
                                            editPlanDetail.get(groupPosition).setRemarkType("2");

                                            break;
                                        case R.id.plan_detail_closed_reason_main_radio_3:
                                            editPlanDetail.get(groupPosition).setRemarkType("3");

                                            break;
                                    }
                                }
                            });

                    // The watcher attached in an earlier bind is removed first. A recycled
                    // EditText would otherwise keep writing close-reason text into the scheme it
                    // showed before.
                    childHolder.plan_detail_closed_reason_detail.removeTextChangedListener(childHolder.reasonWatcher);
                    childHolder.reasonWatcher = new TextWatcher() {
                                public void afterTextChanged(Editable s) {
                                    // Every edit replaces the whole remark with the current text
                                    // of the field.
                                    editPlanDetail.get(groupPosition).setRemark(s.toString());
                                }

                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }
                            };
                    childHolder.plan_detail_closed_reason_detail.addTextChangedListener(childHolder.reasonWatcher);

                    // The hint is built with Html.fromHtml so a red asterisk comes before the
                    // solution label, marking the field as needed for closing schemes that have
                    // occupy ids.
                    childHolder.solution.setHint(Html.fromHtml("<font color='red'>" + "*" + "</font>" + getResources().getString(R.string.solution)));
                    // Same detach-then-attach pattern as the reason field; the solution text
                    // becomes resolveMethod, which saveProduct checks.
                    childHolder.solution.removeTextChangedListener(childHolder.solutionWatcher);
                    childHolder.solutionWatcher = new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            // Clearing the field stores an empty string, which saveProduct treats
                            // as missing.
                            editPlanDetail.get(groupPosition).setResolveMethod(s.toString());
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    };
                    childHolder.solution.addTextChangedListener(childHolder.solutionWatcher);

                    String stockInNum = editStockDetail.get(groupPosition).getStockInNum();
                    String stockOutNum = editStockDetail.get(groupPosition).getStockOutNum();

                    Log.d("viewlog", "stockIn = " + stockInNum + ", pos = " + groupPosition);
                    Log.d("viewlog", "stockOut = " + stockOutNum + ", pos = " + groupPosition);

                    childHolder.schemeDetailStockInNum.setText(stockInNum);
                    childHolder.schemeDetailStockOutNum.setText(stockOutNum);

                    // Both counts are parsed with Integer.parseInt, so they must be numeric
                    // strings. A positive stock-in disables the whole stock-out side; for example
                    // in "2" with out "0" disables and greys the out buttons and shows the in
                    // count in black.
                    if (Integer.parseInt(stockInNum) > 0) {
                        childHolder.schemeDetailStockOutNum.setEnabled(false);
                        childHolder.schemeDetailPosOutMinusBtn.setEnabled(false);
                        childHolder.schemeDetailPosOutPlusBtn.setEnabled(false);
                        childHolder.schemeDetailPosOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                        childHolder.schemeDetailPosOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                        childHolder.schemeDetailStockInNum.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        childHolder.schemeDetailStockOutNum.setEnabled(true);
                        childHolder.schemeDetailPosOutMinusBtn.setEnabled(true);
                        childHolder.schemeDetailPosOutPlusBtn.setEnabled(true);
                        childHolder.schemeDetailPosOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                        childHolder.schemeDetailPosOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                        childHolder.schemeDetailStockInNum.setTextColor(getResources().getColor(R.color.global_detail_title_text));
                    }

                    // Same rule the other way: a positive stock-out locks the stock-in side. With
                    // both counts at 0, both sides stay enabled and both counts use the title
                    // colour.
                    if (Integer.parseInt(stockOutNum) > 0) {
                        childHolder.schemeDetailStockInNum.setEnabled(false);
                        childHolder.schemeDetailPosInMinusBtn.setEnabled(false);
                        childHolder.schemeDetailPosInPlusBtn.setEnabled(false);
                        childHolder.schemeDetailPosInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                        childHolder.schemeDetailPosInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                        childHolder.schemeDetailStockOutNum.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        childHolder.schemeDetailStockInNum.setEnabled(true);
                        childHolder.schemeDetailPosInMinusBtn.setEnabled(true);
                        childHolder.schemeDetailPosInPlusBtn.setEnabled(true);
                        childHolder.schemeDetailPosInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                        childHolder.schemeDetailPosInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                        childHolder.schemeDetailStockOutNum.setTextColor(getResources().getColor(R.color.global_detail_title_text));
                    }

                    PlanBaseSchemeDetail planBaseSchemeDetail = (PlanBaseSchemeDetail) getChild(groupPosition, childPosition);

                    final String schemeName = planBaseSchemeDetail.getSchemeName();
                    final String schemeType = planBaseSchemeDetail.getSchemeType();
                    // flagForGroupOrig is the server's state for the scheme. flagForGroup is the
                    // user's choice: "0" closed, "1" opened, "-1" untouched.
                    String flagForGroupOrig = planBaseSchemeDetail.getOpenFlag();
                    String flagForGroup = editPlanDetail.get(groupPosition).getGroupOperateStatus();

                    Log.d("viewlog", "flagForGroupOrig = " + flagForGroupOrig + ", flagForGroup = " + flagForGroup);

                    String planStateText = "";
                    String plan_state_format = CommonUtils.curseLanguageVa(NewPlanDetailBakActivity.this, "plan_state");
                    // The switch is hidden when no productId was passed in.
                    if (TextUtils.isEmpty(passBundle.get("productId"))) {
                        childHolder.scheme_state_switch.setVisibility(View.GONE);
                    } else {
                        childHolder.scheme_state_switch.setVisibility(View.VISIBLE);
                    }
                    // An explicit close shows the close panel (share options, reasons, solution)
                    // instead of the content rows.
                    if ("0".equals(flagForGroup)) {
                        planStateText = String.format(plan_state_format, getResources().getString(R.string.close));
                        childHolder.scheme_state_switch.setImageResource(R.drawable.switch_off);

                        childHolder.close_ll.setVisibility(View.VISIBLE);
                        childHolder.content_ll.setVisibility(View.GONE);

                        //售后共享选择区域处理
                        if ("1".equals(schemeType)) {
                            /*基础方案汇总所有方案的占位单号*/
                            ArrayList<String> currentSchenmeIds = new ArrayList<>();

                            // Rows from an earlier bind are removed first, so rebinding never
                            // duplicates them.
                            if (childHolder.l_plan_detail_order_occupy.getChildCount() > 0) {
                                childHolder.l_plan_detail_order_occupy.removeAllViews();
                            }

                            for (int i = 0; i < schemeDetailArrayListSize; i++) {
                                PlanBaseSchemeDetail detailInfo = schemeDetailArrayList.get(i);

                                // Schemes without ids add no row, and their ids are not added to
                                // the gathered list.
                                if (!(detailInfo.getIds() == null || detailInfo.getIds().size() <= 0)) {
                                    currentSchenmeIds.addAll(detailInfo.getIds());

                                    View child = LayoutInflater.from(NewPlanDetailBakActivity.this).inflate(R.layout.new_occupy_ids_layout, childHolder.l_plan_detail_order_occupy, false);
                                    TextView id_fornt = (TextView) child.findViewById(R.id.id_fornt);
                                    TextView plan_detail_order_occupy = (TextView) child.findViewById(R.id.plan_detail_order_occupy);

                                    String schemeTitle = "";
                                    if ("1".equals(detailInfo.getSchemeType())) {
                                        schemeTitle = getResources().getString(R.string.foundation_scheme);
                                    } else {
                                        schemeTitle = getResources().getString(R.string.scheme_title) + detailInfo.getSchemeId();
                                    }
                                    id_fornt.setText(schemeTitle);

                                    StringBuilder sBuilder = new StringBuilder();
                                    for (int j = 0; j < detailInfo.getIds().size(); j++) {
                                        sBuilder.append(detailInfo.getIds().get(j));
                                        sBuilder.append(",");
                                    }
                                    // The scheme has at least one id here, so the joined text ends
                                    // in a comma for deleteCharAt to remove; ids "101" and "102"
                                    // give "101,102".
                                    sBuilder.deleteCharAt(sBuilder.lastIndexOf(","));
                                    plan_detail_order_occupy.setText(sBuilder.toString());

                                    childHolder.l_plan_detail_order_occupy.addView(child);
                                }
                            }

                            // The gathered ids are stored on the base scheme's status entry, which
                            // makes saveProduct ask for a solution before the save. With no ids,
                            // the occupy block is hidden.
                            if (currentSchenmeIds.size() > 0) {
                                editPlanDetail.get(groupPosition).setIds(currentSchenmeIds);

                                childHolder.occupy_ids_ll.setVisibility(View.VISIBLE);
                            } else {
                                childHolder.occupy_ids_ll.setVisibility(View.GONE);
                            }
                        } else {/*其他方案只显示自身的占位单号*/
                            ArrayList<String> retSchemeIds = planBaseSchemeDetail.getIds();
                            if ((retSchemeIds != null) && (retSchemeIds.size() > 0)) {
                                // A non-base scheme stores and shows only its own ids, in a single
                                // row labelled scheme_title plus its scheme id.
                                editPlanDetail.get(groupPosition).setIds(retSchemeIds);

                                childHolder.occupy_ids_ll.setVisibility(View.VISIBLE);

                                if (childHolder.l_plan_detail_order_occupy.getChildCount() > 0) {
                                    childHolder.l_plan_detail_order_occupy.removeAllViews();
                                }

                                View child = LayoutInflater.from(NewPlanDetailBakActivity.this).inflate(R.layout.new_occupy_ids_layout, childHolder.l_plan_detail_order_occupy, false);
                                TextView id_fornt = (TextView) child.findViewById(R.id.id_fornt);
                                TextView plan_detail_order_occupy = (TextView) child.findViewById(R.id.plan_detail_order_occupy);

                                id_fornt.setText(getResources().getString(R.string.scheme_title) + planBaseSchemeDetail.getSchemeId());

                                StringBuilder sBuilder = new StringBuilder();
                                for (int k = 0; k < retSchemeIds.size(); k++) {
                                    sBuilder.append(retSchemeIds.get(k));
                                    sBuilder.append(",");
                                }
                                sBuilder.deleteCharAt(sBuilder.lastIndexOf(","));
                                plan_detail_order_occupy.setText(sBuilder.toString());

                                childHolder.l_plan_detail_order_occupy.addView(child);
                            } else {
                                childHolder.occupy_ids_ll.setVisibility(View.GONE);
                            }
                        }
                    } else if ("1".equals(flagForGroup)) {
                        planStateText = String.format(plan_state_format, getResources().getString(R.string.open));
                        childHolder.scheme_state_switch.setImageResource(R.drawable.switch_on);
                    } else if ("-1".equals(flagForGroup)) {
                        if ("0".equals(flagForGroupOrig)) {
                            planStateText = String.format(plan_state_format, getResources().getString(R.string.close));
                            childHolder.scheme_state_switch.setImageResource(R.drawable.switch_off);
                        } else if ("1".equals(flagForGroupOrig)) {
                            planStateText = String.format(plan_state_format, getResources().getString(R.string.open));
                            childHolder.scheme_state_switch.setImageResource(R.drawable.switch_on);

                            childHolder.close_ll.setVisibility(View.GONE);
                            childHolder.content_ll.setVisibility(View.VISIBLE);
                        }
                    }
                    childHolder.scheme_state_switch_title.setText(planStateText);

                    // Each tap flips the scheme between the server state and its opposite. From
                    // "-1", server-closed becomes "1" and server-open becomes "0". From "1" on a
                    // server-closed scheme, or "0" on a server-open one, it returns to "-1". For
                    // the base scheme, openFlag follows the new state.
                    childHolder.scheme_state_switch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status is read again at click time rather than taken from the
                            // bind, because other taps may have changed it since the view was
                            // bound.
                            String flagForGroup = editPlanDetail.get(groupPosition).getGroupOperateStatus();
                            if ("0".equals(flagForGroup)) {
                                if ("1".equals(flagForGroupOrig)) {
                                    editPlanDetail.get(groupPosition).setGroupOperateStatus("-1");
                                }

                                if ("1".equals(schemeType)) {
                                    openFlag = "1";
                                }
                            } else if ("1".equals(flagForGroup)) {
                                if ("0".equals(flagForGroupOrig)) {
                                    editPlanDetail.get(groupPosition).setGroupOperateStatus("-1");
                                }

                                if ("1".equals(schemeType)) {
                                    openFlag = "0";
                                    // 基础方案关闭时，其余方案恢复为未操作状态
                                    if (editPlanDetail.size() > 1) {
                                        // Closing the base scheme resets every other index from 1
                                        // upward to "-1". This assumes the base scheme sits at
                                        // index 0 and that the map keys run without gaps from 0.
                                        for (int i = 1; i < editPlanDetail.size(); i++) {
                                            editPlanDetail.get(i).setGroupOperateStatus("-1");
                                        }
                                    }
                                }
                            } else if ("-1".equals(flagForGroup)) {
                                if ("0".equals(flagForGroupOrig)) {
                                    editPlanDetail.get(groupPosition).setGroupOperateStatus("1");
                                    if ("1".equals(schemeType)) {
                                        openFlag = "1";
                                    }
                                } else if ("1".equals(flagForGroupOrig)) {
                                    editPlanDetail.get(groupPosition).setGroupOperateStatus("0");
                                    if ("1".equals(schemeType)) {
                                        openFlag = "0";
                                        // 基础方案关闭时，其余方案恢复为未操作状态
                                        if (editPlanDetail.size() > 1) {
                                            for (int i = 1; i < editPlanDetail.size(); i++) {
                                                editPlanDetail.get(i).setGroupOperateStatus("-1");
                                            }
                                        }
                                    }
                                }
                            }

                            // Every scheme not explicitly closed loses its occupy ids. The rebind
                            // that follows puts them back only for schemes still in state "0", so
                            // saveProduct checks solutions only for closed schemes.
                            for (PlanDetailPageStatus status : editPlanDetail.values()) {
                                if (!"0".equals(status.getGroupOperateStatus())) {
                                    status.setIds(null);
                                }
                            }

                            // notifyDataSetChanged rebinds every child, because closing the base
                            // scheme changes openFlag, which other schemes' views read.
                            notifyDataSetChanged();
                        }
                    });

                    // The base scheme hides the extra block and always shows its state row. Other
                    // schemes show promote types and remark, and follow openFlag: when the base is
                    // closed ("0") their state row is hidden and their content forced visible, and
                    // when it is open ("1") the row is shown.
                    if ("1".equals(planBaseSchemeDetail.getSchemeType())) {
                        childHolder.layoutSchemeAdditionalBlock.setVisibility(View.GONE);

                        childHolder.vUpperLinePosIn.setVisibility(View.GONE);
                        childHolder.ll_planDateStateRow.setVisibility(View.VISIBLE);
                    } else {
                        childHolder.vUpperLinePosIn.setVisibility(View.VISIBLE);
                        childHolder.layoutSchemeAdditionalBlock.setVisibility(View.VISIBLE);

                        childHolder.schemeDetailPromoteType.setText(getPromoteType(planBaseSchemeDetail));

                        childHolder.schemeDetailPromoteRemark.setText(planBaseSchemeDetail.getRemark());

                        if ("0".equals(openFlag)) {
                            childHolder.ll_planDateStateRow.setVisibility(View.GONE);
                            childHolder.content_ll.setVisibility(View.VISIBLE);
                            childHolder.close_ll.setVisibility(View.GONE);
                        } else if ("1".equals(openFlag)) {
                            childHolder.ll_planDateStateRow.setVisibility(View.VISIBLE);
                        }
                    }

                    // When productMode is above 0, the stock rows and their divider lines are
                    // hidden, whatever the scheme type.
                    if (productMode > 0) {
                        childHolder.layoutPosIn.setVisibility(View.GONE);
                        childHolder.layoutClearTime.setVisibility(View.GONE);
                        childHolder.layoutPosLeftTip.setVisibility(View.GONE);
                        childHolder.layoutPosOut.setVisibility(View.GONE);

                        childHolder.vUpperLinePosIn.setVisibility(View.GONE);
                        childHolder.vUpperLineClearTime.setVisibility(View.GONE);
                        childHolder.vUpperLinePosLeftTip.setVisibility(View.GONE);
                    }

                    // Remaining seats from the scheme, with empty text counting as 0. At 0 the out
                    // buttons are greyed here, and the out plus listener also refuses to increment
                    // because the remaining seats are not above the current count.
                    String schemePosLeftAvailable = planBaseSchemeDetail.getPosLeftAvailable();
                    Integer schemeStockLeft = 0;
                    if (!TextUtils.isEmpty(schemePosLeftAvailable)) {
                        schemeStockLeft = Integer.parseInt(schemePosLeftAvailable);
                    }

                    childHolder.schemeDetailStockLeft.setText("" + schemeStockLeft);
                    if (schemeStockLeft == 0) {
                        childHolder.schemeDetailPosOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                        childHolder.schemeDetailPosOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                    }

                    // The clear time label is rebuilt from the map on every bind, so a picker
                    // change stays shown after the view is recycled.
                    String clearPosDay = editStockDetail.get(groupPosition).getClearPosDay();
                    String clearPosHour = editStockDetail.get(groupPosition).getClearPosHour();

                    String clean_time_desc = String.format(getResources().getString(R.string.clean_time_desc), clearPosDay, clearPosHour);

                    childHolder.schemeDetailStockClearTime.setText(clean_time_desc);

                    childHolder.schemeDetailAgencyAdult.setText(planBaseSchemeDetail.getCostAdult());
                    childHolder.schemeDetailAgencyChild.setText(planBaseSchemeDetail.getCostChild());
                    childHolder.schemeDetailAgencyRoom.setText(planBaseSchemeDetail.getSingleRoomPrice());

                    //货币单位
                    childHolder.adultCurrencyType.setText(planBaseSchemeDetail.getForeignCurrencyType());
                    childHolder.childCurrencyType.setText(planBaseSchemeDetail.getForeignCurrencyType());
                    childHolder.roomCurrencyType.setText(planBaseSchemeDetail.getForeignCurrencyType());

                    // The in buttons get a null limit view, which selects stock-in mode, with the
                    // out count as the opposite. The out buttons get the remaining-seats view as
                    // limit and the in count as opposite. Every bind attaches new listeners bound
                    // to the current group position, replacing the old ones.
                    childHolder.schemeDetailPosInMinusBtn.setOnClickListener(new MinusOnClickListener(schemeName, groupPosition, childHolder.schemeDetailStockInNum, null, childHolder.schemeDetailStockOutNum
                            , childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn
                            , childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));
                    childHolder.schemeDetailPosInPlusBtn.setOnClickListener(new PlusOnClickListener(schemeName, groupPosition, childHolder.schemeDetailStockInNum, null, childHolder.schemeDetailStockOutNum
                            , childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn
                            , childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));

                    childHolder.schemeDetailPosOutMinusBtn.setOnClickListener(new MinusOnClickListener(schemeName, groupPosition, childHolder.schemeDetailStockOutNum, childHolder.schemeDetailStockLeft, childHolder.schemeDetailStockInNum
                            , childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn
                            , childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));
                    childHolder.schemeDetailPosOutPlusBtn.setOnClickListener(new PlusOnClickListener(schemeName, groupPosition, childHolder.schemeDetailStockOutNum, childHolder.schemeDetailStockLeft, childHolder.schemeDetailStockInNum
                            , childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn
                            , childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));

                    // The picker listener is attached again on each bind, so it writes to the
                    // scheme this view now shows.
                    childHolder.schemeDetailStockClearTime.setOnClickListener(new clearTimeOnClickListener(schemeName, groupPosition, childHolder.schemeDetailStockClearTime));

                    return convertView;
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the header views between binds. Only the title, expand tag and title layout are
         * filled in getGroupView.
         */
        class GroupHolder {
            LinearLayout layoutSchemeDetailTitle;
            LinearLayout layoutSchemeDetailContent;
            TextView schemeDetailExpandTag;
            TextView schemeDetailTitle;
            ImageView schemeDetailExpand;
        }

        /**
         * Caches the child form's views, plus the two TextWatchers last attached, so the next bind
         * can detach them before attaching new ones.
         */
        class ChildHolder {
            LinearLayout layoutSchemeDetailContent;
            LinearLayout l_plan_detail_order_occupy;
            TextWatcher reasonWatcher;
            TextWatcher solutionWatcher;
            EditText solution;
            EditText plan_detail_closed_reason_detail;
            RadioGroup plan_detail_closed_reason_main;
            RadioButton plan_detail_closed_reason_main_radio_1;
            LinearLayout occupy_ids_ll;
            LinearLayout content_ll;
            LinearLayout ll_planDateStateRow;
            LinearLayout close_ll;
            TextView tv_posCleanNotShare;
            TextView tv_posCleanShare;
            CheckBox cb_posCleanNotShare;
            CheckBox cb_posCleanShare;

            TextView adult_price;
            TextView child_price;
            TextView single_house;
            TextView update_app;
            TextView note;
            TextView out_num;
            TextView operational_digits;
            TextView clear_time_self;
            TextView into_num;

            LinearLayout scheme_all;
            TextView scheme_state_switch_title;
            ImageButton scheme_state_switch;
            ProgressBar scheme_loading;
            LinearLayout layoutSchemeAdditionalBlock;
            TextView schemeDetailAgencyAdult;
            TextView schemeDetailAgencyChild;
            TextView schemeDetailAgencyRoom;
            TextView schemeDetailPromoteType;
            TextView schemeDetailPromoteRemark;
            TextView schemeDetailAddRoomType;
            TextView schemeDetailAddRoomRemark;
            TextView schemeDetailStockInNum;
            TextView schemeDetailStockOutNum;
            TextView schemeDetailStockLeft;
            TextView schemeDetailStockClearTime;
            ImageView schemeDetailPosInMinusBtn;
            ImageView schemeDetailPosInPlusBtn;
            ImageView schemeDetailPosOutMinusBtn;
            ImageView schemeDetailPosOutPlusBtn;
            TextView extra_bed_service;
            TextView extra_bed_service_note;

            LinearLayout layoutPosIn;
            LinearLayout layoutClearTime;
            LinearLayout layoutPosLeftTip;
            LinearLayout layoutPosOut;

            View vUpperLinePosIn;
            View vUpperLineClearTime;
            View vUpperLinePosLeftTip;
            TextView adultCurrencyType;
            TextView childCurrencyType;
            TextView roomCurrencyType;
        }
    }

    /**
     * Mirrors every change of a stock-in count's text into editStockDetail at the stored index, as
     * the raw string, so buildSavePlanDetailPage sees the typed value.
     */
    class schemeDetailStockInNumTextWatcher implements TextWatcher {
        private int mPostion;

        public schemeDetailStockInNumTextWatcher(int position) {
            mPostion = position;
        }

        public void afterTextChanged(Editable s) {
            editStockDetail.get(mPostion).setStockInNum(s.toString());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Same as the stock-in watcher, but for the stock-out count of the scheme at the stored index.
     */
    class schemeDetailStockOutNumTextWatcher implements TextWatcher {
        private int mPostion;

        public schemeDetailStockOutNumTextWatcher(int position) {
            mPostion = position;
        }

        public void afterTextChanged(Editable s) {
            editStockDetail.get(mPostion).setStockOutNum(s.toString());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
