/*
 * Shows one product's plan for a single date, lets the user edit each scheme's stock, clear time
 * and open or closed status, and posts those edits back. onCreate reads the date and ids from the
 * intent extras and calls initProductDetail. That GET reply fills the header and seeds two edit
 * maps keyed by scheme index, and message 1 then builds SchemeListExpandAdapter over the scheme
 * list. The adapter's views and the plus, minus and clear-time listeners write every user edit
 * into those maps. saveProduct turns the maps into a NewPlanDetailPage, posts it, and closes the
 * activity when the reply reports success.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the whole edit state in fields. schemeDetailArrayList, editStockDetail and editPlanDetail
 * must share the same indexes, because the adapter, the counter listeners and the save path all
 * look entries up by group position.
 */
public class NewPlanDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewPlanDetailActivity";
    private Context context;
    private ProduceInfo checkPosLevelInfo;
    /**
     * Parsed from the productMode extra and left at 0 when that extra is empty. Any value above 0
     * hides the stock totals row in message 1 and every per-scheme stock-in, stock-out, clear-time
     * and left-count row in getChildView.
     */
    private int productMode;
    private ExpandableListView planDetailSchemeList;
    private ScrollView svLayoutWithoutHeader;
    private SchemeListExpandAdapter schemeListAdapter;
    private LinearLayout planDetailPosInfo;
    private TextView planDetailPosReserve;
    private TextView planDetailPosUsed;
    private TextView planDetailPosLeft;
    private LinearLayout tripDescLL;
    private TextView tvProductId;
    private TextView tvProductIdLabel;
    private TextView tvTitle;
    private TextView tvBack;
    private TextView tvProductName;
    private TextView tripValue;
    private Button planDetailSaveButton;
    private RelativeLayout layoutPlanDetailAll;
    private LinearLayout layoutBottom;
    /**
     * Holds the whole body of the latest save reply. It is set in saveProduct's success callback
     * just before message 4 is posted, so case 4 always reads the reply of the save that posted
     * it.
     */
    private JSONObject saveResponseJSONObject;
    /**
     * Starts true. The plan_state_switch branch of onClick posts message 9 only when this is
     * false; otherwise it reports error code "21033" with the disable_close_reason text.
     */
    private boolean isExistSharePosition = true;

    private ArrayList<Integer> orderOccupyIds;

    private OrderOccupy orderOccupy;
    private PlanDetail planDetail;
    /**
     * Holds the scheme list from the detail reply. Entry 0 supplies the activity's initial
     * openFlag, and the base-scheme reset in the switch listener starts at key 1, so entry 0 is
     * never reset by it.
     */
    private ArrayList<PlanBaseSchemeDetail> schemeDetailArrayList;
    private Integer planStateVal = 0;
    /**
     * Holds the date string sent as groupDate. It is copied into every seeded stock and status
     * entry, and it also bounds the clear-day picker through TimeUtils.getDaysBetween.
     */
    private String currentPlanDate = "";
    /**
     * Set in message 1, and true only when scheme 0's openFlag is exactly "1". initPlanFlag reads
     * it to decide whether the scheme list may be hidden.
     */
    private boolean isCurrentPlanOpen;
    /**
     * Holds string copies of the launch extras. Bundle.getString yields null for a missing extra,
     * and that null is stored as the value, which is why later reads go through TextUtils.isEmpty.
     */
    private HashMap<String, String> passBundle = new HashMap<String, String>();
    /**
     * Records the scheme count when the seed loop runs. The base scheme's closed view iterates
     * this many entries to gather every scheme's occupy ids.
     */
    private Integer schemeDetailArrayListSize = 0;
    private Integer schemeDetailItemLoadingCount = 0;
    /**
     * Holds the occupy ids joined with commas, without a trailing comma, built in message 2. It
     * stays empty when the occupy reply has no ids.
     */
    private String orderOccupyIdStr = "";
    private Boolean isSchemeLoadingComplete = false;

    private TextView mHeaderBackwardTitle;
    private TextView mHeaderBackwardButton;

    /**
     * One client serves all three requests. saveProduct calls addHeader on this same instance
     * before each post.
     */
    private FinalHttp finalHttp = new FinalHttp();
    private boolean isSharePosLoadingComplete = false;
    /**
     * Holds the activity-wide open flag. It is seeded from scheme 0 in message 1 and changed only
     * by the type "1" scheme's switch. Every non-base child view reads it to decide whether its
     * state row and content show.
     */
    private String openFlag = "0";

    private String cacheId = "";

    // 需要提交的数据
    private HashMap<Integer, SchemeStockDetail> editStockDetail = new HashMap<Integer, SchemeStockDetail>();
    /**
     * Holds per-scheme status edits keyed by the same index as editStockDetail. Each entry starts
     * with groupOperateStatus "-1", which the adapter reads as keeping the scheme's loaded
     * openFlag, and every entry is sent as groupParam on save.
     */
    private HashMap<Integer, PlanDetailPageStatus> editPlanDetail = new HashMap<Integer, PlanDetailPageStatus>();
    /**
     * A single request body is reused across saves. buildSavePlanDetailPage sets stockParam and
     * groupParam only when their maps are non-empty; otherwise the values from an earlier build
     * stay in place.
     */
    private NewPlanDetailPage planDetailPage = new NewPlanDetailPage();

    /**
     * Set by the first failure callback of any request, and never cleared. Later failures
     * therefore skip the error report, so at most one network error is shown while this activity
     * lives.
     */
    private boolean hasBeenPopup = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plan_detail_new);
        context = this;

        // 添加activity到缓存池中
        NbookingApp.getInstance().addActivity(this);

        // 查找header
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvProductName = (TextView) findViewById(R.id.tv_productName_value);
        tvProductId = (TextView) findViewById(R.id.tv_productId_value);
        tvProductIdLabel = (TextView) findViewById(R.id.tv_productId_label);

        ((TextView)findViewById(R.id.zhanwei)).setText(CommonUtils.curseLanguageVa(this, ("zhanwei")));
        ((TextView)findViewById(R.id.qianyue)).setText(CommonUtils.curseLanguageVa(this, ("qianyue")));
        ((TextView)findViewById(R.id.yuwei)).setText(CommonUtils.curseLanguageVa(this, ("more_digits_number")));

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

        // Every later value comes from this bundle, so the caller must launch the activity with
        // extras attached.
        Bundle b = getIntent().getExtras();
        passBundle.put("year", b.getString("year"));
        passBundle.put("month", b.getString("month"));
        passBundle.put("day", b.getString("day"));
        passBundle.put("productId", b.getString("productId"));
        passBundle.put("relayProductId", b.getString("relayProductId"));
        passBundle.put("reviewState", b.getString("reviewState"));
        passBundle.put("weekday", b.getString("weekday"));
        passBundle.put("productMode", b.getString("productMode"));
        passBundle.put("resId", b.getString("resId"));
        passBundle.put("startDate", b.getString("startDate"));
        passBundle.put("tripValue", b.getString("tripValue"));

        // productMode stays 0 unless the extra holds text. A non-numeric value would throw
        // NumberFormatException from onCreate.
        if (!TextUtils.isEmpty(passBundle.get("productMode"))) {
            productMode = Integer.parseInt(passBundle.get("productMode"));
        }

        cacheId = b.getString("cacheId");

        String year = passBundle.get("year");
        String day = passBundle.get("day");
        String month = passBundle.get("month");
        String tempTitleString;

        // When startDate has text, it becomes the plan date and the title adds its weekday name
        // from TimeUtils. Otherwise the date is built from year, month and day, and the title
        // comes from the plan_date_desc format using the passed weekday.
        if (!TextUtils.isEmpty(passBundle.get("startDate"))) {
            currentPlanDate = passBundle.get("startDate");
            Log.i("planDebug", "currentPlanDate=" + currentPlanDate);
            String weekdayName = TimeUtils.getWeekdayName(currentPlanDate);
            tempTitleString = currentPlanDate + "(" + weekdayName + ")";
            tvTitle.setText(tempTitleString);
        } else {
            // No zero padding is added, so the date holds the month and day strings exactly as the
            // extras passed them.
            currentPlanDate = year + "-" + month + "-" + day;
            Log.i("planDebug", "currentPlanDate1=" + currentPlanDate);
            tempTitleString = String.format(getResources().getString(R.string.plan_date_desc), passBundle.get("year"),
                    passBundle.get("month"), passBundle.get("day"), passBundle.get("weekday"));
            tvTitle.setText(tempTitleString);
        }

        // Listeners are attached before the detail request starts, so back works while the loading
        // window is up.
        initViewListener();
        initProductDetail();
        sendAppView(getResources().getString(R.string.ga_gt_product_detail));
    }

    /**
     * 根据计划状态设置方案列表的显示
     */
    public void initPlanFlag(String flag) {
        // flag must parse as an integer. 0 hides the scheme list only while isCurrentPlanOpen is
        // true, and 1 shows it. The last check shows the list whenever the plan is not open, so
        // only an open plan with flag 0 ends up hidden. tempStateString is filled from the
        // plan_state format with the close or open text.
        planStateVal = Integer.parseInt(flag);
        String tempStateString = "";
        String planStateFormat = CommonUtils.curseLanguageVa(this, "plan_state").toString();
        switch (planStateVal) {
            case 0:
                if (isCurrentPlanOpen) {
                    planDetailSchemeList.setVisibility(View.GONE);
                }
                tempStateString = String.format(planStateFormat, getResources().getString(R.string.close));

                break;
            case 1:
                if (isCurrentPlanOpen) {
                    planDetailSchemeList.setVisibility(View.VISIBLE);
                }
                tempStateString = String.format(planStateFormat, getResources().getString(R.string.open));

                if (!isExistSharePosition || !isSharePosLoadingComplete) {}
                break;
        }

        // 当前计划未开放时显示方案列表
        if (!isCurrentPlanOpen) {
            planDetailSchemeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the edit maps into planDetailPage together with the stored login name, session value,
     * productId and resId. A stock entry becomes an operation only when exactly one side is
     * positive. In "3" with out empty gives operate number "3" and status "0". In 0 with out "2"
     * gives "2" and status "1". Both zero, or both positive, adds nothing. Every status entry is
     * sent unchanged.
     */
    public void buildSavePlanDetailPage() {

        planDetailPage.setLoginName(SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
        planDetailPage.setJSESSIONIDADMIT(SharedPreferencesHelper
                .get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));

        planDetailPage.setProductId(passBundle.get("productId"));
        planDetailPage.setBaseResId(passBundle.get("resId"));
        ArrayList<PlanDetailPageStock> stockParamList = new ArrayList<PlanDetailPageStock>();
        ArrayList<PlanDetailPageStatus> groupParamList = new ArrayList<PlanDetailPageStatus>();
        if (editStockDetail.size() > 0) {
            Set<Map.Entry<Integer, SchemeStockDetail>> set = editStockDetail.entrySet();
            Iterator<Map.Entry<Integer, SchemeStockDetail>> it = set.iterator();

            while (it.hasNext()) {
                Map.Entry<Integer, SchemeStockDetail> en = it.next();
                SchemeStockDetail schemeStockDetail = en.getValue();
                int inNum = 0;
                int outNum = 0;
                // Empty counts are read as 0. A non-numeric count would throw
                // NumberFormatException, which the try block in saveProduct catches and logs.
                if (!TextUtils.isEmpty(schemeStockDetail.getStockInNum())) {
                    inNum = Integer.parseInt(schemeStockDetail.getStockInNum());
                }
                if (!TextUtils.isEmpty(schemeStockDetail.getStockOutNum())) {
                    outNum = Integer.parseInt(schemeStockDetail.getStockOutNum());
                }
                PlanDetailPageStock pdpStock = new PlanDetailPageStock();

                if (inNum > 0 && outNum == 0) {
                    pdpStock.setAdditionalResId(schemeStockDetail.getAdditionalResId());
                    pdpStock.setSchemeType(schemeStockDetail.getSchemeType());
                    pdpStock.setSchemeId(schemeStockDetail.getSchemeId());
                    pdpStock.setStockOperateNum(schemeStockDetail.getStockInNum());
                    pdpStock.setStockOperateStatus("0");
                    pdpStock.setClearPosDay(schemeStockDetail.getClearPosDay());
                    pdpStock.setClearPosHour(schemeStockDetail.getClearPosHour());
                    pdpStock.setResId(schemeStockDetail.getResId());
                    pdpStock.setGroupDate(schemeStockDetail.getGroupDate());
                    pdpStock.setSchemeName(schemeStockDetail.getSchemeName());
                    stockParamList.add(pdpStock);
                } else if (inNum == 0 && outNum > 0) {
                    pdpStock.setAdditionalResId(schemeStockDetail.getAdditionalResId());
                    pdpStock.setSchemeType(schemeStockDetail.getSchemeType());
                    pdpStock.setSchemeId(schemeStockDetail.getSchemeId());
                    pdpStock.setStockOperateNum(schemeStockDetail.getStockOutNum());
                    pdpStock.setStockOperateStatus("1");
                    pdpStock.setClearPosDay(schemeStockDetail.getClearPosDay());
                    pdpStock.setClearPosHour(schemeStockDetail.getClearPosHour());
                    pdpStock.setResId(schemeStockDetail.getResId());
                    pdpStock.setGroupDate(schemeStockDetail.getGroupDate());
                    pdpStock.setSchemeName(schemeStockDetail.getSchemeName());
                    stockParamList.add(pdpStock);
                }
            }
            // Set even when no entry qualified, in which case an empty list is sent.
            planDetailPage.setStockParam(stockParamList);
        }
        // Status entries are never filtered, so unchanged schemes still go out with
        // groupOperateStatus "-1".
        if (editPlanDetail.size() > 0) {
            Set<Map.Entry<Integer, PlanDetailPageStatus>> set = editPlanDetail.entrySet();
            Iterator<Map.Entry<Integer, PlanDetailPageStatus>> it = set.iterator();
            while (it.hasNext()) {

                Map.Entry<Integer, PlanDetailPageStatus> en = it.next();
                groupParamList.add(en.getValue());
            }
            planDetailPage.setGroupParam(groupParamList);
        }

    }

    /**
     * 获取产品信息
     */
    public void initProductDetail() {

        // Queries the detail endpoint for this product, plan date and resource. productId or resId
        // is null when the matching extra was missing.
        AjaxParams params = new AjaxParams(true);
        params.put("productId", passBundle.get("productId"));
        params.put("groupDate", currentPlanDate);
        params.put("resType", "27");
        params.put("resId", passBundle.get("resId"));

        finalHttp.get(UrlConstant.NEW_GT_PRODUCT_DETAIL, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Posts message 5 to show the loading window after 200 ms. Both result callbacks
                // post the dismiss, message 6, with the same delay. Because they run later than
                // this call, the dismiss is always queued behind the show.
                mHandler.sendEmptyMessageDelayed(5, 200);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                HashMap<String, Object> parseApiResultCode = VolleyHelper.parseApiResultCode(t);
                // The success flag, error code and message are reported first. The data part is
                // parsed afterwards whatever that flag says.
                broadcastReceiverCallBack((Boolean) parseApiResultCode.get("success"), (String) parseApiResultCode.get("errorCode"), (String) parseApiResultCode.get("msg"));
                planDetail = JSON.parseObject(VolleyHelper.parseApiResult(t), PlanDetail.class);

                if (!TextUtils.isEmpty(planDetail.getResName())) {
                    tvProductName.setText(planDetail.getResName());
                }
                // With no product id in the reply, the label switches to res_id and the resource
                // id is shown instead.
                if (!TextUtils.isEmpty(planDetail.getProductId())) {
                    tvProductId.setText(planDetail.getProductId());
                } else {
                    tvProductIdLabel.setText(getString(R.string.res_id));
                    tvProductId.setText(planDetail.getResId());
                }

                if (!TextUtils.isEmpty(planDetail.getJourneyName())) {
                    tripDescLL.setVisibility(View.VISIBLE);
                    tripValue.setText(planDetail.getJourneyName());
                }

                schemeDetailArrayList = planDetail.getSchemeList();
                // Each scheme gets a stock entry and a status entry under its list index j, the
                // same index the adapter later receives as groupPosition. The defaults are a clear
                // time of day "1" and hour "18", status "-1" (unchanged), remark type "1" and
                // outShare "1" (shared).
                if (schemeDetailArrayList != null && schemeDetailArrayList.size() > 0) {
                    schemeDetailArrayListSize = schemeDetailArrayList.size();
                    for (int j = 0; j < schemeDetailArrayListSize; j++) {
                        final PlanBaseSchemeDetail planBaseSchemeDetail = schemeDetailArrayList.get(j);
                        String schemeName = planBaseSchemeDetail.getSchemeName();

                        // 初始化提交数据
                        SchemeStockDetail schemeStockDetail = new SchemeStockDetail();
                        schemeStockDetail.setSchemeName(schemeName);
                        schemeStockDetail.setSchemeType(planBaseSchemeDetail.getSchemeType());
                        schemeStockDetail.setSchemeId(planBaseSchemeDetail.getSchemeId());
                        schemeStockDetail.setClearPosDay("1");
                        schemeStockDetail.setClearPosHour("18");
                        schemeStockDetail.setResId(planBaseSchemeDetail.getResId());
                        schemeStockDetail.setGroupDate(currentPlanDate);
                        schemeStockDetail.setAdditionalResId(planBaseSchemeDetail.getAdditionalResId());

                        editStockDetail.put(j, schemeStockDetail);

                        PlanDetailPageStatus planDetailPageStatus = new PlanDetailPageStatus();
                        planDetailPageStatus.setAdditionalResId(planBaseSchemeDetail.getAdditionalResId());
                        planDetailPageStatus.setResId(planBaseSchemeDetail.getResId());
                        planDetailPageStatus.setGroupDate(currentPlanDate);
                        planDetailPageStatus.setSchemeName(schemeName);
                        planDetailPageStatus.setSchemeType(planBaseSchemeDetail.getSchemeType());
                        planDetailPageStatus.setSchemeId(planBaseSchemeDetail.getSchemeId());
                        planDetailPageStatus.setGroupOperateStatus("-1");
                        planDetailPageStatus.setRemarkType("1");
                        planDetailPageStatus.setOutShare("1");

                        editPlanDetail.put(j, planDetailPageStatus);
                    }
                    // Message 1 is posted only when at least one scheme exists. getGroupCount
                    // relies on that, because it reads the list size without a null check.
                    mHandler.sendEmptyMessage(1);
                }
                // Posted whether or not schemes were found, so the loading window is dismissed
                // after every successful reply.
                mHandler.sendEmptyMessageDelayed(6,
                        200);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!hasBeenPopup) {
                    hasBeenPopup = true;
                    broadcastReceiverCallBack(false, "0",
                            getResources().getString(R.string.network_connect_error));
                }
                mHandler.sendEmptyMessageDelayed(6,
                        200);
            }
        });
    }

    /**
     * Requests the occupy ids for this product and date, using the stored login name and session
     * value. On success the parsed OrderOccupy goes to message 2, which joins its ids into
     * orderOccupyIdStr. A failure only reports the first network error and posts no loading
     * message.
     */
    public void initProductOccupy() {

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
            public void onSuccess(String t) {
                super.onSuccess(t);
                HashMap<String, Object> parseApiResultCode = VolleyHelper.parseApiResultCode(t);
                broadcastReceiverCallBack((Boolean) parseApiResultCode.get("success"), (String) parseApiResultCode.get("errorCode"), (String) parseApiResultCode.get("msg"));
                orderOccupy = JSON.parseObject(VolleyHelper.parseApiResult(t), OrderOccupy.class);

                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!hasBeenPopup) {
                    hasBeenPopup = true;
                    broadcastReceiverCallBack(false, "0",
                            getResources().getString(R.string.network_connect_error));
                }
            }
        });
    }

    /**
     * Validates, builds and posts the edits. Any status that carries occupy ids must have a
     * solution text first. The adapter sets ids only on closed groups, and the switch listener
     * clears them on every group not set to "0", so only schemes being closed need one. Exceptions
     * while building or sending are logged through FabricHelper and leave the activity open.
     */
    public void saveProduct() {

        if (editPlanDetail.size()>0) {
            // 存在占位单号时必须填写解决办法
            Set<Map.Entry<Integer, PlanDetailPageStatus>> set = editPlanDetail.entrySet();
            Iterator<Map.Entry<Integer, PlanDetailPageStatus>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, PlanDetailPageStatus> en = it.next();
                PlanDetailPageStatus pdpStatus = en.getValue();
                if (pdpStatus.getIds()!=null && pdpStatus.getIds().size()>0) {
                    if (TextUtils.isEmpty(pdpStatus.getResolveMethod())) {
                        CommonUtils.showDialog(this, getResources().getString(R.string.fill_in_solution));
                        // Returning here sends nothing. The maps keep every edit, so the user can
                        // fill in the solution and save again.
                        return;
                    }
                }
            }
        }
        try {
            // Built inside the try, so a bad count string in buildSavePlanDetailPage is logged
            // rather than crashing the activity.
            buildSavePlanDetailPage();
            // Only these four fields go into the body. The login name and session value set on
            // planDetailPage are not part of it.
            ObjectParams params = new ObjectParams();
            params.put("productId", planDetailPage.getProductId());
            params.put("baseResId", planDetailPage.getBaseResId());
            params.put("groupParam", planDetailPage.getGroupParam());
            params.put("stockParam", planDetailPage.getStockParam());
            Log.i("planDebug", "NewPlanDActivity->start");
            finalHttp.addHeader("version", "1.8");
            finalHttp.post(UrlConstant.NEW_SAVE_GT_PRODUCT, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Shows the committing window while the post runs. Both result callbacks
                    // dismiss it.
                    DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(NewPlanDetailActivity.this, "txt_commiting"), false, false);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // 只记录提交的方案参数，不记录登录会话
                    LogUtils.e("保存操作-输入：", JSON.toJSONString(planDetailPage.getGroupParam())
                            + JSON.toJSONString(planDetailPage.getStockParam()));
                    LogUtils.e("保存操作-输出：", t);

                    HashMap<String, Object> parseApiResultCode = VolleyHelper.parseApiResultCode(t);
                    broadcastReceiverCallBack((Boolean) parseApiResultCode.get("success"),
                            (String) parseApiResultCode.get("errorCode"),
                            (String) parseApiResultCode.get("msg"));
                    // The whole reply is kept and checked again in message 4. Only a true success
                    // field closes the activity; the code and message above have already been
                    // reported either way.
                    saveResponseJSONObject = JSON.parseObject(t);
                    mHandler.sendEmptyMessage(4);
                    DialogHelper.dismissLoadingWindow();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (!hasBeenPopup) {
                        hasBeenPopup = true;
                        broadcastReceiverCallBack(false, "0",
                                getResources().getString(R.string.network_connect_error));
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
     * Runs UI steps by msg.what. 1 follows a detail load and 2 an occupy load. 5 and 6 show and
     * hide the loading window, and 4 handles a save reply. 7 and 8 show and hide the committing
     * window.
     */
    @Override
    protected void mHandlerManage(Message msg) {

        switch (msg.what) {

            // 产品详情加载完成
            case 1:

                // Product modes above 0 hide the reserve, used and left totals but still show the
                // bottom save bar.
                if (productMode > 0) {
                    planDetailPosInfo.setVisibility(View.GONE);
                } else {
                    planDetailPosInfo.setVisibility(View.VISIBLE);
                }
                layoutBottom.setVisibility(View.VISIBLE);

                // The reply must include a stock detail object. The three totals are shown exactly
                // as the strings received.
                String totalReserve = planDetail.getStockDetail().getTotalReserve();
                String totalSign = planDetail.getStockDetail().getTotalSign();
                String totalLeft = planDetail.getStockDetail().getTotalLeft();
                // The activity-wide openFlag starts from scheme 0. isCurrentPlanOpen is true only
                // when that value equals "1".
                openFlag = planDetail.getSchemeList().get(0).getOpenFlag();

                planDetailPosReserve.setText(totalReserve);
                planDetailPosUsed.setText(totalSign);
                planDetailPosLeft.setText(totalLeft);

                isCurrentPlanOpen = openFlag.equals("1");

                // A new adapter is created on each message 1. Every group is expanded at once,
                // because each group has exactly one child, and that child holds all the scheme's
                // controls.
                schemeListAdapter = new SchemeListExpandAdapter(this);
                planDetailSchemeList.setAdapter(schemeListAdapter);
                for (int i = 0; i < schemeListAdapter.getGroupCount(); i++) {
                    planDetailSchemeList.expandGroup(i);
                }
                break;

            // 占位单号加载完成
            case 2:

                orderOccupyIds = orderOccupy.getIds();
                // Joins the ids with commas and then drops the final character. Ids 12 and 34 give
                // "12,34," and then "12,34". A null or empty id list leaves orderOccupyIdStr as it
                // was.
                if (orderOccupyIds != null && orderOccupyIds.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    Iterator<Integer> iterator = orderOccupyIds.iterator();
                    while (iterator.hasNext()) {
                        sb.append(iterator.next());
                        sb.append(",");
                    }
                    orderOccupyIdStr = sb.toString();
                    if (orderOccupyIdStr.length() > 0) {
                        orderOccupyIdStr = orderOccupyIdStr.substring(0, orderOccupyIdStr.length() - 1);
                    }
                }
                break;

            // 显示加载框
            case 5:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;

            // 关闭加载框
            case 6:
                // Skipped once the activity is finishing, for example after back was pressed
                // during the load.
                if (!this.isFinishing()) {
                    DialogHelper.dismissLoadingWindow();
                }
                break;

            // 保存结果返回
            case 4:

                // On success the calendar fragment is flagged to refresh and the activity closes.
                // On false nothing more happens here, because the callback has already reported
                // the message.
                if (saveResponseJSONObject.getBoolean("success")) {
                    CommonUtils.showToast(getResources().getString(R.string.txt_commit_success));
                    NewCalendarFragment.setRefresh(true);
                    finish();
                }
                break;

            // 显示提交中加载框
            case 7:
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_commiting"));
                break;

            // 关闭提交中加载框
            case 8:
                if (!this.isFinishing()) {
                    DialogHelper.dismissLoadingWindow();
                }
                break;
        }

    }

    /**
     * Builds a space-separated label from five flags. Each label is added only when its flag is
     * exactly "1", and a space is added only when text already exists. liveFlag and trafficFlag
     * set gives "住宿 交通"; no flags set gives an empty string.
     */
    private String getPromoteType(PlanBaseSchemeDetail planBaseSchemeDetail) {
        StringBuilder sb = new StringBuilder();
        if ("1".equals(planBaseSchemeDetail.getLiveFlag())) {
            sb.append("住宿");
        }
        if ("1".equals(planBaseSchemeDetail.getMealFlag())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("用餐");
        }
        if ("1".equals(planBaseSchemeDetail.getTrafficFlag())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("交通");
        }
        if ("1".equals(planBaseSchemeDetail.getActivityFlag())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("活动推荐");
        }
        if ("1".equals(planBaseSchemeDetail.getOtherFlag())) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("其他");
        }
        return sb.toString();
    }

    /**
     * Only back and save get this activity as their click listener here.
     */
    private void initViewListener() {
        tvBack.setOnClickListener(this);
        planDetailSaveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                LogUtils.e("onClick--------------", "onClick++++++++++++");
                finish();
                break;
            case R.id.save_all:
                LogUtils.e("点击了保存按钮", "");
                // The keyboard is hidden before saveProduct runs, so it is already down if
                // validation shows the fill-in dialog.
                CommonUtils.hideSoftKeyboard(this, planDetailSaveButton);
                saveProduct();
                break;
            case R.id.plan_state_switch:
                // A false isExistSharePosition posts message 9. Otherwise the close is refused
                // through broadcastReceiverCallBack with code "21033".
                if (!isExistSharePosition) {
                    mHandler.sendEmptyMessage(9);
                } else {
                    broadcastReceiverCallBack(false, "21033", CommonUtils.curseLanguageVa(context, "disable_close_reason"));
                }
                break;

        }

    }

    /**
     * Raises one stock counter of one scheme, and one class serves both counters. A null
     * tvPosLeftNum marks the stock-in counter; otherwise it is the stock-out counter, capped by
     * the left count. tvOtherPosNumForCheck is the opposite counter, and it must read 0 for any
     * change to happen.
     */
    class PlusOnClickListener implements View.OnClickListener {// 加1

        private TextView tvPosNum;
        private TextView tvPosLeftNum;
        private String schemeNum;
        private Integer groupPosition;
        private TextView tvOtherPosNumForCheck;
        private ImageView posInMinusBtn;
        private ImageView posInPlusBtn;
        private ImageView posOutMinusBtn;
        private ImageView posOutPlusBtn;

        public PlusOnClickListener(String schemeNum, Integer groupPosition, TextView tvPosNum, TextView tvPosLeftNum,
                TextView tvOtherPosNumForCheck, ImageView posInMinusBtn, ImageView posInPlusBtn,
                ImageView posOutMinusBtn, ImageView posOutPlusBtn) {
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
            // Empty text is read as 0 for both this counter and the opposite one.
            String tvPosNumString = tvPosNum.getText().toString();
            Integer posNum = 0;
            if (!TextUtils.isEmpty(tvPosNumString)) {
                posNum = Integer.parseInt(tvPosNumString);
            }

            String tvOtherPosNumString = tvOtherPosNumForCheck.getText().toString();
            Integer otherNum = 0;
            if (!TextUtils.isEmpty(tvOtherPosNumString)) {
                otherNum = Integer.parseInt(tvOtherPosNumString);
            }

            if (tvPosLeftNum == null) {
                // Stock in grows with no upper bound while stock out is 0. The new value is also
                // written to editStockDetail, so it survives rebinding.
                if (posNum >= 0 && otherNum == 0) {
                    tvPosNum.setText(posNum + 1 + "");
                    editStockDetail.get(groupPosition).setStockInNum(String.valueOf(posNum + 1));
                    posNum = posNum + 1;
                }
                // Only the out buttons' drawables change here. Their enabled state is set in
                // getChildView, so until the next rebind it is the otherNum == 0 check that keeps
                // the out side from moving.
                if (posNum > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else {
                    tvOtherPosNumForCheck.setEnabled(true);
                }
            } else {
                String tvPosLeftNumString = tvPosLeftNum.getText().toString();

                Integer posLeft = 0;
                if (!TextUtils.isEmpty(tvPosLeftNumString)) {
                    posLeft = Integer.parseInt(tvPosLeftNumString);
                }

                // posLeft > posNum caps stock out at the left count. With 2 left, 1 becomes 2 on
                // one click, and a further click leaves it at 2.
                if (posNum >= 0 && (posLeft > posNum) && otherNum == 0) {
                    tvPosNum.setText(posNum + 1 + "");
                    editStockDetail.get(groupPosition).setStockOutNum(String.valueOf(posNum + 1));
                    posNum = posNum + 1;
                }
                if (posNum > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else {
                    tvOtherPosNumForCheck.setEnabled(true);
                }
            }

            // The colour uses the opposite counter's text read before the click, which this
            // listener never changes. A value of 0 is greyed and anything else is black.
            if (tvOtherPosNumString.equals("0")) {
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            } else {
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.black));
            }

            if (tvPosNum.getText().toString().equals("0")) {
                tvPosNum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            } else {
                tvPosNum.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

    }

    /**
     * Lowers one stock counter, with the same parameter roles as PlusOnClickListener. Once this
     * counter reaches 0, it also restores the opposite side's normal drawables.
     */
    class MinusOnClickListener implements View.OnClickListener {// 减1

        private TextView tvPosNum;
        private TextView tvPosLeftNum;
        private String schemeNum;
        private Integer groupPosition;
        private TextView tvOtherPosNumForCheck;
        private ImageView posInMinusBtn;
        private ImageView posInPlusBtn;
        private ImageView posOutMinusBtn;
        private ImageView posOutPlusBtn;

        public MinusOnClickListener(String schemeNum, Integer groupPosition, TextView tvPosNum, TextView tvPosLeftNum,
                TextView tvOtherPosNumForCheck, ImageView posInMinusBtn, ImageView posInPlusBtn,
                ImageView posOutMinusBtn, ImageView posOutPlusBtn) {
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
            String tvPosNumString = tvPosNum.getText().toString();
            Integer posNum = 0;
            if (!TextUtils.isEmpty(tvPosNumString)) {
                posNum = Integer.parseInt(tvPosNumString);
            }

            String tvOtherPosNumString = tvOtherPosNumForCheck.getText().toString();
            Integer otherNum = 0;
            if (!TextUtils.isEmpty(tvOtherPosNumString)) {
                otherNum = Integer.parseInt(tvOtherPosNumString);
            }

            if (tvPosLeftNum == null) {
                // Stops at 0, and only moves while the other side is 0. Stock in at 1 becomes 0,
                // and the out buttons get their normal drawables back.
                if (posNum > 0 && otherNum == 0) {
                    tvPosNum.setText(posNum - 1 + "");
                    editStockDetail.get(groupPosition).setStockInNum(String.valueOf(posNum - 1));
                    posNum = posNum - 1;
                }
                if (posNum > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else {
                    tvOtherPosNumForCheck.setEnabled(true);
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }
            } else {
                String tvPosLeftNumString = tvPosLeftNum.getText().toString();
                Integer posLeft = 0;
                if (!TextUtils.isEmpty(tvPosLeftNumString)) {
                    posLeft = Integer.parseInt(tvPosLeftNumString);
                }
                // The out side also needs a left count above 0, so with 0 left the stock-out value
                // cannot be lowered by this button.
                if (posNum > 0 && posLeft > 0 && otherNum == 0) {
                    tvPosNum.setText(posNum - 1 + "");
                    editStockDetail.get(groupPosition).setStockOutNum(String.valueOf(posNum - 1));
                    posNum = posNum - 1;
                }
                if (posNum > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else {
                    tvOtherPosNumForCheck.setEnabled(true);
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }
            }

            if (tvOtherPosNumString.equals("0")) {
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            } else {
                tvOtherPosNumForCheck.setTextColor(context.getResources().getColor(R.color.black));
            }

            if (tvPosNum.getText().toString().equals("0")) {
                tvPosNum.setTextColor(context.getResources().getColor(R.color.global_detail_title_text));
            } else {
                tvPosNum.setTextColor(context.getResources().getColor(R.color.black));
            }

        }
    }

    /**
     * Opens a day-and-hour picker for one scheme's clear time, seeded from editStockDetail, and
     * writes the chosen pair back into the same entry.
     */
    class clearTimeOnClickListener implements View.OnClickListener {// 选择清位时间

        private TextView textView;
        private String schemeNum;
        private Integer groupPosition;
        private DialogDayHourPicker dialogDayHourPicker;

        public clearTimeOnClickListener(String schemeNum, Integer groupPosition, TextView textView) {
            this.schemeNum = schemeNum;
            this.groupPosition = groupPosition;
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {

            // The picker starts from the stored values, which stay "1" and "18" until the user
            // picks other ones.
            String tempDay = editStockDetail.get(groupPosition).getClearPosDay();
            String tempHour = editStockDetail.get(groupPosition).getClearPosHour();

            HashMap<String, String> clearDate = new HashMap<String, String>();
            clearDate.put("first", tempDay);
            clearDate.put("second", tempHour);

            dialogDayHourPicker = new DialogDayHourPicker(NewPlanDetailActivity.this, clearDate, new DialogCallback() {
                @Override
                public void refreshUI(String... obj) {

                    // obj[0] is the day and obj[1] the hour. Both are stored first, and the label
                    // is then rebuilt from the stored values with the clean_time_desc format.
                    editStockDetail.get(groupPosition).setClearPosDay(obj[0]);
                    editStockDetail.get(groupPosition).setClearPosHour(obj[1]);

                    String day = editStockDetail.get(groupPosition).getClearPosDay();
                    String hour = editStockDetail.get(groupPosition).getClearPosHour();
                    String clearTimeStringTemp = String.format(getResources().getString(R.string.clean_time_desc),
                            day, hour);
                    textView.setText(clearTimeStringTemp);
                    LogUtils.e("点击了选择时间弹出层：", obj[0] + "#" + obj[1]);
                    LogUtils.e("填写数值检测：", JSON.toJSONString(editStockDetail));
                }
            });
            String today = TimeUtils.getDateString(new Date());
            try {
                // The day range runs from 1 to the day count between today and the plan date. A
                // result of 5 allows days 1 to 5. The hour range is always 0 to 23.
                Integer daysBetween = TimeUtils.getDaysBetween(today, currentPlanDate);
                dialogDayHourPicker.setFirstDigitScope(1, daysBetween);
                dialogDayHourPicker.setSecondDigitScope(0, 23);
            } catch (ParseException e) {
                FabricHelper.logException(e);
                e.printStackTrace();
                dialogDayHourPicker.setFirstDigitScope(0, 0);
                dialogDayHourPicker.setSecondDigitScope(0, 23);
            }
            dialogDayHourPicker.show();
            LogUtils.e("填写数值检测：", JSON.toJSONString(editStockDetail));
        }
    }

    /**
     * Presents schemeDetailArrayList with one group per scheme, and a single child per group that
     * holds all of that scheme's controls. Every edit goes straight into the activity's maps, so
     * recycled views can be rebound without losing state.
     */
    private class SchemeListExpandAdapter extends BaseExpandableListAdapter {
        private Context context;

        public SchemeListExpandAdapter(Context context) {
            this.context = context;

        }

        /**
         * 方案明细子项的视图缓存
         */
        class ChildHolder {
            /**
             * Views are looked up once per inflated new_plan_detail_scheme layout and kept in the
             * view's tag. The two TextWatchers are kept here too, so the next binding can detach
             * them.
             */
            public TextView adult_price, child_price, single_house, update_app, note, into_num, clear_time_self, operational_digits, out_num;

            public TextView extra_bed_service;
            public TextView extra_bed_service_note;
            public LinearLayout l_plan_detail_order_occupy;
            public LinearLayout layoutSchemeAdditionalBlock, layoutSchemeDetailContent, close_ll, occupy_ids_ll, content_ll, ll_planDateStateRow;
            public LinearLayout layoutPosIn;
            public LinearLayout scheme_all;
            public LinearLayout layoutClearTime;
            public LinearLayout layoutPosLeftTip;
            public LinearLayout layoutPosOut;
            public View vUpperLinePosIn;
            public View vUpperLineClearTime;
            public View vUpperLinePosLeftTip;
            public TextView schemeDetailAgencyAdult;
            public TextView schemeDetailAgencyChild;
            public TextView schemeDetailAgencyRoom;
            public TextView schemeDetailPromoteType;
            public TextView schemeDetailPromoteRemark;
            public TextView schemeDetailAddRoomType;
            public TextView schemeDetailAddRoomRemark;
            public TextView schemeDetailStockInNum;
            public TextView schemeDetailStockOutNum;
            public TextView schemeDetailStockLeft;
            public TextView schemeDetailStockClearTime;

            public ImageView schemeDetailPosInMinusBtn;
            public ImageView schemeDetailPosInPlusBtn;
            public ImageView schemeDetailPosOutMinusBtn;
            public ImageView schemeDetailPosOutPlusBtn;

            private RadioButton plan_detail_closed_reason_main_radio_1;
            private RadioGroup plan_detail_closed_reason_main;
            private EditText plan_detail_closed_reason_detail, solution;
            private TextWatcher remarkWatcher, solutionWatcher;
            private CheckBox cb_posCleanNotShare, cb_posCleanShare;
            private TextView tv_posCleanNotShare, tv_posCleanShare, scheme_state_switch_title;
            private ImageButton scheme_state_switch;

            private ProgressBar scheme_loading;

            private TextView adultCurrencyType;
            private TextView childCurrencyType;
            private TextView roomCurrencyType;

        }

        /**
         * Header views cached in the tag. Only the title layout, the title and the expand tag are
         * looked up.
         */
        class GroupHolder {
            public TextView schemeDetailTitle;
            public TextView schemeDetailExpandTag;
            public ImageView schemeDetailExpand;
            public LinearLayout layoutSchemeDetailTitle;
            public LinearLayout layoutSchemeDetailContent;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // Walks the list to position groupPosition. childPosition is ignored because each
            // group has one child. Null comes back for an empty list or an index past the end.
            if (schemeDetailArrayList != null && schemeDetailArrayList.size() > 0) {
                int i = 0;
                for (PlanBaseSchemeDetail planBaseSchemeDetail : schemeDetailArrayList) {
                    if (i == groupPosition) {
                        return planBaseSchemeDetail;
                    }
                    i++;
                }
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Always 0 in practice, because every group has exactly one child.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {

            // Returns the same scheme object as getChild, found by the same walk.
            if (schemeDetailArrayList != null && schemeDetailArrayList.size() > 0) {
                int i = 0;
                for (PlanBaseSchemeDetail planBaseSchemeDetail : schemeDetailArrayList) {

                    if (i == groupPosition) {
                        return planBaseSchemeDetail;
                    }
                    i++;
                }
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            // Reads the list size directly. The adapter is created only in message 1, which is
            // posted only after a non-empty list was loaded.
            return schemeDetailArrayList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids equal positions, and the list is not reordered after loading, so
            // hasStableIds returning true holds for this data.
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Log.d("adapterDebug", "-----getGroupView-----" + groupPosition);
            GroupHolder viewHolder = null;

            // A new header is inflated only when no recycled view is offered; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                viewHolder = new GroupHolder();

                convertView = getLayoutInflater().inflate(R.layout.plan_detail_scheme_head, parent, false);

                viewHolder.layoutSchemeDetailTitle = (LinearLayout) convertView.findViewById(R.id.l_scheme_detail_title);
                viewHolder.schemeDetailTitle = (TextView) convertView.findViewById(R.id.scheme_detail_title);

                viewHolder.schemeDetailExpandTag = (TextView) convertView.findViewById(R.id.scheme_detail_expand_tag);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupHolder) convertView.getTag();
            }

            PlanBaseSchemeDetail planBaseSchemeDetail = (PlanBaseSchemeDetail) getGroup(groupPosition);
            String schemeTypeString = planBaseSchemeDetail.getSchemeType();
            // Type "1" gets the foundation_scheme title. Any other type gets scheme_title followed
            // by its schemeId.
            String schemeTitleName = "1".equals(schemeTypeString) ? getResources().getString(R.string.foundation_scheme) : getResources().getString(R.string.scheme_title) + planBaseSchemeDetail.getSchemeId();
            viewHolder.schemeDetailTitle.setText(schemeTitleName);

            // The tag shows "-" while the group is expanded and "+" while it is collapsed.
            if (isExpanded) {
                viewHolder.schemeDetailExpandTag.setText("-");

            } else {
                viewHolder.schemeDetailExpandTag.setText("+");
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public int getChildTypeCount() {
            // The list recycles child views per type, so the blank type 2 view is never handed
            // back for a type 3 binding.
            return 4;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // A scheme whose loaded openFlag is "-1" gets the blank type 2 child. Every other
            // value gets the full type 3 view.
            if ("-1".equals(schemeDetailArrayList.get(groupPosition).getOpenFlag())) {

                return 2;
            } else {
                return 3;
            }

        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Log.d("adapterDebug", "-----getChildView-----" + groupPosition);
            // 类型1显示进度条，类型2为空视图
            int childType = getChildType(groupPosition, childPosition);

            // Types 1 and 2 build a new view on every call, without a holder.
            if (1 == childType) {

                convertView = getLayoutInflater().inflate(R.layout.progressbar_only, parent, false);
            } else if (2 == childType) {

                convertView = new View(NewPlanDetailActivity.this);
            } else {
                final ChildHolder childHolder;
                // The tag check also rejects a recycled view that carries no holder, so getTag is
                // never cast from null.
                if (convertView == null || convertView.getTag() == null) {
                    Log.d("adapterDebug", "else null");
                    // 新建对象
                    childHolder = new ChildHolder();

                    convertView = getLayoutInflater().inflate(R.layout.new_plan_detail_scheme, parent, false);
                    childHolder.scheme_all = (LinearLayout) convertView.findViewById(R.id.scheme_all);
                    childHolder.layoutSchemeDetailContent = (LinearLayout) convertView.findViewById(R.id.l_scheme_detail_content);
                    childHolder.ll_planDateStateRow = (LinearLayout) convertView.findViewById(R.id.ll_planDateStateRow);
                    childHolder.close_ll = (LinearLayout) convertView.findViewById(R.id.close_ll);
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

                    convertView.setTag(childHolder);
                } else {
                    Log.d("adapterDebug", "else not null");
                    childHolder = (ChildHolder) convertView.getTag();
                }

                // Labels are set again on every bind, recycled views included.
                childHolder.adult_price.setText(CommonUtils.curseLanguageVa(context, "adult_price"));
                childHolder.child_price.setText(CommonUtils.curseLanguageVa(context, "child_price"));
                childHolder.single_house.setText(CommonUtils.curseLanguageVa(context, "single_house"));
                childHolder.update_app.setText(CommonUtils.curseLanguageVa(context, "update_app"));
                childHolder.note.setText(CommonUtils.curseLanguageVa(context, "note"));
                childHolder.into_num.setText(CommonUtils.curseLanguageVa(context, "into_num"));
                childHolder.clear_time_self.setText(CommonUtils.curseLanguageVa(context, "clear_time_self"));
                childHolder.operational_digits.setText(CommonUtils.curseLanguageVa(context, "operational_digits"));
                childHolder.out_num.setText(CommonUtils.curseLanguageVa(context, "out_num"));

                // 默认共享打开
                childHolder.cb_posCleanNotShare.setChecked(true);
                // The not-share box is always shown checked, and no listener in this class writes
                // its state.
                childHolder.tv_posCleanNotShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                // The share box follows the stored outShare ("1" shared, "2" not). The previous
                // binding's listener is removed first, so setting the box doesn't write outShare.
                childHolder.cb_posCleanShare.setOnCheckedChangeListener(null);
                childHolder.cb_posCleanShare.setChecked(!"2".equals(editPlanDetail.get(groupPosition).getOutShare()));
                childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));

                // 判断编辑保存的值
                if ("1".equals(editPlanDetail.get(groupPosition).getOutShare())) {
                    childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                } else if ("2".equals(editPlanDetail.get(groupPosition).getOutShare())) {
                    childHolder.tv_posCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                }

                // 判断编辑保存的值
                switch (editPlanDetail.get(groupPosition).getRemarkType()) {
                    // Restores the stored remark type, "1" to "3", to its radio button. Any other
                    // value leaves the group's current check alone.
                    case "1":
                        childHolder.plan_detail_closed_reason_main.check(R.id.plan_detail_closed_reason_main_radio_1);
                        break;
                    case "2":
                        childHolder.plan_detail_closed_reason_main.check(R.id.plan_detail_closed_reason_main_radio_2);
                        break;
                    case "3":
                        childHolder.plan_detail_closed_reason_main.check(R.id.plan_detail_closed_reason_main_radio_3);
                        break;
                    default:

                        break;
                }

                // Attached after the setChecked call above, so only later changes flip outShare
                // between "1" and "2".
                childHolder.cb_posCleanShare.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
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
                // Tapping the label toggles the box and outShare together. The setChecked call
                // also fires the listener above, which writes the same value again.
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
                // Maps each radio id to remark type "1", "2" or "3" on this group's status entry.
                childHolder.plan_detail_closed_reason_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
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
                            default:
                                break;
                        }
                    }
                });

                // The previous binding's watcher is removed first. Otherwise typing in a recycled
                // field would also write into the earlier group's status.
                if (childHolder.remarkWatcher != null) {
                    childHolder.plan_detail_closed_reason_detail.removeTextChangedListener(childHolder.remarkWatcher);
                }
                childHolder.remarkWatcher = new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stores the remark text on every change, under the position captured at
                        // bind time.
                        editPlanDetail.get(groupPosition).setRemark(s.toString());

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                };
                childHolder.plan_detail_closed_reason_detail.addTextChangedListener(childHolder.remarkWatcher);

                // The hint marks the field as required with a red asterisk rendered by
                // Html.fromHtml. saveProduct enforces it for groups that carry occupy ids.
                childHolder.solution.setHint(Html.fromHtml("<font color='red'>*</font>" + getResources().getString(R.string.solution)));

                if (childHolder.solutionWatcher != null) {
                    childHolder.solution.removeTextChangedListener(childHolder.solutionWatcher);
                }
                childHolder.solutionWatcher = new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        // This stored text is the value saveProduct tests with TextUtils.isEmpty.
                        editPlanDetail.get(groupPosition).setResolveMethod(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                };
                childHolder.solution.addTextChangedListener(childHolder.solutionWatcher);

                // Counters are rebuilt from editStockDetail on every bind, so values set with the
                // buttons survive recycling.
                String stockInNum = editStockDetail.get(groupPosition).getStockInNum();
                String stockOutNum = editStockDetail.get(groupPosition).getStockOutNum();
                Log.d("adapterDebug", "stockIn = " + stockInNum + ", pos = " + groupPosition);
                Log.d("adapterDebug", "stockOut = " + stockOutNum + ", pos = " + groupPosition);

                childHolder.schemeDetailStockInNum.setText(stockInNum);
                childHolder.schemeDetailStockOutNum.setText(stockOutNum);

                // A positive stock in disables the stock-out text and buttons and turns the in
                // count black. The next block does the reverse for a positive stock out, so both
                // sides are editable only while both counts are 0.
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

                // This is the same object as the group at this position, since getChild ignores
                // childPosition.
                PlanBaseSchemeDetail cbean = (PlanBaseSchemeDetail) getChild(groupPosition, childPosition);
                String schemeName = cbean.getSchemeName();

                String schemeType = cbean.getSchemeType();

                String flagForGroupOrig = cbean.getOpenFlag();
                // flagForGroup is the edited state and flagForGroupOrig the loaded one. An edited
                // "-1" means no change, and the display then falls back to the loaded flag.
                String flagForGroup = editPlanDetail.get(groupPosition).getGroupOperateStatus();
                Log.d("adapterDebug", "flagForGroupOrig = " + flagForGroupOrig + ", flagForGroup = " + flagForGroup);
                String tempStateString = "";
                String planStateFormat = CommonUtils.curseLanguageVa(NewPlanDetailActivity.this, "plan_state");

                // The open and close switch is hidden when no productId was passed in.
                if (TextUtils.isEmpty(passBundle.get("productId"))) {
                    childHolder.scheme_state_switch.setVisibility(View.GONE);
                } else {
                    childHolder.scheme_state_switch.setVisibility(View.VISIBLE);
                }

                // A scheme edited to closed shows the close panel with reason, share and solution
                // fields, and hides its content.
                if ("0".equals(flagForGroup)) {
                    tempStateString = String.format(planStateFormat, getResources().getString(R.string.close));
                    childHolder.scheme_state_switch.setImageResource(R.drawable.switch_off);

                    childHolder.close_ll.setVisibility(View.VISIBLE);
                    childHolder.content_ll.setVisibility(View.GONE);
                    // The type "1" scheme gathers occupy ids from every scheme into one list,
                    // adding one row per scheme that has ids. It stores that list on its own
                    // status, so saveProduct requires a solution for it.
                    if ("1".equals(schemeType)) {
                        ArrayList<String> materIds = new ArrayList<String>();

                        // Rows from the previous binding are cleared before new ones are added.
                        if (childHolder.l_plan_detail_order_occupy.getChildCount() > 0) {
                            childHolder.l_plan_detail_order_occupy.removeAllViews();
                        }
                        for (int i = 0; i < schemeDetailArrayListSize; i++) {
                            PlanBaseSchemeDetail planBaseSchemeItemDetail = schemeDetailArrayList.get(i);

                            if (planBaseSchemeItemDetail.getIds() != null && planBaseSchemeItemDetail.getIds().size() > 0) {
                                materIds.addAll(planBaseSchemeItemDetail.getIds());
                                View inflate = LayoutInflater.from(NewPlanDetailActivity.this).inflate(
                                        R.layout.new_occupy_ids_layout,
                                        childHolder.l_plan_detail_order_occupy, false);
                                TextView tv_title = (TextView) inflate.findViewById(R.id.id_fornt);
                                TextView tv_ids = (TextView) inflate.findViewById(R.id.plan_detail_order_occupy);
                                String schemeTypeString = planBaseSchemeItemDetail.getSchemeType();
                                String tv_title_string = "1".equals(schemeTypeString) ? getResources().getString(R.string.foundation_scheme) : getResources().getString(R.string.scheme_title) + planBaseSchemeItemDetail.getSchemeId();
                                tv_title.setText(tv_title_string);

                                StringBuilder builder = new StringBuilder();
                                for (int j = 0; j < planBaseSchemeItemDetail.getIds().size(); j++) {
                                    builder.append(planBaseSchemeItemDetail.getIds().get(j));
                                    builder.append(",");
                                }
                                // Removes the trailing comma: ids 5 and 7 give "5,7," and then
                                // "5,7". The ids check above guarantees at least one comma.
                                int lastIndexOf = builder.lastIndexOf(",");
                                builder.deleteCharAt(lastIndexOf);
                                String idsStr = builder.toString();

                                tv_ids.setText(idsStr);
                                childHolder.l_plan_detail_order_occupy.addView(inflate);

                            }

                        }
                        if (materIds.size() > 0) {
                            editPlanDetail.get(groupPosition).setIds(materIds);
                            childHolder.occupy_ids_ll.setVisibility(View.VISIBLE);
                        } else {
                            childHolder.occupy_ids_ll.setVisibility(View.GONE);
                        }
                    } else {
                        // Other schemes list only their own ids, under their scheme_title heading.
                        ArrayList<String> ids = cbean.getIds();
                        if (ids != null && ids.size() > 0) {
                            editPlanDetail.get(groupPosition).setIds(ids);
                            childHolder.occupy_ids_ll.setVisibility(View.VISIBLE);
                            if (childHolder.l_plan_detail_order_occupy.getChildCount() > 0) {
                                childHolder.l_plan_detail_order_occupy.removeAllViews();
                            }
                            View inflate = LayoutInflater.from(NewPlanDetailActivity.this).inflate(
                                    R.layout.new_occupy_ids_layout,
                                    childHolder.l_plan_detail_order_occupy, false);
                            TextView tv_title = (TextView) inflate.findViewById(R.id.id_fornt);
                            TextView tv_ids = (TextView) inflate.findViewById(R.id.plan_detail_order_occupy);
                            tv_title.setText(getResources().getString(R.string.scheme_title) + cbean.getSchemeId());

                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < ids.size(); j++) {
                                builder.append(ids.get(j));
                                builder.append(",");
                            }
                            int lastIndexOf = builder.lastIndexOf(",");
                            builder.deleteCharAt(lastIndexOf);
                            String idsStr = builder.toString();
                            tv_ids.setText(idsStr);

                            childHolder.l_plan_detail_order_occupy.addView(inflate);
                        } else {
                            childHolder.occupy_ids_ll.setVisibility(View.GONE);
                        }

                    }

                } else if ("1".equals(flagForGroup)) {
                    tempStateString = String.format(planStateFormat, getResources().getString(R.string.open));

                    childHolder.scheme_state_switch.setImageResource(R.drawable.switch_on);
                } else if ("-1".equals(flagForGroup)) {

                    // For an unchanged scheme the loaded flag decides the title and switch image.
                    // Only an originally open scheme also switches the panels to show content.
                    if ("0".equals(flagForGroupOrig)) {
                        tempStateString = String.format(planStateFormat, getResources().getString(R.string.close));
                        childHolder.scheme_state_switch.setImageResource(R.drawable.switch_off);
                    } else if ("1".equals(flagForGroupOrig)) {
                        tempStateString = String.format(planStateFormat, getResources().getString(R.string.open));
                        childHolder.scheme_state_switch.setImageResource(R.drawable.switch_on);
                        childHolder.close_ll.setVisibility(View.GONE);
                        childHolder.content_ll.setVisibility(View.VISIBLE);

                    }
                }
                childHolder.scheme_state_switch_title.setText(tempStateString);

                // Each tap toggles the edited status between "-1" (keep the loaded flag) and the
                // opposite of the loaded flag. Loaded "1" goes -1, 0, -1, and loaded "0" goes -1,
                // 1, -1. On the type "1" scheme the activity-wide openFlag follows, and closing it
                // resets every other key from 1 upward to "-1".
                childHolder.scheme_state_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads the stored status instead of the value captured at bind time,
                        // since earlier taps may have changed it.
                        String schemeOpenFlag = editPlanDetail.get(groupPosition).getGroupOperateStatus();
                        if ("0".equals(schemeOpenFlag)) {

                            if ("1".equals(flagForGroupOrig)) {
                                editPlanDetail.get(groupPosition).setGroupOperateStatus("-1");

                            }
                            // 当是总方案时开合订位全部联动
                            if ("1".equals(schemeType)) {
                                openFlag = "1";

                            }
                        } else if ("1".equals(schemeOpenFlag)) {

                            if ("0".equals(flagForGroupOrig)) {
                                editPlanDetail.get(groupPosition).setGroupOperateStatus("-1");

                            }

                            // 当是总方案时开合订位全部联动
                            if ("1".equals(schemeType)) {
                                openFlag = "0";
                                // Keys 1 to size minus 1 are reset, which leaves key 0, the scheme
                                // list's first entry, untouched.
                                if (editPlanDetail.size() > 1) {
                                    for (int i = 1; i < editPlanDetail.size(); i++) {
                                        editPlanDetail.get(i).setGroupOperateStatus("-1");
                                    }
                                }
                            }

                        } else if ("-1".equals(schemeOpenFlag)) {

                            if ("0".equals(flagForGroupOrig)) {
                                editPlanDetail.get(groupPosition).setGroupOperateStatus("1");
                                // 当是总方案时开合订位全部联动
                                if ("1".equals(schemeType)) {
                                    openFlag = "1";

                                }
                            } else if ("1".equals(flagForGroupOrig)) {
                                editPlanDetail.get(groupPosition).setGroupOperateStatus("0");
                                // 当是总方案时开合订位全部联动
                                if ("1".equals(schemeType)) {
                                    openFlag = "0";
                                    if (editPlanDetail.size() > 1) {
                                        for (int i = 1; i < editPlanDetail.size(); i++) {
                                            editPlanDetail.get(i).setGroupOperateStatus("-1");
                                        }
                                    }

                                }
                            }
                        }
                        // Only groups set to "0" keep occupy ids, so the solution check in
                        // saveProduct skips groups that were reopened or left unchanged. The ids
                        // are set again the next time a closed group is bound.
                        for (PlanDetailPageStatus status : editPlanDetail.values()) {
                            if (!"0".equals(status.getGroupOperateStatus())) {
                                status.setIds(null);
                            }
                        }
                        // Rebinds every child, so panels, titles and the other schemes' state rows
                        // reflect the new statuses and openFlag.
                        notifyDataSetChanged();
                    }
                });

                // The base scheme hides the promotion block and the divider above stock in, and
                // always shows its state row.
                if ("1".equals(schemeType)) {
                    childHolder.layoutSchemeAdditionalBlock.setVisibility(View.GONE);
                    childHolder.vUpperLinePosIn.setVisibility(View.GONE);
                    childHolder.ll_planDateStateRow.setVisibility(View.VISIBLE);

                } else {
                    childHolder.vUpperLinePosIn.setVisibility(View.VISIBLE);
                    childHolder.layoutSchemeAdditionalBlock.setVisibility(View.VISIBLE);
                    childHolder.schemeDetailPromoteType.setText(getPromoteType(cbean));
                    childHolder.schemeDetailPromoteRemark.setText(cbean.getRemark());
                    // While openFlag is "0", other schemes hide their state row and show content
                    // with the close panel hidden. With "1" the row shows, and the panels keep
                    // whatever the status branch set.
                    if ("0".equals(openFlag)) {
                        childHolder.ll_planDateStateRow.setVisibility(View.GONE);
                        childHolder.content_ll.setVisibility(View.VISIBLE);
                        childHolder.close_ll.setVisibility(View.GONE);
                    } else if ("1".equals(openFlag)) {
                        childHolder.ll_planDateStateRow.setVisibility(View.VISIBLE);
                    }

                }
                // Product modes above 0 hide every stock-in, clear-time, left-count and stock-out
                // row along with their dividers.
                if (productMode > 0) {
                    childHolder.layoutPosIn.setVisibility(View.GONE);
                    childHolder.layoutClearTime.setVisibility(View.GONE);
                    childHolder.layoutPosLeftTip.setVisibility(View.GONE);
                    childHolder.layoutPosOut.setVisibility(View.GONE);
                    childHolder.vUpperLinePosIn.setVisibility(View.GONE);
                    childHolder.vUpperLineClearTime.setVisibility(View.GONE);
                    childHolder.vUpperLinePosLeftTip.setVisibility(View.GONE);

                }

                // An empty left count is read as 0. With 0 left, the out buttons are drawn
                // disabled, and the out plus listener cannot raise the count because posLeft >
                // posNum fails.
                String posLeft = cbean.getPosLeftAvailable();
                Integer posLeftNum = 0;
                if (!TextUtils.isEmpty(posLeft)) {
                    posLeftNum = Integer.parseInt(posLeft);
                }
                childHolder.schemeDetailStockLeft.setText(posLeftNum + "");

                if (posLeftNum == 0) {
                    childHolder.schemeDetailPosOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    childHolder.schemeDetailPosOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }

                // The clear-time label comes from the stored day and hour, so a time picked
                // earlier survives rebinding.
                String tempDay = editStockDetail.get(groupPosition).getClearPosDay();
                String tempHour = editStockDetail.get(groupPosition).getClearPosHour();
                String clearTimeStringTemp = String.format(getResources().getString(R.string.clean_time_desc),
                        tempDay, tempHour);
                childHolder.schemeDetailStockClearTime.setText(clearTimeStringTemp);

                childHolder.schemeDetailAgencyAdult.setText(cbean.getCostAdult());// 成人净价
                childHolder.schemeDetailAgencyChild.setText(cbean.getCostChild());// 儿童净价
                childHolder.schemeDetailAgencyRoom.setText(cbean.getSingleRoomPrice());// 单房差

                childHolder.adultCurrencyType.setText(cbean.getForeignCurrencyType());
                childHolder.childCurrencyType.setText(cbean.getForeignCurrencyType());
                childHolder.roomCurrencyType.setText(cbean.getForeignCurrencyType());

                // Stock-in buttons pass null as the left view, which is how the listeners tell the
                // in side from the out side. Each side gets the opposite counter as its check
                // view.
                childHolder.schemeDetailPosInMinusBtn.setOnClickListener(new MinusOnClickListener(schemeName, groupPosition,
                        childHolder.schemeDetailStockInNum, null, childHolder.schemeDetailStockOutNum,
                        childHolder.schemeDetailPosInMinusBtn,
                        childHolder.schemeDetailPosInPlusBtn,
                        childHolder.schemeDetailPosOutMinusBtn,
                        childHolder.schemeDetailPosOutPlusBtn));// 入库减1操作
                childHolder.schemeDetailPosInPlusBtn.setOnClickListener(new PlusOnClickListener(schemeName, groupPosition,
                        childHolder.schemeDetailStockInNum, null, childHolder.schemeDetailStockOutNum,
                        childHolder.schemeDetailPosInMinusBtn,
                        childHolder.schemeDetailPosInPlusBtn,
                        childHolder.schemeDetailPosOutMinusBtn,
                        childHolder.schemeDetailPosOutPlusBtn));
                childHolder.schemeDetailPosOutMinusBtn.setOnClickListener(new MinusOnClickListener(schemeName, groupPosition,
                        childHolder.schemeDetailStockOutNum, childHolder.schemeDetailStockLeft, childHolder.schemeDetailStockInNum,
                        childHolder.schemeDetailPosInMinusBtn,
                        childHolder.schemeDetailPosInPlusBtn,
                        childHolder.schemeDetailPosOutMinusBtn,
                        childHolder.schemeDetailPosOutPlusBtn));
                childHolder.schemeDetailPosOutPlusBtn.setOnClickListener(new PlusOnClickListener(schemeName, groupPosition,
                        childHolder.schemeDetailStockOutNum, childHolder.schemeDetailStockLeft, childHolder.schemeDetailStockInNum,
                        childHolder.schemeDetailPosInMinusBtn,
                        childHolder.schemeDetailPosInPlusBtn,
                        childHolder.schemeDetailPosOutMinusBtn,
                        childHolder.schemeDetailPosOutPlusBtn));
                // The clear-time picker writes into this group's editStockDetail entry and updates
                // this label.
                childHolder.schemeDetailStockClearTime.setOnClickListener(new clearTimeOnClickListener(schemeName, groupPosition, childHolder.schemeDetailStockClearTime));

            }

            return convertView;
        }

    }

    /**
     * Writes the text of a stock-in field into editStockDetail under the captured position on
     * every change, with no parsing or range check.
     */
    class schemeDetailStockInNumTextWatcher implements TextWatcher {
        private int mPostion;

        public schemeDetailStockInNumTextWatcher(int position) {
            this.mPostion = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStockDetail.get(mPostion).setStockInNum(s.toString());
        }
    }

    /**
     * Writes the text of a stock-out field into editStockDetail under the captured position on
     * every change. It mirrors the stock-in watcher.
     */
    class schemeDetailStockOutNumTextWatcher implements TextWatcher {
        private int mPostion;

        public schemeDetailStockOutNumTextWatcher(int position) {
            this.mPostion = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStockDetail.get(mPostion).setStockOutNum(s.toString());
        }

    }
}
