/*
 * Shows and edits one product's plan for a single date: it loads the plan detail with its schemes
 * and the order occupancy for that date, lets the user open or close the plan, adjust per-scheme
 * stock-in and stock-out counts and clear times, and posts the result back. onCreate starts two
 * GET requests in parallel, initProductDetail and initProductOccupy. Their callbacks store the
 * parsed entities in fields and post message codes, and mHandlerManage turns those codes into view
 * updates. User edits collect in shared state: planStateVal and planDetailPage for the plan
 * switch, and editStockDetail for each scheme row. On save, buildSavePlanDetailPage copies all of
 * this into planDetailPage, saveProduct posts it, and message 4 closes the screen once the server
 * reports success.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.CalendarFragment;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.DialogDayHourPicker;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.interfaces.DialogCallback;
import cn.veltezo.nbooking.model.entity.OrderOccupy;
import cn.veltezo.nbooking.model.entity.PlanDetail;
import cn.veltezo.nbooking.model.entity.PlanDetailPage;
import cn.veltezo.nbooking.model.entity.PlanDetailPageStatus;
import cn.veltezo.nbooking.model.entity.PlanDetailPageStock;
import cn.veltezo.nbooking.model.entity.SchemeDetail;
import cn.veltezo.nbooking.model.entity.SchemeStockDetail;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.utils.VolleyHelper;
import cn.veltezo.nbooking.view.NoScrollListview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The load callbacks store their results in fields and post codes to mHandler, which
 * mHandlerManage handles: 1 after the plan detail arrives with schemes, 2 after occupancy arrives,
 * 4 after a save response, 5 and 6 to show and hide the loading window, and 9 when the switch is
 * toggled.
 */
public class PlanDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PlanDetailActivity";

    private TextView mHeaderBackwardButton;//标题栏返回按钮
    private TextView mHeaderBackwardTitle;
    private TextView tvBack,tvTitle;//标题栏返回按钮
    private ImageButton planStateSwitch;//计划开关按钮
    private TextView planStateSwitchTitle;//计划开关提示标题按钮
    private Button planDetailSaveButton;//页面保存按钮

    private TextView planDetailPosReserve;//总位数内容
    private TextView planDetailPosUsed;//已用位数内容
    private TextView planDetailPosLeft;//剩余位数内容

    /**
     * Mirrors the switch, with 0 for closed and 1 for open. initPlanFlag first sets it from the
     * server flag, and message 9 then flips it between exactly these two values.
     */
    private Integer planStateVal = 0;//计划开关状态值，默认0
    /**
     * Open flag as returned by the plan detail. Message 1 records it as the source plan state, and
     * the value "1" there marks the plan as open when loaded.
     */
    private String openFlag = "0";//计划的开关状态值，默认0

    private LinearLayout planDetailOrderOccupyBlock;//订单占位整体块
    private LinearLayout planDetailPosInfo;//位数信息块
    private TextView planDetailOrderOccupy;//订单占位单号
    private LinearLayout planDetailClosedReasonMain;//封计划主原因块
    private LinearLayout planDetailClosedReasonDetail;//封计划子原因块
    private RadioGroup planDetailClosedReasonMainRG;//封计划主原因
    private EditText planDetailClosedReasonDetailET;//封计划子原因
    private CheckBox cbPosCleanNotShare;    //非共享位数清零
    private CheckBox cbPosCleanShare;   //共享位数清零
    private TextView tvPosCleanNotShare,tvPosCleanShare;
    private RelativeLayout rlClearOptionShare,rlClearOptionNotShare;
    private ScrollView svLayoutWithoutHeader;//页面内容滚动块
    private NoScrollListview planDetailSchemeList;//方案列表
    private LinearLayout llPlanDateStateRow;    //计划日期开关块
    private RelativeLayout layoutPlanDetailAll;  //整体block
    private LinearLayout layoutBottom;  //底部block

    private LinearLayout llDisableCloseReason;      //不能封计划的提示原因
    private TextView tvDisableCloseReason;

    private Context context;

    /**
     * Whole save response. Message 4 reads its success flag to decide whether to store the save
     * markers and close the screen.
     */
    private JSONObject saveResponseJSONObject;
    private OrderOccupy orderOccupy;
    private ProduceInfo checkPosLevelInfo;
    /**
     * Occupying order ids from initProductOccupy. A non-empty list makes a close remark mandatory
     * in saveProduct when the group operate status is "0".
     */
    private ArrayList<Integer> orderOccupyIds;//订单占位
    /**
     * Filled by initProductDetail. Message 1 reads the position totals, open flag and share level
     * from it, and schemeDetailArrayList is taken from its schemes.
     */
    private PlanDetail planDetail;//方案列表数据及对应的位库存信息
    private ArrayList<SchemeDetail> schemeDetailArrayList;
    private Integer productMode;
    private String currentPlanDate="";//当前计划日期

    /**
     * Intent extras copied once in onCreate. The title, both requests, the plan date and the save
     * payload all read the date, product and review values from this map.
     */
    private HashMap<String, String> passBundle = new HashMap<String, String>();

    private SchemeListExpandAdapter schemeListAdapter;

    /**
     * Starts as true so that onClick refuses to toggle the switch until message 1 has worked out
     * the real value from the loaded plan.
     */
    private boolean isExistSharePosition = true;//是否有共享位初始值设为true ,默认不能封计划
    /**
     * Set in message 1. initPlanFlag shows the cannot-close hint only after this is true, so the
     * hint cannot appear before data has arrived.
     */
    private boolean isSharePosLoadingComplete = false; //共享位信息是否加载完成
    /**
     * True when the loaded open flag is "1". For a plan that was closed when loaded, the
     * close-reason blocks are never shown and the scheme list stays visible.
     */
    private boolean isCurrentPlanOpen;//当前计划是否为开计划

    /**
     * Comma-joined order ids built in message 2. It stays empty when there are no ids and is sent
     * as orderArr.
     */
    private String orderOccupyIdStr = "";
    private Boolean isSchemeLoadingComplete = false;
    private Integer schemeDetailArrayListSize = 0;//方案列表长度
    private Integer schemeDetailItemLoadingCount = 0;//方案列表项加载计数
    /**
     * Keyed by scheme group position, not by scheme number. getGroupView seeds each entry, and the
     * watchers, plus and minus buttons and clear-time picker update it. buildSavePlanDetailPage
     * later turns the entries into stock operations.
     */
    private HashMap<Integer, SchemeStockDetail> editStockDetail = new HashMap<Integer, SchemeStockDetail>();//用于保存方案列表中的用户填写的位库存操作信息

    //方案信息保存类的实例
    private PlanDetailPage planDetailPage = new PlanDetailPage();
    //异常标志
    private boolean hasBeenPopup = false;
    //缓存ID
    private String cacheId = "";

    /**
     * Binds views, wires the clear-option controls and reads the intent extras. It then wires the
     * click listeners before starting both loads, so the switch and save button respond at once.
     * The switch is still refused until message 1 clears isExistSharePosition.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plan_detail);
        context = this;
        NbookingApp.getInstance().addActivity(this);

        //标题栏
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        ((TextView) this.findViewById(R.id.zhanwei)).setText(CommonUtils.curseLanguageVa(this, "zhanwei"));
        ((TextView) this.findViewById(R.id.qianyue)).setText(CommonUtils.curseLanguageVa(this, "qianyue"));
        ((TextView) this.findViewById(R.id.yuwei)).setText(CommonUtils.curseLanguageVa(this, "yuwei"));
        ((TextView) this.findViewById(R.id.id_fornt)).setText(CommonUtils.curseLanguageVa(this, "id_fornt"));
        ((TextView) this.findViewById(R.id.close_season)).setText(CommonUtils.curseLanguageVa(this, "close_season"));

        //初始化控件
        layoutPlanDetailAll = (RelativeLayout)findViewById(R.id.l_plan_detail_all);
        planStateSwitch = (ImageButton) findViewById(R.id.plan_state_switch);
        planDetailOrderOccupyBlock = (LinearLayout)findViewById(R.id.l_plan_detail_order_occupy);
        planDetailOrderOccupy = (TextView)findViewById(R.id.plan_detail_order_occupy);
        planDetailClosedReasonMain = (LinearLayout)findViewById(R.id.l_plan_detail_closed_reason_main);
        planDetailPosInfo = (LinearLayout)findViewById(R.id.l_plan_detail_pos_info);
        planDetailClosedReasonDetail = (LinearLayout)findViewById(R.id.l_plan_detail_closed_reason_detail);
        planDetailClosedReasonDetailET = (EditText)findViewById(R.id.plan_detail_closed_reason_detail);
        planDetailSchemeList = (NoScrollListview) findViewById(R.id.plan_detail_scheme_list);
        svLayoutWithoutHeader = (ScrollView)findViewById(R.id.sv_layoutWithoutHeader);
        planStateSwitchTitle = (TextView)findViewById(R.id.plan_state_switch_title);
        planDetailPosReserve = (TextView)findViewById(R.id.plan_detail_pos_reserve);
        planDetailPosUsed = (TextView)findViewById(R.id.plan_detail_pos_used);
        planDetailPosLeft = (TextView)findViewById(R.id.plan_detail_pos_left);
        planDetailClosedReasonMainRG= (RadioGroup)findViewById(R.id.plan_detail_closed_reason_main);
        planDetailSaveButton = (Button)findViewById(R.id.save_all);
        planDetailSaveButton.setText(CommonUtils.curseLanguageVa(this, "sm_sure"));

        layoutBottom = (LinearLayout) findViewById(R.id.bottom_layout);
        llPlanDateStateRow = (LinearLayout) findViewById(R.id.ll_planDateStateRow);

        llDisableCloseReason = (LinearLayout) findViewById(R.id.ll_disableCloseReason);
        tvDisableCloseReason = (TextView) findViewById(R.id.tv_disableCloseReason);

        cbPosCleanNotShare = (CheckBox) findViewById(R.id.cb_posCleanNotShare);
        cbPosCleanShare = (CheckBox) findViewById(R.id.cb_posCleanShare);

        tvPosCleanNotShare = (TextView) findViewById(R.id.tv_posCleanNotShare);
        tvPosCleanShare = (TextView) findViewById(R.id.tv_posCleanShare);

        rlClearOptionNotShare = (RelativeLayout) findViewById(R.id.rl_clearOptionNotShare);
        rlClearOptionShare = (RelativeLayout) findViewById(R.id.rl_clearOptionShare);

        // Default clear choice: the non-shared clear is on, and the shared clear is offered but
        // off. When the plan is being closed, these states become outBatch "1" and outShare "2".
        cbPosCleanNotShare.setChecked(true);
        tvPosCleanNotShare.setTextColor(getResources().getColor(R.color.global_theme_color));
        tvPosCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
        rlClearOptionShare.setVisibility(View.VISIBLE);


        tvPosCleanNotShare.setText(CommonUtils.curseLanguageVa(this, "clear_pos_not_share"));
        tvPosCleanShare.setText(CommonUtils.curseLanguageVa(this, "clear_pos_share"));

        // The shared clear option depends on the non-shared one. Unchecking non-shared also
        // unchecks, disables and hides the shared option, so outShare can be "1" only while
        // outBatch is "1".
        cbPosCleanNotShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbPosCleanShare.setEnabled(true);
                    tvPosCleanNotShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                    rlClearOptionShare.setVisibility(View.VISIBLE);
                }else{
                    cbPosCleanShare.setChecked(false);
                    cbPosCleanShare.setEnabled(false);
                    tvPosCleanNotShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                    tvPosCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                    rlClearOptionShare.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the label toggles the checkbox in the same way as tapping the box. setChecked
        // also fires the listener above, so colour, enabled state and visibility end up the same
        // whichever control the user taps.
        tvPosCleanNotShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbPosCleanNotShare.isChecked()){
                    cbPosCleanNotShare.setChecked(false);
                    cbPosCleanShare.setChecked(false);
                    cbPosCleanShare.setEnabled(false);
                    tvPosCleanNotShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                    tvPosCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                    rlClearOptionShare.setVisibility(View.GONE);
                }else{
                    cbPosCleanNotShare.setChecked(true);
                    cbPosCleanShare.setEnabled(true);
                    tvPosCleanNotShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                    rlClearOptionShare.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only the label colour follows the shared checkbox. Its enabled state is governed by the
        // non-shared option above.
        cbPosCleanShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tvPosCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                }else{
                    tvPosCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                }
            }
        });
        // Tapping the label flips the shared box. While the non-shared option is off, the row
        // holding this label is hidden.
        tvPosCleanShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbPosCleanShare.isChecked()){
                    cbPosCleanShare.setChecked(false);
                    tvPosCleanShare.setTextColor(getResources().getColor(R.color.alpha_black_60));
                }else{
                    cbPosCleanShare.setChecked(true);
                    tvPosCleanShare.setTextColor(getResources().getColor(R.color.global_theme_color));
                }
            }
        });
        //获取传入页面的相关参数
        Bundle bundle = getIntent().getExtras();

        // Extras are read with getString, so a missing key stores null. That null then flows into
        // the request parameters and the joined group date.
        passBundle.put("year",bundle.getString("year"));//年
        passBundle.put("month",bundle.getString("month"));//月
        passBundle.put("day",bundle.getString("day"));//日
        passBundle.put("productId",bundle.getString("productId"));
        passBundle.put("relayProductId",bundle.getString("relayProductId"));
        passBundle.put("reviewState",bundle.getString("reviewState"));
        passBundle.put("weekday",bundle.getString("weekday"));
        passBundle.put("productMode",bundle.getString("productMode"));

        // productMode stays null when the extra is empty. The later null checks treat null like 0,
        // keeping the position totals and per-scheme stock rows visible. A non-numeric value
        // throws NumberFormatException here.
        if(!TextUtils.isEmpty(passBundle.get("productMode"))) {
            productMode = Integer.parseInt(passBundle.get("productMode"));
        }
        // Written to preferences in message 4 after a successful save, next to the saved flag.
        cacheId = bundle.getString("cacheId");
        //设置标题
        String planDateTitleDesc = String.format(
                getResources().getString(R.string.plan_date_desc),
                passBundle.get("year"),
                passBundle.get("month"),
                passBundle.get("day"),
                passBundle.get("weekday"));
        tvTitle.setText(planDateTitleDesc);

        //当前计划日期初始化
        String curYear = passBundle.get("year");
        String curMonth = passBundle.get("month");
        String curDay = passBundle.get("day");
        // The date parts are joined with hyphens exactly as given, without padding.
        // clearTimeOnClickListener passes this string to TimeUtils.getDaysBetween to set the upper
        // bound of the clear-day picker.
        currentPlanDate = curYear + "-" + curMonth + "-" + curDay;

        // Preselecting the first main reason means buildSavePlanDetailPage normally finds a
        // checked radio. It then sends remarkType "1" unless the user picks another reason.
        RadioButton defaultRadio = (RadioButton) findViewById(R.id.plan_detail_closed_reason_main_radio_1);
        planDetailClosedReasonMainRG.check(defaultRadio.getId());

        //初始化各种监听事件
        initViewListener();
        //加载产品信息
        initProductDetail();
        //加载订单占位信息
        initProductOccupy();
        /** Google Analytics - 产品详细 */
        sendAppView(getResources().getString(R.string.ga_gt_product_detail));
    }

    /**
     * 封计划开关操作
     * @param planStateParam 开关值
     */
    public void initPlanFlag(String planStateParam){
        // planStateParam must be a numeric string such as "0" (closed) or "1" (open).
        this.planStateVal = Integer.parseInt(planStateParam);
        //计划样式
        String planStateText = CommonUtils.curseLanguageVa(this, "plan_state").toString();

        // Closed state. When the loaded plan was open, closing it hides the scheme list and shows
        // the main and detail close-reason blocks in its place.
        if(this.planStateVal == 0){
            if (isCurrentPlanOpen) {
                planDetailSchemeList.setVisibility(View.GONE);
                planDetailClosedReasonMain.setVisibility(View.VISIBLE);
                planDetailClosedReasonDetail.setVisibility(View.VISIBLE);
            }
            planStateText = String.format(planStateText, getResources().getString(R.string.close));
            planStateSwitch.setImageResource(R.drawable.switch_off);
        }
        // Open state. For a plan loaded as open, the scheme list comes back and the close-reason
        // blocks are hidden.
        if(this.planStateVal == 1){
            if (isCurrentPlanOpen) {
                planDetailSchemeList.setVisibility(View.VISIBLE);
                planDetailClosedReasonMain.setVisibility(View.GONE);
                planDetailClosedReasonDetail.setVisibility(View.GONE);
            }
            planStateText = String.format(planStateText, getResources().getString(R.string.open));
            // With share positions the plan cannot be closed, so the on image uses its disabled
            // variant. onClick refuses the toggle in the same case.
            if (isExistSharePosition) {
                planStateSwitch.setImageResource(R.drawable.switch_on_disable);
            } else {
                planStateSwitch.setImageResource(R.drawable.switch_on);
            }


            // The hint is shown only after the details have loaded and share positions exist.
            // Otherwise it is hidden, for example once message 1 has set isExistSharePosition to
            // false.
            if (isSharePosLoadingComplete && isExistSharePosition) {
                llDisableCloseReason.setVisibility(View.VISIBLE);
                tvDisableCloseReason.setText("* " + CommonUtils.curseLanguageVa(context, "disable_close_reason"));
            } else {
                llDisableCloseReason.setVisibility(View.GONE);
            }
        }

        // A plan that was closed when loaded never shows close reasons. The scheme list stays
        // visible whatever the switch says, which overrides the visibility set by the branches
        // above.
        if(!isCurrentPlanOpen) {
            planDetailSchemeList.setVisibility(View.VISIBLE);
            planDetailClosedReasonMain.setVisibility(View.GONE);
            planDetailClosedReasonDetail.setVisibility(View.GONE);
        }

        // The title uses the localized plan_state format with the open or close word filled in by
        // the branch taken.
        planStateSwitchTitle.setText(planStateText);
    }

    /**
     * 该方法初始化保存计划所需的数据
     */
    public void buildSavePlanDetailPage(){
        //登录用户名和会话ID
        planDetailPage.setLoginName(SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
        // Login name and session id come from the NB-LOGIN-INFO preferences. The date is rebuilt
        // from passBundle in the same year-month-day form as currentPlanDate.
        planDetailPage.setJSESSIONIDADMIT(SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        //产品ID
        planDetailPage.setProductId(passBundle.get("productId"));
        //转发的产品ID
        planDetailPage.setRelayProductId(passBundle.get("relayProductId"));
        //审核状态
        planDetailPage.setReviewState(passBundle.get("reviewState"));
        //日期
        planDetailPage.setGroupDate(passBundle.get("year") + "-" + passBundle.get("month") + "-" + passBundle.get("day"));
        //订单占位
        planDetailPage.setOrderArr(orderOccupyIdStr);
        //封计划主原因
        RadioButton checkedRB = (RadioButton) findViewById(planDetailClosedReasonMainRG.getCheckedRadioButtonId());

        // The main reason is matched by radio label text against reason_main_1 to reason_main_3,
        // giving "1", "2" or "3". For example, a checked third reason sends "3". A checked radio
        // whose text matches none keeps the default "3", and no checked radio sends an empty
        // string.
        String remarkType = "3";
        if(checkedRB!=null) {
            String checkText = checkedRB.getText().toString();
            if (checkText.equals(getResources().getString(R.string.reason_main_1))) {
                remarkType = '1' + "";
            } else if (checkText.equals(getResources().getString(R.string.reason_main_2))) {
                remarkType = '2' + "";
            } else if (checkText.equals(getResources().getString(R.string.reason_main_3))) {
                remarkType = '3' + "";
            }
        }else{
            remarkType = "";
        }
        //计划原状态或当前状态不是开计划时，按勾选项设置清位选项，否则都设为0
        if((planDetailPage.getCurPlanState() != null && !planDetailPage.getCurPlanState().equals("1")) || (planDetailPage.getSrcPlanState() != null && !planDetailPage.getSrcPlanState().equals("1"))){
            // This branch runs when either plan state is known and is not "1", for example a
            // source of "1" with a current state of "0" after the switch was turned off. A checked
            // box sends "1" and an unchecked one "2", so the defaults give outBatch "1" and
            // outShare "2".
            planDetailPage.setOutBatch(cbPosCleanNotShare.isChecked() ? "1" : "2");
            planDetailPage.setOutShare(cbPosCleanShare.isChecked() ? "1" : "2");
        }else{
            // This branch also runs when both states are "1" or null. For example, on an open plan
            // whose switch was never touched, curPlanState stays null, so both clear options are
            // sent as "0".
            planDetailPage.setOutBatch("0");
            planDetailPage.setOutShare("0");
        }

        // The remark is the free text of the detail field, sent as typed, including an empty
        // string.
        planDetailPage.setRemarkType(remarkType);
        //封计划原因
        String remark = planDetailClosedReasonDetailET.getText().toString();
        planDetailPage.setRemark(remark);

        //操作状态不为0时才提交位库存信息
        boolean isClearStock = false;
        // Stock operations are sent only when the group operate status is not "0". When the status
        // is "0", saveProduct instead requires a close remark if orders occupy the date.
        if(!planDetailPage.getGroupOperateStatus().equals("0")){
            isClearStock = true;
        }

        // Group-level values are copied into a separate status object, which is sent as groupParam
        // alongside the same values as flat fields. isClearStock here comes from planDetailPage,
        // not from the local flag.
        PlanDetailPageStatus planDetailPageStatus = new PlanDetailPageStatus();
        planDetailPageStatus.setGroupOperateStatus(planDetailPage.getGroupOperateStatus());//保存状态
        planDetailPageStatus.setIsClearStock(planDetailPage.getIsClearStock());
        planDetailPageStatus.setOrderArr(planDetailPage.getOrderArr());//订单占位单号
        planDetailPageStatus.setRemarkType(planDetailPage.getRemarkType());//封计划原因主
        planDetailPageStatus.setRemark(planDetailPage.getRemark());//封计划原因子
        //整体信息
        planDetailPage.setGroupParam(planDetailPageStatus);

        //位库存
        ArrayList<PlanDetailPageStock> stockArrayList = new ArrayList<PlanDetailPageStock>();
        // Each edited scheme yields at most one operation. In "3" with out empty gives a stock-in
        // of 3 with status "0". In "0" with out "2" gives a stock-out of 2 with status "1". Both
        // zero, or both non-zero, is skipped. A non-numeric count throws, and saveProduct catches
        // it.
        if(editStockDetail.size()>0 && isClearStock) {
            for (Map.Entry<Integer, SchemeStockDetail> entry : editStockDetail.entrySet()) {
                SchemeStockDetail schemeStockDetail = entry.getValue();
                // An empty count, such as a field the user never touched, counts as 0.
                Integer schemeStockInNum = 0;
                if (!TextUtils.isEmpty(schemeStockDetail.getStockInNum())) {
                    schemeStockInNum = Integer.parseInt(schemeStockDetail.getStockInNum());
                }
                Integer schemeStockOutNum = 0;
                if (!TextUtils.isEmpty(schemeStockDetail.getStockOutNum())) {
                    schemeStockOutNum = Integer.parseInt(schemeStockDetail.getStockOutNum());
                }
                PlanDetailPageStock planDetailPageStock = new PlanDetailPageStock();
                if (schemeStockInNum > 0 && schemeStockOutNum == 0) {
                    planDetailPageStock.setSchemeNum(schemeStockDetail.getSchemeNum());
                    planDetailPageStock.setStockOperateNum(schemeStockDetail.getStockInNum());
                    //0进位操作即入位库存，1退位操作即出位库存
                    planDetailPageStock.setStockOperateStatus("0");
                    planDetailPageStock.setClearPosDay(schemeStockDetail.getClearPosDay());
                    planDetailPageStock.setClearPosHour(schemeStockDetail.getClearPosHour());
                    //添加到列表中
                    stockArrayList.add(planDetailPageStock);
                } else if (schemeStockInNum == 0 && schemeStockOutNum > 0) {
                    planDetailPageStock.setSchemeNum(schemeStockDetail.getSchemeNum());
                    planDetailPageStock.setStockOperateNum(schemeStockDetail.getStockOutNum());
                    //0进位操作即入位库存，1退位操作即出位库存
                    planDetailPageStock.setStockOperateStatus("1");
                    planDetailPageStock.setClearPosDay(schemeStockDetail.getClearPosDay());
                    planDetailPageStock.setClearPosHour(schemeStockDetail.getClearPosHour());
                    //添加到列表中
                    stockArrayList.add(planDetailPageStock);
                }
            }
            // When no entry qualifies, the list is still set, just empty. When this block is
            // skipped, stockParam keeps whatever value planDetailPage already held.
            planDetailPage.setStockParam(stockArrayList);
        }
    }

    /**
     * 加载计划详情
     */
    public void initProductDetail() {
        //封装请求参数
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName"));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT"));
        // The version goes out as a query parameter here, while saveProduct sends it as a header.
        params.put("version", "1.8");
        //方案列表确定
        params.put("year",passBundle.get("year"));
        params.put("month",passBundle.get("month"));
        params.put("day",passBundle.get("day"));
        params.put("productId",passBundle.get("productId"));
        params.put("relayProductId",passBundle.get("relayProductId"));
        params.put("reviewState",passBundle.get("reviewState"));

        fh.get(UrlConstant.GT_PRODUCT_DETAIL, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Showing the loading window is delayed by 200 ms. Success and failure post the
                // dismissal with the same delay after the response, so the dismissal is never
                // queued to run before the show.
                mHandler.sendEmptyMessageDelayed(5, 200);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The result code is reported through broadcastReceiverCallBack before parsing,
                // and parsing proceeds whatever the reported success.
                HashMap<String, Object> parseMap = VolleyHelper.parseApiResultCode(data);
                broadcastReceiverCallBack((Boolean) parseMap.get("success"), (String) parseMap.get("errorCode"), (String) parseMap.get("msg"));
                planDetail = JSON.parseObject(VolleyHelper.parseApiResult(data), PlanDetail.class);
                schemeDetailArrayList = planDetail.getSchemes();

                // Message 1 is sent only for a non-empty scheme list. Otherwise the content blocks
                // are not made visible by this code, and isExistSharePosition keeps its initial
                // true, so the switch stays refused.
                if(schemeDetailArrayList!=null && schemeDetailArrayList.size()>0){
                    schemeDetailArrayListSize = schemeDetailArrayList.size();
                    mHandler.sendEmptyMessage(1);
                }
                // Posted on both success and failure, so the loading window is dismissed whichever
                // way the request ends.
                mHandler.sendEmptyMessageDelayed(6, 200);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The network error is shown at most once per screen. The flag is shared by all
                // three requests and is never reset, so later failures stay silent.
                if (!hasBeenPopup) {
                    hasBeenPopup = true;
                    broadcastReceiverCallBack(false, "0", getResources().getString(R.string.network_connect_error));
                }
                mHandler.sendEmptyMessageDelayed(6, 200);
            }
        });
    }

    /**
     * 加载订单占位
     */
    public void initProductOccupy() {
        //封装请求参数
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        // The session values come from SharedPreferencesHelper getters here, while
        // initProductDetail reads them by key from NB-LOGIN-INFO.
        params.put("loginName",  SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("version", "1.8");
        //方案列表确定
        params.put("year",passBundle.get("year"));
        params.put("month",passBundle.get("month"));
        params.put("day",passBundle.get("day"));
        params.put("productId",passBundle.get("productId"));
        params.put("relayProductId",passBundle.get("relayProductId"));

        fh.get(UrlConstant.GT_PRODUCT_OCCUPY, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                HashMap<String, Object> parseMap = VolleyHelper.parseApiResultCode(data);
                broadcastReceiverCallBack((Boolean) parseMap.get("success"), (String) parseMap.get("errorCode"), (String) parseMap.get("msg"));
                // Message 2 follows only a successful response. After a failure, orderOccupyIds
                // stays null, which saveProduct's remark check treats as no occupying orders.
                orderOccupy = JSON.parseObject(VolleyHelper.parseApiResult(data), OrderOccupy.class);
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (!hasBeenPopup) {
                    hasBeenPopup = true;
                    broadcastReceiverCallBack(false, "0", getResources().getString(R.string.network_connect_error));
                }
            }
        });
    }
    /**
     * 保存计划修改信息
     */
    public void saveProduct(){
        // Any exception while building or posting is logged through FabricHelper and swallowed.
        // The screen stays as it is, and no request goes out if the exception comes before the
        // post.
        try {
            //初始化构造实例
            buildSavePlanDetailPage();
            //当封计划原因未填写或未全部填写时，提示用户填写封计划原因
            if (planDetailPage.getGroupOperateStatus().equals("0") && planDetailPage.getRemark().length() <= 0 && orderOccupyIds!=null &&orderOccupyIds.size()>0) {
                // With status "0", an empty remark and at least one occupying order id, a dialog
                // asks for the close reason and nothing is sent. For example, with ids 12 and 34
                // and an empty detail field, the request is skipped.
                CommonUtils.showDialog(this,CommonUtils.curseLanguageVa(this, "please_write_close_season"));
            } else {
                //封装ajax请求参数
                ObjectParams params = new ObjectParams();
                params.put("loginName", planDetailPage.getLoginName());
                params.put("JSESSIONIDADMIT", planDetailPage.getJSESSIONIDADMIT());
                params.put("productId", planDetailPage.getProductId());
                params.put("relayProductId", planDetailPage.getRelayProductId());
                params.put("reviewState", planDetailPage.getReviewState());
                params.put("groupDate", planDetailPage.getGroupDate());
                params.put("srcPlanState", planDetailPage.getSrcPlanState());
                params.put("curPlanState", planDetailPage.getCurPlanState());
                params.put("isClearStock", planDetailPage.getIsClearStock());//是否清位库存
                params.put("remarkType", planDetailPage.getRemarkType());
                params.put("remark", planDetailPage.getRemark());
                params.put("orderArr",planDetailPage.getOrderArr());
                params.put("groupOperateStatus", planDetailPage.getGroupOperateStatus());
                params.put("groupParam", planDetailPage.getGroupParam());
                params.put("stockParam", planDetailPage.getStockParam());
                params.put("orderArr",planDetailPage.getOrderArr());
                params.put("outBatch",planDetailPage.getOutBatch());
                params.put("outShare",planDetailPage.getOutShare());

                //封装请求
                FinalHttp fh = new FinalHttp();
                fh.addHeader("version", "1.8");
                fh.post(UrlConstant.SAVE_GT_PRODUCT, params, new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        //启动提交进度框
                        DialogHelper.showLoadingWindow(context,CommonUtils.curseLanguageVa(PlanDetailActivity.this,"txt_commiting"),false,false);
                    }

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        LogUtils.e("保存操作-输出：",  data);
                        HashMap<String, Object> parseMap = VolleyHelper.parseApiResultCode(data);
                        broadcastReceiverCallBack((Boolean) parseMap.get("success"), (String) parseMap.get("errorCode"), (String) parseMap.get("msg"));
                        saveResponseJSONObject = JSON.parseObject(data);
                        // Message 4 decides from the parsed response whether to close the screen.
                        // The progress window is dismissed right after posting the message.
                        mHandler.sendEmptyMessage(4);

                        //关闭进度条
                        DialogHelper.dismissLoadingWindow();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // The save failure shares the one-time network error with the load
                        // requests, then still dismisses the progress window.
                        if (!hasBeenPopup) {
                            hasBeenPopup = true;
                            broadcastReceiverCallBack(false, "0", getResources().getString(R.string.network_connect_error));
                        }
                        //关闭进度条
                        DialogHelper.dismissLoadingWindow();
                    }
                });
            }
        }catch(Exception e){
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case 5://显示加载进度框
                DialogHelper.showLoadingWindow(context,CommonUtils.curseLanguageVa(this,"txt_loading"));
                break;

            case 6://延迟移除进度条框
                // The isFinishing check keeps the dismissal from running on a screen that is
                // already closing.
                if (!isFinishing()) {
                    DialogHelper.dismissLoadingWindow();
                }
                break;

            case 7://显示提交进度框
                DialogHelper.showLoadingWindow(context,CommonUtils.curseLanguageVa(this,"txt_commiting"));
                break;

            case 8://延迟移除进度条框
                if (!isFinishing()) {
                    DialogHelper.dismissLoadingWindow();
                }
                break;

            case 1: {//初始化基本信息
                // A positive productMode hides the position totals block. Null or 0 shows it.
                if (productMode != null && productMode > 0) {
                    planDetailPosInfo.setVisibility(View.GONE);
                } else {
                    planDetailPosInfo.setVisibility(View.VISIBLE);
                }
                //显示布局默认隐藏
                llPlanDateStateRow.setVisibility(View.VISIBLE);
                svLayoutWithoutHeader.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.VISIBLE);

                //位数信息
                String planDetailPosReserveStr = planDetail.getPosReserve();
                String planDetailPosUsedStr = planDetail.getPosUsed();
                String planDetailPosLeftStr = planDetail.getPosLeft();
                openFlag = planDetail.getOpenFlag();

                planDetailPosReserve.setText(planDetailPosReserveStr);
                planDetailPosUsed.setText(planDetailPosUsedStr);
                planDetailPosLeft.setText(planDetailPosLeftStr);
                // openFlag is compared to "1" to decide whether the plan counts as open when
                // loaded. This choice drives which blocks the switch later shows or hides.
                isCurrentPlanOpen = openFlag.equals("1");

                // Recorded as the source state. buildSavePlanDetailPage compares it with
                // curPlanState to decide whether the clear options are sent.
                planDetailPage.setSrcPlanState(openFlag);

                //绑定显示方案列表
                schemeListAdapter = new SchemeListExpandAdapter(this);
                planDetailSchemeList.setAdapter(schemeListAdapter);

                isSharePosLoadingComplete = true;
                // Share positions block closing only for an open plan whose route position stock
                // level is "1". For example, open with level "1" keeps the switch refused, while
                // open with any other level, or a closed plan, allows toggling.
                if (isCurrentPlanOpen) {
                    if (planDetail.getRoutePositionStockLevel() != null && planDetail.getRoutePositionStockLevel().equals("1")) {
                        isExistSharePosition = true;
                    } else {
                        isExistSharePosition = false;
                    }
                }else{
                    isExistSharePosition = false;
                }

                // Called last, so that isExistSharePosition and isSharePosLoadingComplete already
                // hold their loaded values when the switch image and hint are chosen.
                initPlanFlag(openFlag);
            }
            break;

            case 2://刷新订单占位
                orderOccupyIds = orderOccupy.getIds();

                // Ids are joined with a trailing comma that is then cut off. For example, [12, 34]
                // builds "12,34," and becomes "12,34".
                if(orderOccupyIds!=null && orderOccupyIds.size()>0) {
                    StringBuilder strBuilder = new StringBuilder();
                    for (Integer id : orderOccupyIds) {
                        strBuilder.append(id);
                        strBuilder.append(",");
                    }
                    orderOccupyIdStr = strBuilder.toString();

                    if(orderOccupyIdStr.length()>0){
                        orderOccupyIdStr = orderOccupyIdStr.substring(0,orderOccupyIdStr.length()-1);
                    }

                    planDetailOrderOccupy.setText(orderOccupyIdStr);
                }else{
                    // With no occupying orders the block is hidden, and orderOccupyIdStr stays
                    // empty for the save.
                    planDetailOrderOccupyBlock.setVisibility(View.GONE);
                }
                break;

            case 4://保存完成
                // On a false success nothing happens here, because onSuccess already reported the
                // error and the screen stays open for another try.
                if(saveResponseJSONObject.getBoolean("success")){
                    // Markers in deal_ticket_info record that a save happened and for which
                    // cacheId. CalendarFragment is also told to refresh before this screen
                    // finishes.
                    SharedPreferencesHelper.set(this, "deal_ticket_info", "is_product_save_flag", "1");
                    SharedPreferencesHelper.set(this, "deal_ticket_info", "is_product_save_cache_id", "" + cacheId);
                    CommonUtils.showToast(getResources().getString(R.string.txt_commit_success));
                    //刷新日历
                    CalendarFragment.setRefresh(true);
                    finish();
                }
                break;

            case 9://切换计划开关
                // Reached only through onClick when no share position blocks closing, so the plain
                // on image is correct here. The block-visibility swap applies only to a plan
                // loaded as open.
                if(planStateVal==0){//由封------>开计划
                    planStateSwitch.setImageResource(R.drawable.switch_on);

                    if(isCurrentPlanOpen) {
                        planDetailClosedReasonMain.setVisibility(View.GONE);
                        planDetailClosedReasonDetail.setVisibility(View.GONE);
                        planDetailSchemeList.setVisibility(View.VISIBLE);
                    }

                    String changeedState = CommonUtils.curseLanguageVa(this, "plan_state").toString();
                    changeedState = String.format(changeedState, getResources().getString(R.string.open));
                    planStateSwitchTitle.setText(changeedState);
                    planStateVal = 1;
                }else if(planStateVal==1){//由开------>封计划
                    planStateSwitch.setImageResource(R.drawable.switch_off);

                    if(isCurrentPlanOpen) {
                        planDetailClosedReasonMain.setVisibility(View.VISIBLE);
                        planDetailClosedReasonDetail.setVisibility(View.VISIBLE);
                        planDetailSchemeList.setVisibility(View.GONE);
                    }

                    String changeedState = CommonUtils.curseLanguageVa(this, "plan_state").toString();
                    changeedState = String.format(changeedState, getResources().getString(R.string.close));
                    planStateSwitchTitle.setText(changeedState);
                    planStateVal = 0;
                }

                // As in initPlanFlag, a plan loaded as closed keeps the scheme list and never
                // shows close reasons.
                if(!isCurrentPlanOpen){
                    planDetailClosedReasonMain.setVisibility(View.GONE);
                    planDetailClosedReasonDetail.setVisibility(View.GONE);
                    planDetailSchemeList.setVisibility(View.VISIBLE);
                }

                // curPlanState is set only here, so it stays null until the switch is toggled
                // once. On an open plan, one toggle gives "0" and a second toggle gives "1" again.
                planDetailPage.setCurPlanState(planStateVal+"");
                break;

            default:
                break;
        }
    }

    /**
     * 初始化事件监听
     */
    private void initViewListener(){
        tvBack.setOnClickListener(this);
        planStateSwitch.setOnClickListener(this);
        planDetailSaveButton.setOnClickListener(this);
        // Expansion only logs. The rows' content comes from SchemeListExpandAdapter.
        planDetailSchemeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
            @Override
            public void onGroupExpand(int groupPosition) {
                Log.d("yeww", "-----onGroupExpand-----");
            }
        });
    }

    /**
     * 页面所有操作处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.plan_state_switch: {//切换计划状态
                // The toggle is refused with error code 21033 and the localized cannot-close
                // reason while share positions exist or before the plan detail has loaded.
                if(!isExistSharePosition){
                    mHandler.sendEmptyMessage(9);
                }else{
                    broadcastReceiverCallBack(false, "21033", CommonUtils.curseLanguageVa(context, "disable_close_reason"));
                }
                break;
            }
            case R.id.save_all:{//保存信息
                LogUtils.e("点击了保存按钮","");
                // The keyboard is hidden first. Typed stock counts have already reached
                // editStockDetail through their text watchers by this point.
                CommonUtils.hideSoftKeyboard(PlanDetailActivity.this, planDetailSaveButton);
                saveProduct();
                break;
            }
            case R.id.tv_back:{//后退
                LogUtils.e("onClick--------------","onClick++++++++++++");
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * One group per scheme, each with exactly one child that shows the scheme's prices, extras and
     * stock controls. Group and child both resolve to the same SchemeDetail, and per-row edits
     * live in editStockDetail under the group position.
     */
    private class SchemeListExpandAdapter extends BaseExpandableListAdapter {
        private Context context;

        public SchemeListExpandAdapter(Context contentParam){
            context = contentParam;
        }

        @Override
        public int getGroupCount() {
            // Reads the list directly. This is valid because the adapter is only set after message
            // 1 has checked that the list is non-empty.
            return schemeDetailArrayList.size();
        }

        @Override
        public int getChildrenCount(int groupPostion) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPostion) {
            // Walks the list to the requested index and returns null when the position is out of
            // range.
            if(schemeDetailArrayList!=null && schemeDetailArrayList.size()>0){
                int schemeIndex = 0;
                for(SchemeDetail schemeDetailObj : schemeDetailArrayList){
                    if(schemeIndex==groupPostion){
                        return schemeDetailObj;
                    }
                    schemeIndex++;
                }
            }
            return null;
        }

        @Override
        public Object getChild(int groupPostion, int childPosition) {
            // Returns the same scheme as the group. childPosition is ignored because every group
            // has a single child.
            if(schemeDetailArrayList!=null && schemeDetailArrayList.size()>0){
                int schemeIndex = 0;
                for(SchemeDetail schemeDetailObj : schemeDetailArrayList){
                    if(schemeIndex==groupPostion){
                        return schemeDetailObj;
                    }
                    schemeIndex++;
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPostion) {
            return groupPostion;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the positions themselves, which stay stable because the scheme list is not
            // changed after the adapter is set.
            return true;
        }

        @Override
        public View getGroupView(int groupPostion, boolean isExpanded, View convertView,
                                 ViewGroup arg3) {
            Log.d("yeww", "-----getGroupView------");
            GroupHolder groupHolder;
            // 如果当前View不存在，则重新加载，否则直接加载缓存的View，在下面GroupHolder类中，我们会实现对View的初始化
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = getLayoutInflater().inflate(R.layout.plan_detail_scheme_head, null);

                groupHolder.layoutSchemeDetailContent = (LinearLayout)convertView.findViewById(R.id.l_scheme_detail_content);
                groupHolder.layoutSchemeDetailTitle = (LinearLayout)convertView.findViewById(R.id.l_scheme_detail_title);
                groupHolder.schemeDetailTitle = (TextView)convertView.findViewById(R.id.scheme_detail_title);
                groupHolder.schemeDetailExpandTag = (TextView)convertView.findViewById(R.id.scheme_detail_expand_tag);

                // 使用convertView的setTag方法存放GroupHolder对象
                convertView.setTag(groupHolder);
            } else {
                // 如果缓存中存在该Group的View对象，直接获取
                // 该view对象调用setTag放入groupHolder对象，这里就可以取出
                groupHolder = (GroupHolder) convertView.getTag();
            }

            //这里根据缓存的实例化GroupHolder对象来设置ExpandebleListView中每个group的内容
            SchemeDetail schemeDetailObj = (SchemeDetail) getGroup(groupPostion);

            //方案标题
            String schemeTitleFormat = "";
            // Scheme "0" uses the foundation title, and any other scheme formats its number into
            // scheme_detail_title. String.format ignores the extra number when the format has no
            // placeholder for it.
            if(schemeDetailObj.getSchemeNum().equals("0")){
                schemeTitleFormat = getResources().getString(R.string.foundation_scheme);
            }else{
                schemeTitleFormat = getResources().getString(R.string.scheme_detail_title);
            }
            String schemeTitle = String.format(schemeTitleFormat, schemeDetailObj.getSchemeNum());
            groupHolder.schemeDetailTitle.setText(schemeTitle);

            // Seeds an entry with the default clear time of day "1" and hour "18" only when none
            // exists, so edits survive redraws. getChildView and every row listener read this
            // entry without a null check, so it has to be created here first.
            if(editStockDetail.get(groupPostion) == null || editStockDetail.size()==0) {
                SchemeStockDetail schemeStockDetail = new SchemeStockDetail();
                schemeStockDetail.setSchemeNum(schemeDetailObj.getSchemeNum());
                schemeStockDetail.setClearPosDay("1");
                schemeStockDetail.setClearPosHour("18");

                editStockDetail.put(groupPostion, schemeStockDetail);
            }

            // The text tag shows "-" for an expanded group and "+" for a collapsed one.
            if (isExpanded) {
                groupHolder.schemeDetailExpandTag.setText("-");
            } else {
                groupHolder.schemeDetailExpandTag.setText("+");
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup arg4) {
            Log.d("yeww", "-----getChildView-----");
            ChildHolder childHolder;
            // 如果当前View不存在，则重新加载，否则直接加载缓存的View，在下面ChildHolder类中，我们会实现对View的初始化
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = getLayoutInflater().inflate(R.layout.plan_detail_scheme, null);

                childHolder.adult_price = (TextView) convertView.findViewById(R.id.adult_price);
                childHolder.child_price = (TextView) convertView.findViewById(R.id.child_price);
                childHolder.single_house = (TextView) convertView.findViewById(R.id.single_house);
                childHolder.update_app = (TextView) convertView.findViewById(R.id.update_app);
                childHolder.note = (TextView) convertView.findViewById(R.id.note);
                childHolder.extra_bed_service = (TextView) convertView.findViewById(R.id.extra_bed_service);
                childHolder.extra_bed_service_note = (TextView) convertView.findViewById(R.id.extra_bed_service_note);
                childHolder.out_num = (TextView) convertView.findViewById(R.id.out_num);
                childHolder.operational_digits = (TextView) convertView.findViewById(R.id.operational_digits);
                childHolder.clear_time_self = (TextView) convertView.findViewById(R.id.clear_time_self);
                childHolder.into_num = (TextView) convertView.findViewById(R.id.into_num);

                childHolder.layoutPosIn = (LinearLayout)convertView.findViewById(R.id.l_scheme_detail_pos_in);
                childHolder.layoutClearTime = (LinearLayout)convertView.findViewById(R.id.l_scheme_detail_clear_time);
                childHolder.layoutPosLeftTip = (LinearLayout)convertView.findViewById(R.id.l_scheme_detail_pos_left_tip);
                childHolder.layoutPosOut = (LinearLayout)convertView.findViewById(R.id.l_scheme_detail_pos_out);

                childHolder.vUpperLinePosIn = convertView.findViewById(R.id.v_upper_line_pos_in);
                childHolder.vUpperLineClearTime = convertView.findViewById(R.id.v_upper_line_clear_time);
                childHolder.vUpperLinePosLeftTip = convertView.findViewById(R.id.v_upper_line_pos_left_tip);

                childHolder.layoutSchemeAdditionalBlock = (LinearLayout)convertView.findViewById(R.id.l_scheme_additional_block);
                childHolder.schemeDetailAgencyAdult = (TextView)convertView.findViewById(R.id.scheme_detail_agency_adult);
                childHolder.schemeDetailAgencyChild = (TextView)convertView.findViewById(R.id.scheme_detail_agency_child);
                childHolder.schemeDetailAgencyRoom = (TextView)convertView.findViewById(R.id.scheme_detail_agency_room);
                childHolder.schemeDetailPromoteType = (TextView)convertView.findViewById(R.id.scheme_detail_promote_type);
                childHolder.schemeDetailPromoteRemark = (TextView)convertView.findViewById(R.id.scheme_detail_promote_remark);
                childHolder.schemeDetailAddRoomType = (TextView)convertView.findViewById(R.id.scheme_detail_add_room_type);
                childHolder.schemeDetailAddRoomRemark = (TextView)convertView.findViewById(R.id.scheme_detail_add_room_remark);

                childHolder.schemeDetailStockInNum = (EditText)convertView.findViewById(R.id.scheme_detail_stock_in_num);
                childHolder.schemeDetailStockOutNum = (EditText)convertView.findViewById(R.id.scheme_detail_stock_out_num);
                childHolder.schemeDetailStockInNum.setSelection(childHolder.schemeDetailStockInNum.getText().length());

                childHolder.schemeDetailStockLeft = (TextView)convertView.findViewById(R.id.scheme_detail_stock_left);
                childHolder.schemeDetailStockClearTime = (TextView)convertView.findViewById(R.id.scheme_detail_stock_clear_time);

                childHolder.schemeDetailPosInMinusBtn = (ImageView)convertView.findViewById(R.id.scheme_detail_stock_in_minus);
                childHolder.schemeDetailPosInPlusBtn = (ImageView)convertView.findViewById(R.id.scheme_detail_stock_in_plus);
                childHolder.schemeDetailPosOutMinusBtn = (ImageView)convertView.findViewById(R.id.scheme_detail_stock_out_minus);
                childHolder.schemeDetailPosOutPlusBtn = (ImageView)convertView.findViewById(R.id.scheme_detail_stock_out_plus);

                childHolder.schemeDetailStockOutNum.setSelection(childHolder.schemeDetailStockOutNum.getText().length());
                convertView.setTag(childHolder);
            } else {
                // 如果缓存中存在该Children的View对象，直接获取
                // 该view对象调用setTag放入childHolder对象，这里就可以取出
                childHolder = (ChildHolder) convertView.getTag();
            }

            // Labels are set again on every bind, using the localized strings from CommonUtils.
            childHolder.adult_price.setText(CommonUtils.curseLanguageVa(context, "adult_price"));
            childHolder.child_price.setText(CommonUtils.curseLanguageVa(context, "child_price"));
            childHolder.single_house.setText(CommonUtils.curseLanguageVa(context, "single_house"));
            childHolder.update_app.setText(CommonUtils.curseLanguageVa(context, "update_app"));
            childHolder.note.setText(CommonUtils.curseLanguageVa(context, "note"));
            childHolder.extra_bed_service.setText(CommonUtils.curseLanguageVa(context, "extra_bed_service"));
            childHolder.extra_bed_service_note.setText(CommonUtils.curseLanguageVa(context, "extra_bed_service_note"));
            childHolder.into_num.setText(CommonUtils.curseLanguageVa(context, "into_num"));
            childHolder.clear_time_self.setText(CommonUtils.curseLanguageVa(context, "clear_time_self"));
            childHolder.operational_digits.setText(CommonUtils.curseLanguageVa(context, "operational_digits"));
            childHolder.out_num.setText(CommonUtils.curseLanguageVa(context, "out_num"));

            // A reused row's fields show, and write into, the group that it is drawn for now
            childHolder.schemeDetailStockInNum.removeTextChangedListener(childHolder.stockInWatcher);
            childHolder.schemeDetailStockOutNum.removeTextChangedListener(childHolder.stockOutWatcher);
            // The old watchers are removed before setText because setText fires any attached
            // watcher. With the previous group's watcher still attached, refilling a reused row
            // would write this group's values into that group's entry. New watchers bound to
            // groupPosition are added only after the fields are filled.
            childHolder.schemeDetailStockInNum.setText(editStockDetail.get(groupPosition).getStockInNum());
            childHolder.schemeDetailStockOutNum.setText(editStockDetail.get(groupPosition).getStockOutNum());
            childHolder.stockInWatcher = new schemeDetailStockInNumTextWatcher(groupPosition);
            childHolder.stockOutWatcher = new schemeDetailStockOutNumTextWatcher(groupPosition);
            childHolder.schemeDetailStockInNum.addTextChangedListener(childHolder.stockInWatcher);
            childHolder.schemeDetailStockOutNum.addTextChangedListener(childHolder.stockOutWatcher);

            //这里根据缓存的实例化ChildHolder对象来设置Children显示的子内容
            SchemeDetail schemeDetailObj = (SchemeDetail)getChild(groupPosition, childPosition);

            // The scheme number is final so the listeners built below capture it, although they
            // act on groupPosition.
            final String schemeNum = schemeDetailObj.getSchemeNum();

            // The foundation scheme hides the additional block and the separator above the
            // stock-in row, while other schemes fill in their promote and add-room details.
            if(schemeNum.equals("0")){
                childHolder.layoutSchemeAdditionalBlock.setVisibility(View.GONE);
                childHolder.vUpperLinePosIn.setVisibility(View.GONE);
            }else{
                childHolder.vUpperLinePosIn.setVisibility(View.VISIBLE);
                childHolder.layoutSchemeAdditionalBlock.setVisibility(View.VISIBLE);
                childHolder.schemeDetailPromoteType.setText(schemeDetailObj.getPromoteType());
                childHolder.schemeDetailPromoteRemark.setText(schemeDetailObj.getPromoteRemark());
                childHolder.schemeDetailAddRoomType.setText(schemeDetailObj.getAddRoomType());
                childHolder.schemeDetailAddRoomRemark.setText(schemeDetailObj.getAddRoomRemark());
            }

            // A positive productMode hides every stock row and its separator. There is no branch
            // that shows them again for other modes.
            if(productMode != null && productMode>0){
                childHolder.layoutPosIn.setVisibility(View.GONE);
                childHolder.layoutClearTime.setVisibility(View.GONE);
                childHolder.layoutPosLeftTip.setVisibility(View.GONE);
                childHolder.layoutPosOut.setVisibility(View.GONE);
                childHolder.vUpperLinePosIn.setVisibility(View.GONE);
                childHolder.vUpperLineClearTime.setVisibility(View.GONE);
                childHolder.vUpperLinePosLeftTip.setVisibility(View.GONE);
            }

            // An empty available count counts as 0. The number shown here is what the stock-out
            // plus button compares against, for example 5 allows stock-out values up to 5.
            String posLeftAvailableStr = schemeDetailObj.getPosLeftAvailable();
            Integer posLeftAvailable = 0;
            if(!TextUtils.isEmpty(posLeftAvailableStr)){
                posLeftAvailable = Integer.parseInt(posLeftAvailableStr);
            }
            childHolder.schemeDetailStockLeft.setText(posLeftAvailable+"");

            // With nothing left to return, both stock-out buttons get disabled backgrounds. The
            // plus listener also refuses to go past the left count.
            if(posLeftAvailable==0){
                //加减号背景修改
                childHolder.schemeDetailPosOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                childHolder.schemeDetailPosOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
            }

            // The clear time comes from the editStockDetail entry, so after getGroupView seeds it
            // a new row shows day "1" and hour "18" formatted with clean_time_desc.
            String clearPosDay = editStockDetail.get(groupPosition).getClearPosDay();
            String clearPosHour =  editStockDetail.get(groupPosition).getClearPosHour();
            String clearTimeDesc = String.format(
                    getResources().getString(R.string.clean_time_desc),
                    clearPosDay,
                    clearPosHour);
            childHolder.schemeDetailStockClearTime.setText(clearTimeDesc);

            childHolder.schemeDetailAgencyAdult.setText(schemeDetailObj.getAgencyAdult());
            childHolder.schemeDetailAgencyChild.setText(schemeDetailObj.getAgencyChild());
            childHolder.schemeDetailAgencyRoom.setText(schemeDetailObj.getAgencyRoom());

            //各种点击事件绑定
            childHolder.schemeDetailPosInMinusBtn.setOnClickListener(new MinusOnClickListener(schemeNum,groupPosition,childHolder.schemeDetailStockInNum,null,childHolder.schemeDetailStockOutNum,childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn, childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));
            childHolder.schemeDetailPosInPlusBtn.setOnClickListener(new PlusOnClickListener(schemeNum,groupPosition,childHolder.schemeDetailStockInNum,null,childHolder.schemeDetailStockOutNum,childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn, childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));
            childHolder.schemeDetailPosOutMinusBtn.setOnClickListener(new MinusOnClickListener(schemeNum,groupPosition,childHolder.schemeDetailStockOutNum,childHolder.schemeDetailStockLeft,childHolder.schemeDetailStockInNum,childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn, childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));
            childHolder.schemeDetailPosOutPlusBtn.setOnClickListener(new PlusOnClickListener(schemeNum,groupPosition,childHolder.schemeDetailStockOutNum,childHolder.schemeDetailStockLeft,childHolder.schemeDetailStockInNum,childHolder.schemeDetailPosInMinusBtn, childHolder.schemeDetailPosInPlusBtn, childHolder.schemeDetailPosOutMinusBtn, childHolder.schemeDetailPosOutPlusBtn));
            // The picker writes the chosen day and hour into this group's entry and updates this
            // text view.
            childHolder.schemeDetailStockClearTime.setOnClickListener(new clearTimeOnClickListener(schemeNum,groupPosition,childHolder.schemeDetailStockClearTime));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }


        //声明GroupHolder类，用于存储Group的View类
        class GroupHolder {
            /**
             * Holds the views of one group header row, kept in the row's tag so recycled rows skip
             * findViewById.
             */
            ImageView schemeDetailExpand;
            TextView schemeDetailExpandTag;
            LinearLayout layoutSchemeDetailContent;
            LinearLayout layoutSchemeDetailTitle;
            TextView schemeDetailTitle;
        }

        //声明ChildHolder类，用于存储Child的View类
        class ChildHolder {
            /**
             * Kept on the holder so that the next bind can remove these exact watchers before
             * refilling the fields.
             */
            schemeDetailStockInNumTextWatcher stockInWatcher;
            schemeDetailStockOutNumTextWatcher stockOutWatcher;
            TextView adult_price;
            TextView child_price;
            TextView single_house;
            TextView update_app;
            TextView note;
            TextView extra_bed_service;
            TextView extra_bed_service_note;
            TextView out_num;
            TextView operational_digits;
            TextView clear_time_self;
            TextView into_num;

            LinearLayout layoutPosIn;
            LinearLayout layoutClearTime;
            LinearLayout layoutPosLeftTip;
            LinearLayout layoutPosOut;

            View vUpperLinePosIn;
            View vUpperLineClearTime;
            View vUpperLinePosLeftTip;

            LinearLayout layoutSchemeAdditionalBlock;
            TextView schemeDetailPromoteType;
            TextView schemeDetailPromoteRemark;
            TextView schemeDetailAddRoomType;
            TextView schemeDetailAddRoomRemark;

            TextView schemeDetailAgencyAdult;
            TextView schemeDetailAgencyChild;
            TextView schemeDetailAgencyRoom;

            EditText schemeDetailStockInNum;
            EditText schemeDetailStockOutNum;
            TextView schemeDetailStockLeft;
            TextView schemeDetailStockClearTime;

            ImageView schemeDetailPosInMinusBtn;
            ImageView schemeDetailPosInPlusBtn;
            ImageView schemeDetailPosOutMinusBtn;
            ImageView schemeDetailPosOutPlusBtn;
        }
    }

    /**
     * Copies every edit of a scheme's stock-in field into editStockDetail at its group position,
     * so typed values reach the save payload the same way plus and minus clicks do.
     */
    class schemeDetailStockInNumTextWatcher implements TextWatcher{
        private int mPostion;

        public schemeDetailStockInNumTextWatcher(int position) {
            mPostion = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the raw text, which may be empty or non-numeric. buildSavePlanDetailPage
            // parses it later, and the entry must already exist from getGroupView.
            editStockDetail.get(mPostion).setStockInNum(s.toString());
        }
    }

    /**
     * Same as the stock-in watcher, but for the stock-out field of the group it was created for.
     */
    class schemeDetailStockOutNumTextWatcher implements TextWatcher{
        private int mPostion;

        public schemeDetailStockOutNumTextWatcher(int position) {
            mPostion = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the raw text. The limit against the remaining count is checked only by the
            // plus button, not by this watcher.
            editStockDetail.get(mPostion).setStockOutNum(s.toString());
        }
    }

    /**
     * 加号事件处理
     */
    class PlusOnClickListener implements View.OnClickListener{
        private String schemeNum;
        private Integer groupPosition;
        private TextView tvPosNum;
        private TextView tvPosLeftNum;//退位时，可以退的剩余位库存数
        private TextView tvOtherPosNumForCheck;//不能同时有不为0的进位数和退位数
        private ImageView posInMinusBtn;
        private ImageView posInPlusBtn;
        private ImageView posOutMinusBtn;
        private ImageView posOutPlusBtn;

        /**
         * A null target2 selects stock-in mode. A non-null target2 selects stock-out mode, where
         * it is the view showing how many positions can still be returned. targetCheck is the
         * opposite count field of the same row.
         */
        public PlusOnClickListener(String schemeNumParam,Integer groupPositionParam,TextView target,TextView target2,TextView targetCheck,ImageView changePosInMinusBg,ImageView changePosInPlusBg,ImageView changePosOutMinusBg,ImageView changePosOutPlusBg){
            tvPosNum = target;
            tvPosLeftNum = target2;
            schemeNum = schemeNumParam;
            groupPosition = groupPositionParam;
            tvOtherPosNumForCheck = targetCheck;

            //把加减号的背景色变量传递进来
            posInMinusBtn = changePosInMinusBg;
            posInPlusBtn = changePosInPlusBg;
            posOutMinusBtn = changePosOutMinusBg;
            posOutPlusBtn = changePosOutPlusBg;
        }

        @Override
        public void onClick(View v) {
            // An empty field counts as 0, and non-numeric text throws NumberFormatException.
            String sourceStr = tvPosNum.getText().toString();
            Integer source = 0;
            if(!TextUtils.isEmpty(sourceStr)) {
                source = Integer.parseInt(sourceStr);
            }

            String sourceStrOtherForCheck = tvOtherPosNumForCheck.getText().toString();
            Integer sourceOtherForCheck = 0;
            if(!TextUtils.isEmpty(sourceStrOtherForCheck)) {
                sourceOtherForCheck = Integer.parseInt(sourceStrOtherForCheck);
            }

            //进位
            if(tvPosLeftNum==null) {
                // Increments only while the opposite count is 0. For example, in "2" with out "0"
                // becomes "3" on screen and in the entry, while in "2" with out "1" stays
                // unchanged.
                if (source >= 0 && sourceOtherForCheck==0) {
                    tvPosNum.setText((source + 1) + "");
                    editStockDetail.get(groupPosition).setStockInNum((source + 1) + "");
                    source = source + 1;
                }

                // Once this count is positive, the opposite field is disabled and its buttons are
                // greyed. A zero count re-enables the field but leaves the button backgrounds as
                // they are.
                if (source > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);

                    //加减号背景修改
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);
                }
            }else{//退位
                String sourceLeftStr = tvPosLeftNum.getText().toString();
                Integer sourceLeft = 0;
                if(!TextUtils.isEmpty(sourceLeftStr)) {
                    sourceLeft = Integer.parseInt(sourceLeftStr);
                }
                // Stock-out may only grow while it stays below the remaining count. With left 5,
                // an out value of 4 becomes 5, and the next click leaves it at 5.
                if (source >= 0 && sourceLeft > source && sourceOtherForCheck==0) {
                    tvPosNum.setText((source + 1) + "");
                    editStockDetail.get(groupPosition).setStockOutNum((source + 1) + "");
                    source = source + 1;
                }

                if (source > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);

                    //加减号背景修改
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);
                }
            }

            // The colour is taken from the opposite field's text before any change: exactly "0" is
            // shown grey, and anything else, including an empty field, is shown black.
            if(sourceStrOtherForCheck.equals("0")) {
                tvOtherPosNumForCheck.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvOtherPosNumForCheck.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.black));
            }

            // This field is grey only at exactly "0", so a count that has been decremented to zero
            // turns grey again.
            if(tvPosNum.getText().toString().equals("0")) {
                tvPosNum.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvPosNum.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * 减号事件处理
     */
    class MinusOnClickListener implements View.OnClickListener{
        private String schemeNum;
        private Integer groupPosition;
        private TextView tvPosNum;
        private TextView tvPosLeftNum;//退位时，可以退的剩余位库存数
        private TextView tvOtherPosNumForCheck;//不能同时有不为0的进位数和退位数

        private ImageView posInMinusBtn;
        private ImageView posInPlusBtn;
        private ImageView posOutMinusBtn;
        private ImageView posOutPlusBtn;

        /**
         * Mirrors PlusOnClickListener: a null target2 selects stock-in mode, a non-null one
         * selects stock-out mode, and targetCheck is the opposite count field.
         */
        public MinusOnClickListener(String schemeNumParam,Integer groupPositionParam, TextView target,TextView target2,TextView targetCheck,ImageView changePosInMinusBg,ImageView changePosInPlusBg,ImageView changePosOutMinusBg,ImageView changePosOutPlusBg){
            tvPosNum = target;
            tvPosLeftNum = target2;
            schemeNum = schemeNumParam;
            groupPosition = groupPositionParam;
            tvOtherPosNumForCheck = targetCheck;

            //把加减号的背景色变量传递进来
            posInMinusBtn = changePosInMinusBg;
            posInPlusBtn = changePosInPlusBg;
            posOutMinusBtn = changePosOutMinusBg;
            posOutPlusBtn = changePosOutPlusBg;
        }

        @Override
        public void onClick(View v) {
            String sourceStr = tvPosNum.getText().toString();
            Integer source = 0;
            if(!TextUtils.isEmpty(sourceStr)) {
                source = Integer.parseInt(sourceStr);
            }

            String sourceStrOtherForCheck = tvOtherPosNumForCheck.getText().toString();
            Integer sourceOtherForCheck = 0;
            if(!TextUtils.isEmpty(sourceStrOtherForCheck)) {
                sourceOtherForCheck = Integer.parseInt(sourceStrOtherForCheck);
            }

            //进位
            if(tvPosLeftNum==null) {
                // Decrements only a positive count while the opposite count is 0. For example, in
                // "1" becomes "0" on screen and in the entry.
                if (source > 0 && sourceOtherForCheck==0) {
                    tvPosNum.setText((source - 1) + "");
                    editStockDetail.get(groupPosition).setStockInNum((source - 1) + "");
                    source = source - 1;
                }

                // Unlike the plus button, reaching 0 here also restores the opposite buttons'
                // normal backgrounds and re-enables the field.
                if (source > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);

                    //加减号背景修改
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);

                    //加减号背景修改
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }
            }else{//退位
                String sourceLeftStr = tvPosLeftNum.getText().toString();
                Integer sourceLeft = 0;
                if(!TextUtils.isEmpty(sourceLeftStr)) {
                    sourceLeft = Integer.parseInt(sourceLeftStr);
                }
                // Stock-out also needs a positive remaining count to decrement. With left 0, the
                // minus click changes nothing and only the colours below are refreshed.
                if (source > 0 && sourceLeft > 0&& sourceOtherForCheck==0) {
                    tvPosNum.setText((source - 1) + "");
                    editStockDetail.get(groupPosition).setStockOutNum((source - 1) + "");
                    source = source - 1;
                }

                // A positive stock-out keeps the stock-in field disabled and greyed. Reaching 0
                // re-enables it and restores its buttons.
                if (source > 0) {
                    tvOtherPosNumForCheck.setEnabled(false);

                    //加减号背景修改
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }else{
                    tvOtherPosNumForCheck.setEnabled(true);

                    //加减号背景修改
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }
            }

            // The colour follows the opposite field's text as read before the click: exactly "0"
            // is grey, and anything else is black.
            if(sourceStrOtherForCheck.equals("0")) {
                tvOtherPosNumForCheck.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvOtherPosNumForCheck.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.black));
            }

            if(tvPosNum.getText().toString().equals("0")) {
                tvPosNum.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.global_detail_title_text));
            }else{
                tvPosNum.setTextColor(PlanDetailActivity.this.context.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Opens a day and hour picker for one scheme's clear time, prefilled from editStockDetail, and
     * writes the choice back to the entry and to the row's text.
     */
    class clearTimeOnClickListener implements View.OnClickListener{
        private DialogDayHourPicker dialogDayHourPicker;

        private Integer groupPosition;
        private String schemeNum;
        private TextView textView;

        public clearTimeOnClickListener(String schemeNumParam,Integer groupPositionParam,TextView clearTimeTextView){
            schemeNum = schemeNumParam;
            groupPosition = groupPositionParam;
            textView = clearTimeTextView;
        }

        @Override
        public void onClick(View v) {
            // The dialog starts from the stored values, which are the defaults "1" and "18" unless
            // the user has already picked others.
            String clearPosDayValue = editStockDetail.get(groupPosition).getClearPosDay();
            String clearPosHourValue = editStockDetail.get(groupPosition).getClearPosHour();

            HashMap<String, String> initValueHashMap = new HashMap<String, String>();
            initValueHashMap.put("first", clearPosDayValue);
            initValueHashMap.put("second", clearPosHourValue);

            dialogDayHourPicker = new DialogDayHourPicker(PlanDetailActivity.this, initValueHashMap, new DialogCallback() {
                @Override
                public void refreshUI(String... obj) {
                    // obj[0] is the chosen day and obj[1] the chosen hour, matching the first and
                    // second pickers set up below.
                    editStockDetail.get(groupPosition).setClearPosDay(obj[0]);
                    editStockDetail.get(groupPosition).setClearPosHour(obj[1]);

                    String clearPosDayValue = editStockDetail.get(groupPosition).getClearPosDay();
                    String clearPosHourValue = editStockDetail.get(groupPosition).getClearPosHour();
                    String clearTimeDesc = String.format(
                            getResources().getString(R.string.clean_time_desc),
                            clearPosDayValue,
                            clearPosHourValue);
                    textView.setText(clearTimeDesc);

                    LogUtils.e("点击了选择时间弹出层：",obj[0]+"#"+obj[1]);
                    LogUtils.e("填写数值检测：", JSON.toJSONString(editStockDetail));
                }
            });
            //两个DigitPicker，一个天数，一个小时
            String currentDateStr = TimeUtils.getDateString(new Date());
            try {
                // Days run from today, formatted by TimeUtils, to the plan date. If getDaysBetween
                // returns 10, the day picker spans 1 to 10, and the hour picker always spans 0 to
                // 23.
                Integer daysPeriod = TimeUtils.getDaysBetween(currentDateStr,currentPlanDate);

                dialogDayHourPicker.setFirstDigitScope(1,daysPeriod);
                dialogDayHourPicker.setSecondDigitScope(0, 23);
            }catch(ParseException e){
                FabricHelper.logException(e);
                e.printStackTrace();
                // An unparsable date limits the day picker to 0 to 0, while the hour range is
                // kept.
                dialogDayHourPicker.setFirstDigitScope(0,0);
                dialogDayHourPicker.setSecondDigitScope(0, 23);
            }
            // The dialog is shown only after both ranges are set, whichever branch ran.
            dialogDayHourPicker.show();
            LogUtils.e("填写数值检测：", JSON.toJSONString(editStockDetail));
        }
    }
}
