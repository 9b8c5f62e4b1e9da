/*
 * Edits stock-in and stock-out counts for one hotel resource on one departure date, then saves
 * them in one request. onCreate turns the intent extras into passBundle, binds views and calls
 * requestPlanDetail; on success it posts getData, and mHandlerManage then calls initContentView to
 * fill labels and defaults. The plus/minus listeners and the out-type RadioGroup keep the stock-in
 * count and the stock-out count from both being nonzero. Saving runs buildPostPlanDetailData, then
 * validateSaveParams, then postPlanDetail; a successful save posts saveData, which flags
 * HotelCalendarFragment and closes the screen. isShowPopLoadingWindow is shared by both requests
 * and decides whether the loading window and the full-screen error layer are used.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.activity.fragment.HotelCalendarFragment;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.DialogDayHourPicker;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.interfaces.DialogCallback;
import cn.veltezo.nbooking.model.entity.HotelPlanDetail;
import cn.veltezo.nbooking.model.entity.HotelPlanDetailPack;
import cn.veltezo.nbooking.model.entity.StockRoundDetail;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 往期明细页面
 */
public class HotelPlanDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle, tvBack;
    private TextView tvResName, tvResID;
    private LinearLayout llBottomLayout;// 底部布局，确定按钮层
    private EditText tvStockPosInNum, tvStockPosOutNum;// 存入、存出
    private TextView tvPlanDatePosReserve, tvPlanDatePosUsed, tvPlanDatePosLeft;// 存的位置计划的预占坑数，已签约坑数，剩余可用坑数
    private TextView tvLastPriceNum, tvLastPriceUnit, tvPosPriceUnit, tvStockPosInClearTime, tvStockPosOutAvailable;// 最高价格，最高价格单位，输入的价格单位，清仓时间，坑位可用数
    private EditText etPosPriceNum;// 输入的价格
    private RadioGroup rgStockPosOutType, rgStockPosOutSequence;// 存出状态、置换顺序
    private RadioButton rbStockPosOutType_1, rbStockPosOutType_2, rbStockPosOutType_3, rbStockPosOutSequence_1,
            rbStockPosOutSequence_2;
    private ScrollView layoutWithoutHeader;
    private LinearLayout llHotelPlanDetailPosIn, llHotelPlanDetailPosOut, llStockRoundInfo, llStockPosOutForPart;
    private ImageView ivStockPosInMinus, ivStockPosInPlus, ivStockPosOutMinus, ivStockPosOutPlus; // 存入、存出加减按钮
    private TextView more_digits_number; // 详情
    private TextView sign_up_number; // 签约数量
    private TextView digits_number ; // 数量
    private TextView inventory ; // inventory
    private TextView last_new_price; // 最高价
    private TextView price; // 价格
    private Button null_btn;

    private Button btnSaveAll;

    private LinearLayout null_layout; // 出异常时的顶层布局
    private TextView null_text2; // 出异常时提示文本信息
    private ImageView null_image; // 出异常时图标提示
    private TextView null_text; // 出异常时提示文本信息

    /**
     * This activity kept as a Context, so the anonymous HTTP callbacks and dialog callbacks can
     * use it for text lookups and dialogs.
     */
    private Context instance;
    /**
     * Filled only by a successful GET; hotelPlanDetail stays null until then. initContentView and
     * validateSaveParams dereference it, so they must only run after getData has been handled.
     */
    private HotelPlanDetailPack hotelPlanDetailPack;// 酒店往期计调物理岛封装器
    private HotelPlanDetail hotelPlanDetail;// 酒店往期计调物理岛明细

    /**
     * Holds resId, year, month, day, weekday and the derived departsDate. Both requests, the title
     * text and the clear-time date checks read from it.
     */
    private HashMap<String, String> passBundle = new HashMap<String, String>(); // Activity间传递过来的数据
    /**
     * getData (1) and saveData (2) share mHandlerManage's switch with the literal codes 3–6 used
     * for the loading window, so new codes must not reuse any of these values.
     */
    private final int getData = 1; // 发送消息标识，获取数据
    private final int saveData = 2; // 发送消息标识，保存提交数据
    /**
     * Set true just before a request starts. Cases 4 and 6 in mHandlerManage reset it to false, so
     * any later request (for example a retry from null_btn) shows no loading window, and its
     * failures appear as dialogs instead of null_layout.
     */
    private boolean isShowPopLoadingWindow = false; // 是否显示加载框

    /**
     * Start as "0". initContentView resets the clear day and hour to "1" and "18", the picker
     * callback overwrites them, and buildPostPlanDetailData overwrites savePosInNum and
     * savePosOutNum on every save.
     */
    private String savePosInNum = "0"; // 待保存到服务器的信息，存入数量
    private String saveClearPosDay = "0"; // 待保存到服务器的信息，清仓天数
    private String saveClearPosHour = "0"; // 待保存到服务器的信息，清仓时间
    private String savePosOutType = "0"; // 待保存到服务器的信息，存出方式
    private String savePosOutSequence = "0"; // 待保存到服务器的信息，置换顺序
    private String savePosOutNum = "0"; // 待保存到服务器的信息，存出数量
    /**
     * The stock-in map holds lastPrice, price, num, type, day and hour; the stock-out map holds
     * type, sequence and num. Both are refilled by put on each save attempt, so each key always
     * holds the latest values.
     */
    private HashMap<String, String> saveStockInMap = new HashMap<String, String>(); // 待保存到服务器的信息 stockIn
    private HashMap<String, String> saveStockOutMap = new HashMap<String, String>(); // 待保存到服务器的信息 stockOut

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_plan_detail);

        instance = this;
        NbookingApp.getInstance().addActivity(this);

        /*
         * 获取传递过来的参数信息
         */
        Bundle bundle = getIntent().getExtras();
        // The values are stored exactly as the caller sent them. No padding or parsing happens
        // here.
        passBundle.put("resId", bundle.getString("resId")); // 酒店ID
        passBundle.put("year", bundle.getString("year")); // 年份
        passBundle.put("month", bundle.getString("month")); // 月份
        passBundle.put("day", bundle.getString("day")); // 日份
        passBundle.put("weekday", bundle.getString("weekday")); // 当日指日历星期
        // The parts are joined with "-" as received. The GET, the POST and both day-difference
        // calculations all use this string.
        String departsDate = bundle.getString("year") + "-" + bundle.getString("month") + "-" + bundle.getString("day");// 日期
        passBundle.put("departsDate", departsDate); // yyyy-mm-dd

        /*
         * 页面元素定义
         */
        tvResName = (TextView)findViewById(R.id.tv_resName_value);
        tvResID = (TextView)findViewById(R.id.tv_resId_value);
        tvBack = (TextView)findViewById(R.id.tv_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);

        // Each label takes its text from CommonUtils.curseLanguageVa with a key that matches its
        // view id.
        more_digits_number = (TextView)findViewById(R.id.more_digits_number); // 详情
        more_digits_number.setText(CommonUtils.curseLanguageVa(this, "more_digits_number"));
        sign_up_number = (TextView)findViewById(R.id.sign_up_number); // 签约数量
        sign_up_number.setText(CommonUtils.curseLanguageVa(this, "sign_up_number"));
        digits_number = (TextView)findViewById(R.id.digits_number); // 数量
        digits_number.setText(CommonUtils.curseLanguageVa(this, "digits_number"));
        inventory = (TextView)findViewById(R.id.inventory); // inventory
        inventory.setText(CommonUtils.curseLanguageVa(this, "inventory"));
        last_new_price = (TextView)findViewById(R.id.last_new_price); // 最高价
        last_new_price.setText(CommonUtils.curseLanguageVa(this, "last_new_price"));
        price = (TextView)findViewById(R.id.price); // 价格
        price.setText(CommonUtils.curseLanguageVa(this, "price"));
        ((TextView)findViewById(R.id.into_num)).setText(CommonUtils.curseLanguageVa(this, "into_num")); // 存入
        ((TextView)findViewById(R.id.clear_time_self)).setText(CommonUtils.curseLanguageVa(this, "clear_time_self")); // 清仓时间自定义

        // 未处理出异常时，隐藏逻辑层部分
        layoutWithoutHeader = (ScrollView)findViewById(R.id.sv_layoutWithoutHeader);

        llHotelPlanDetailPosIn = (LinearLayout)findViewById(R.id.ll_hotelPlanDetailPosIn); // 存入层
        llHotelPlanDetailPosOut = (LinearLayout)findViewById(R.id.ll_hotelPlanDetailPosOut); // 存出层
        llStockRoundInfo = (LinearLayout)findViewById(R.id.ll_stockRoundInfo);
        llStockPosOutForPart = (LinearLayout)findViewById(R.id.ll_stockPosOutForPart);
        llBottomLayout = (LinearLayout)findViewById(R.id.ll_bottomLayout);

        tvPlanDatePosReserve = (TextView)findViewById(R.id.tv_planDatePosReserve);
        tvPlanDatePosUsed = (TextView)findViewById(R.id.tv_planDatePosUsed);
        tvPlanDatePosLeft = (TextView)findViewById(R.id.tv_planDatePosLeft);

        tvLastPriceNum = (TextView)findViewById(R.id.tv_lastPriceNum);
        tvLastPriceUnit = (TextView)findViewById(R.id.tv_lastPriceUnit);
        etPosPriceNum = (EditText)findViewById(R.id.et_posPriceNum);
        tvPosPriceUnit = (TextView)findViewById(R.id.tv_posPriceUnit);

        ivStockPosInMinus = (ImageView)findViewById(R.id.iv_stockPosInMinus);
        ivStockPosInPlus = (ImageView)findViewById(R.id.iv_stockPosInPlus);
        tvStockPosInNum = (EditText)findViewById(R.id.tv_stockPosInNum);
        tvStockPosInClearTime = (TextView)findViewById(R.id.tv_stockPosInClearTime);

        ivStockPosOutMinus = (ImageView)findViewById(R.id.iv_stockPosOutMinus);
        ivStockPosOutPlus = (ImageView)findViewById(R.id.iv_stockPosOutPlus);
        tvStockPosOutNum = (EditText)findViewById(R.id.tv_stockPosOutNum);

        // Moves the cursor to the end of any text the layout pre-fills in the count field.
        tvStockPosInNum.setSelection(tvStockPosInNum.getText().length());
        tvStockPosOutNum.setSelection(tvStockPosInNum.getText().length());
        ((TextView)findViewById(R.id.out_num)).setText(CommonUtils.curseLanguageVa(this, "out_num")); // 存出数量
        ((TextView)findViewById(R.id.out_order)).setText(CommonUtils.curseLanguageVa(this, "out_order")); // 存出顺序
        ((TextView)findViewById(R.id.ku_info)).setText(CommonUtils.curseLanguageVa(this, "ku_info")); // 存出信息
        ((TextView)findViewById(R.id.operational_digits)).setText(CommonUtils.curseLanguageVa(this, "operational_digits"));// 可运营数量
        ((TextView)findViewById(R.id.out_type)).setText(CommonUtils.curseLanguageVa(this, "out_type")); // 存出方式
        ((TextView)findViewById(R.id.out)).setText(CommonUtils.curseLanguageVa(this, "out")); // 存出
        tvStockPosOutAvailable = (TextView)findViewById(R.id.tv_stockPosOutAvailable);

        rgStockPosOutType = (RadioGroup)findViewById(R.id.rg_stockPosOutType);
        rgStockPosOutSequence = (RadioGroup)findViewById(R.id.rg_stockPosOutSequence);
        rbStockPosOutType_1 = (RadioButton)findViewById(R.id.rb_stockPosOutType_1);
        rbStockPosOutType_2 = (RadioButton)findViewById(R.id.rb_stockPosOutType_2);
        rbStockPosOutType_3 = (RadioButton)findViewById(R.id.rb_stockPosOutType_3);
        rbStockPosOutType_1.setText(CommonUtils.curseLanguageVa(this, "rb_stock_type_1"));
        rbStockPosOutType_2.setText(CommonUtils.curseLanguageVa(this, "rb_stock_type_2"));
        rbStockPosOutType_3.setText(CommonUtils.curseLanguageVa(this, "rb_stock_type_3"));

        rbStockPosOutSequence_1 = (RadioButton)findViewById(R.id.rb_stockPosOutSequence_1);
        rbStockPosOutSequence_2 = (RadioButton)findViewById(R.id.rb_stockPosOutSequence_2);
        rbStockPosOutSequence_1.setText(CommonUtils.curseLanguageVa(this, "rb_stock_sequence_1"));
        rbStockPosOutSequence_2.setText(CommonUtils.curseLanguageVa(this, "rb_stock_sequence_2"));

        btnSaveAll = (Button)findViewById(R.id.btn_saveAll);
        btnSaveAll.setText(CommonUtils.curseLanguageVa(this, "take_sure"));

        null_layout = (LinearLayout)findViewById(R.id.null_layout); // 出异常时的顶层布局
        null_text2 = (TextView)findViewById(R.id.null_text2); // 出异常时提示文本信息
        null_image = (ImageView)findViewById(R.id.null_image); // 出异常时图标提示
        null_text = (TextView)findViewById(R.id.null_text); // 出异常时提示文本信息
        null_btn = (Button)findViewById(R.id.null_btn); // 出异常时重试按钮
        null_btn.setText(CommonUtils.curseLanguageVa(this, "parse_error_btn"));
        // The retry button is handled in onClick, where it hides the error layer and repeats the
        // GET.
        null_btn.setOnClickListener(this);

        /** 初始化元素监听 */
        initContentListener();
        // True for the first load only, so a failure on it uses the full-screen error layer
        // instead of a dialog.
        isShowPopLoadingWindow = true; // 显示加载框
        requestPlanDetail();

        // Sends a screen-view event named by the ga_hotel_res_detail string resource.
        sendAppView(getResources().getString(R.string.ga_hotel_res_detail));

    }

    /**
     * 初始化元素监听
     */
    private void initContentListener() {
        // The clear-time label opens the day/hour picker in onClick. Below, the stock-in listeners
        // get a null second argument, which selects their stock-in branch. The stock-out listeners
        // get tvStockPosOutAvailable as their upper bound. The third argument is always the
        // opposite section's count, which must be zero before a change is allowed.
        tvStockPosInClearTime.setOnClickListener(this);

        // 存入减点击
        ivStockPosInMinus.setOnClickListener(new MinusOnClickListener(tvStockPosInNum, null, tvStockPosOutNum,
                ivStockPosInMinus, ivStockPosInPlus, ivStockPosOutMinus, ivStockPosOutPlus)); // 自己不加另外一个不减

        // 存入加点击
        ivStockPosInPlus.setOnClickListener(new PlusOnClickListener(tvStockPosInNum, null, tvStockPosOutNum,
                ivStockPosInMinus, ivStockPosInPlus, ivStockPosOutMinus, ivStockPosOutPlus)); // 自己不加另外一个不减

        // 存出减点击
        ivStockPosOutMinus.setOnClickListener(new MinusOnClickListener(tvStockPosOutNum, tvStockPosOutAvailable,
                tvStockPosInNum, ivStockPosInMinus, ivStockPosInPlus, ivStockPosOutMinus, ivStockPosOutPlus));

        // 存出加点击
        ivStockPosOutPlus.setOnClickListener(new PlusOnClickListener(tvStockPosOutNum, tvStockPosOutAvailable,
                tvStockPosInNum, ivStockPosInMinus, ivStockPosInPlus, ivStockPosOutMinus, ivStockPosOutPlus));

        // 存出方式-点击事件
        rgStockPosOutType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Logs the checked id next to the id of the third type button.
                LogUtils.e("点击RG事件", checkedId + "@" + rbStockPosOutType_3.getId());

                // Only the third type (partial) shows the part-count layer; the first two types
                // hide it.
                if(checkedId == rbStockPosOutType_3.getId()) {
                    llStockPosOutForPart.setVisibility(View.VISIBLE);
                } else {
                    if(llStockPosOutForPart.getVisibility() == View.VISIBLE) {
                        llStockPosOutForPart.setVisibility(View.GONE);
                    }
                }

                // 当存出不是全部存出时，就把存入中的所有预设灰掉，且数值清空，或全部存出==0,存出减加不可用
                if(!(checkedId == rbStockPosOutType_1.getId())) {
                    // Any type other than the first locks stock-in: price and count are cleared
                    // and the field is disabled. The stock-out buttons are drawn enabled only when
                    // the available count parses above zero; for example, available "3" enables
                    // them and "0" greys them.
                    ivStockPosInMinus.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    ivStockPosInPlus.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                    etPosPriceNum.setText("");
                    tvStockPosInNum.setText("");
                    tvStockPosInNum.setEnabled(false);
                    if(Integer.parseInt(tvStockPosOutAvailable.getText().toString()) > 0) {
                        ivStockPosOutMinus.setBackgroundResource(R.drawable.number_picker_minus);
                        ivStockPosOutPlus.setBackgroundResource(R.drawable.number_picker_plus);
                    } else {
                        ivStockPosOutMinus.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                        ivStockPosOutPlus.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                    }
                } else {
                    // Switching back to the first type makes stock-in editable again. The
                    // stock-out drawables are not changed here.
                    tvStockPosInNum.setEnabled(true);
                    ivStockPosInMinus.setBackgroundResource(R.drawable.number_picker_minus);
                    ivStockPosInPlus.setBackgroundResource(R.drawable.number_picker_plus);
                }

                // 当存出方式不是部分存出时，存出坑位数清空
                if(!(checkedId == rbStockPosOutType_3.getId())) {
                    // The first and second types both clear the stock-out count. For example,
                    // after choosing partial and stepping to 2, switching to the first type
                    // empties the field again.
                    tvStockPosOutNum.setText("");
                }
            }
        });

        // 保存底部事件层点击
        btnSaveAll.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    /**
     * 根据参数封装器，产生输入值
     */
    private void initContentView() {
        // The title comes from the plan_date_desc format filled with year, month, day and weekday,
        // in that order.
        String desc = String.format(CommonUtils.curseLanguageVa(instance, "plan_date_desc"), passBundle.get("year"),
                passBundle.get("month"), passBundle.get("day"), passBundle.get("weekday")); // 数量详情-desc;
        tvTitle.setText(desc);
        // Every value is shown as the raw string from the response, with no formatting.
        tvResID.setText(hotelPlanDetail.getResId());
        tvResName.setText(hotelPlanDetail.getResName());
        tvPlanDatePosReserve.setText(hotelPlanDetail.getTotalReserve());
        tvPlanDatePosUsed.setText(hotelPlanDetail.getTotalSign());
        tvPlanDatePosLeft.setText(hotelPlanDetail.getTotalLeft());
        tvLastPriceNum.setText(hotelPlanDetail.getLastPrice());
        tvLastPriceUnit.setText(hotelPlanDetail.getForeignCurrencyType());
        // This text is the cap the stock-out plus listener reads, and it is what the RadioGroup
        // listener parses with Integer.parseInt.
        tvStockPosOutAvailable.setText(hotelPlanDetail.getLeftAvailable());
        tvPosPriceUnit.setText(hotelPlanDetail.getForeignCurrencyType());

        // The hint is the looked-up text followed directly by lastPrice, the same bound
        // validateSaveParams enforces.
        etPosPriceNum.setHint(CommonUtils.curseLanguageVa(instance, "the_highest_input") + hotelPlanDetail.getLastPrice());
        etPosPriceNum.setHintTextColor(getResources().getColor(R.color.gray));
        // Opens a phone-style keypad. validateSaveParams still rejects anything that is not plain
        // digits.
        etPosPriceNum.setInputType(InputType.TYPE_CLASS_PHONE);

        // Adds one hotel_plan_stock_round row per StockRoundDetail, showing price, count in
        // parentheses and currency; for example, price "500" with num 3 shows "500" and "(3)".
        // Rows are only added here.
        if((hotelPlanDetail.getStockDetail() != null) && (hotelPlanDetail.getStockDetail().size() > 0)) {
            for (StockRoundDetail detail : hotelPlanDetail.getStockDetail()) {
                View view = getLayoutInflater().inflate(R.layout.hotel_plan_stock_round, null);
                TextView tvPrice = (TextView)view.findViewById(R.id.tv_price);
                TextView tvUnit = (TextView)view.findViewById(R.id.tv_unit);
                TextView tvNum = (TextView)view.findViewById(R.id.tv_num);
                tvPrice.setText(detail.getPrice());
                tvNum.setText("(" + detail.getNum() + ")");
                tvUnit.setText(hotelPlanDetail.getForeignCurrencyType());
                llStockRoundInfo.addView(view);
            }
        }

        // 选择默认的存出方式和置换顺序
        rgStockPosOutType.check(rbStockPosOutType_1.getId());
        rgStockPosOutSequence.check(rbStockPosOutSequence_1.getId());

        // 设置存入默认清仓时间
        String clearTimeDesc = String.format(CommonUtils.curseLanguageVa(instance, "clean_time_desc"), "1", "18");
        tvStockPosInClearTime.setText(clearTimeDesc);

        saveClearPosDay = "1";
        saveClearPosHour = "18";

        // If leftAvailable is null or "0", there is nothing to move out, so the stock-out section
        // is hidden.
        if((hotelPlanDetail.getLeftAvailable() == null) || (hotelPlanDetail.getLeftAvailable().equals("0"))) {
            llHotelPlanDetailPosOut.setVisibility(View.GONE);
        }
        layoutWithoutHeader.setVisibility(View.VISIBLE);
        llBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求物理岛明细
     */
    private void requestPlanDetail() {
        // The query carries the login name and session value from SharedPreferencesHelper, plus
        // resId and departsDate from passBundle.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("resId", passBundle.get("resId"));
        params.put("departsDate", passBundle.get("departsDate"));

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.hotelPlanDetail, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Code 3 shows the loading window after 200 ms, but only while
                // isShowPopLoadingWindow is set.
                if(isShowPopLoadingWindow) {
                    // 显示加载框
                    mHandler.sendEmptyMessageDelayed(3, 200);
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // Any response that arrives hides the error layer, even before the body is
                // checked.
                null_layout.setVisibility(View.GONE);
                layoutWithoutHeader.setVisibility(View.VISIBLE);

                if(isShowPopLoadingWindow) {
                    // Code 4 dismisses the loading window and clears isShowPopLoadingWindow.
                    mHandler.sendEmptyMessageDelayed(4, 200);
                }

                // An empty body, or a successful response with no data, shows server_error. A
                // success with data stores it and posts getData, so the views are filled through
                // mHandlerManage. An unsuccessful response goes to broadcastReceiverCallBack with
                // its errorCode as a string and its msg.
                if((t != null) && (t.length() > 0)) {
                    hotelPlanDetailPack = JSON.parseObject(t, HotelPlanDetailPack.class);
                    if(hotelPlanDetailPack.isSuccess()) {
                        if(hotelPlanDetailPack.getData() != null) {
                            hotelPlanDetail = hotelPlanDetailPack.getData();
                            mHandler.sendEmptyMessage(getData);
                        } else {
                            CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "server_error"));
                        }
                    } else {
                        broadcastReceiverCallBack(hotelPlanDetailPack.isSuccess(),
                                hotelPlanDetailPack.getErrorCode() + "", hotelPlanDetailPack.getMsg());
                    }
                } else {
                    CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "server_error"));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The failure type is chosen by CommonUtils.hasNetwork. On the first load, both
                // no-network and server failures replace the content with null_layout; no network
                // also gets its own image and second line of text. On later loads, each failure
                // shows a dialog instead.
                if(!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if(isShowPopLoadingWindow) {
                        null_layout.setVisibility(View.VISIBLE);
                        layoutWithoutHeader.setVisibility(View.GONE);

                        null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.null_image2));

                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(getResources().getString(R.string.network_conn_error3));
                        null_text.setText(CommonUtils.curseLanguageVa(HotelPlanDetailActivity.this,
                                "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "network_connect_error"));
                    }
                } else {
                    if(isShowPopLoadingWindow) {
                        null_layout.setVisibility(View.VISIBLE);
                        layoutWithoutHeader.setVisibility(View.GONE);
                        null_text.setText(CommonUtils.curseLanguageVa(instance, "server_error"));
                    } else {
                        CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "server_error"));
                    }
                }
                // Dismisses the loading window only when it was shown by this request.
                if(isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(4, 200);
                }
            }
        });
    }

    /**
     * Copies the current view state into saveStockInMap and saveStockOutMap. It must run before
     * validateSaveParams, which reads type, day and hour back from saveStockInMap.
     */
    private void buildPostPlanDetailData() {
        String posPrice = etPosPriceNum.getText().toString(); // 输入的坑位价格
        // lastPrice is read from the label text that initContentView set from the response.
        saveStockInMap.put("lastPrice", tvLastPriceNum.getText().toString());
        saveStockInMap.put("price", posPrice);

        // 存入:数量,清仓方式
        savePosInNum = tvStockPosInNum.getText().toString();// 存入坑数
        Integer tmpNum = 0;

        // An empty count is treated as 0; any other text is parsed as an integer.
        if(!TextUtils.isEmpty(savePosInNum)) {
            tmpNum = Integer.valueOf(savePosInNum);
        }
        saveStockInMap.put("num", savePosInNum);

        // Stock-in is sent as type "1" only when the count is above zero and a price was typed.
        // For example, count "2" with price "300" gives type 1, num 2, price 300. Count "2" with
        // an empty price gives type -1, with num and price both "0".
        if(TextUtils.isEmpty(savePosInNum) || (tmpNum <= 0) || TextUtils.isEmpty(posPrice)) {
            saveStockInMap.put("type", "-1"); // -1
            saveStockInMap.put("price", "0"); // 0
            saveStockInMap.put("num", "0"); // 0
        } else {
            saveStockInMap.put("type", "1");
        }

        // The clear day and hour are sent even when stock-in type is -1.
        saveStockInMap.put("day", saveClearPosDay);
        saveStockInMap.put("hour", saveClearPosHour);

        // 存出:存出方式，置换顺序
        RadioButton radioButton = (RadioButton)findViewById(rgStockPosOutType.getCheckedRadioButtonId());
        String outType = "-1";
        if(radioButton != null) {
            String text = radioButton.getText().toString();
            if(text.equals(CommonUtils.curseLanguageVa(instance, "rb_stock_type_1"))) {
                outType = "-1";
            } else if(text.equals(CommonUtils.curseLanguageVa(instance, "rb_stock_type_2"))) {
                outType = "1";
            } else if(text.equals(CommonUtils.curseLanguageVa(instance, "rb_stock_type_3"))) {
                outType = "2";
            }
        } else {
            outType = "";
        }

        saveStockOutMap.put("type", outType);

        RadioButton rbSequence = (RadioButton)findViewById(rgStockPosOutSequence.getCheckedRadioButtonId());
        // The sequence maps the first sequence text to "1" and the second to "2"; any other text,
        // or the empty branch, gives "".
        String outSequence = "2";
        if(radioButton != null) {
            String text = rbSequence.getText().toString();
            if(text.equals(CommonUtils.curseLanguageVa(instance, "rb_stock_sequence_1"))) {
                outSequence = "1";
            } else if(text.equals(CommonUtils.curseLanguageVa(instance, "rb_stock_sequence_2"))) {
                outSequence = "2";
            } else {
                outSequence = "";
            }
        } else {
            outSequence = "";
        }
        saveStockOutMap.put("sequence", outSequence);

        // The stock-out count is sent as raw text. After the type listener clears it, that text is
        // "".
        savePosOutNum = tvStockPosOutNum.getText().toString();// 存出坑数
        saveStockOutMap.put("num", savePosOutNum);
    }

    private void postPlanDetail() {
        // resId and departsDate are sent with the two maps nested under stockIn and stockOut.
        ObjectParams params = new ObjectParams();
        params.put("resId", passBundle.get("resId"));
        params.put("departsDate", passBundle.get("departsDate"));
        params.put("stockIn", saveStockInMap);
        params.put("stockOut", saveStockOutMap);

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(UrlConstant.saveHotelPlanDetail, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

                // Codes 5 and 6 work like 3 and 4 but use the committing text, and they also only
                // run while isShowPopLoadingWindow is set.
                if(isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(5, 200);
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if(isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(6, 200);
                }

                // On success, a toast is shown and saveData is posted. broadcastReceiverCallBack
                // receives the result whether it succeeded or not. An empty body only dismisses
                // the loading window.
                if((t != null) && (t.length() > 0)) {
                    ProduceInfo pi = JSON.parseObject(t, ProduceInfo.class);
                    if(pi.isSuccess()) {
                        CommonUtils.showToast(CommonUtils.curseLanguageVa(instance, "txt_commit_success"));
                        mHandler.sendEmptyMessage(saveData);
                    }

                    broadcastReceiverCallBack(pi.isSuccess(), pi.getErrorCode() + "", pi.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if(isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(6, 200);
                }

                // Save failures always show a dialog: network_connect_error when there is no
                // network, otherwise server_error.
                if(!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "network_connect_error"));
                } else {
                    CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "server_error"));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void mHandlerManage(Message msg) {
        // Handles the codes this class posts to mHandler: 1 and 2 for data results, and 3 to 6 for
        // showing and dismissing the loading window.
        switch(msg.what) {
            case getData:
                // Shows the content layer before initContentView runs, which also undoes an
                // earlier failure layout.
                null_layout.setVisibility(View.GONE);
                layoutWithoutHeader.setVisibility(View.VISIBLE);
                initContentView();
                break;

            case saveData:
                // Sets HotelCalendarFragment's static refresh flag to true, then closes this
                // screen.
                HotelCalendarFragment.setRefresh(true);
                finish();
                break;

            case 3:
                // 数据正在加载
                DialogHelper.showLoadingWindow(instance, CommonUtils.curseLanguageVa(instance, "txt_loading"));
                break;

            case 4:
                // 数据加载完毕
                isShowPopLoadingWindow = false;
                DialogHelper.dismissLoadingWindow();
                break;

            case 5:
                // 数据正在提交
                DialogHelper.showLoadingWindow(instance, CommonUtils.curseLanguageVa(instance, "txt_commiting"));
                break;

            case 6:
                // 数据提交完毕
                isShowPopLoadingWindow = false;
                DialogHelper.dismissLoadingWindow();
                break;
        }
    }

    /**
     * Activty点击事件
     */
    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.null_btn:
                // The retry leaves isShowPopLoadingWindow as it is. After the first load has
                // finished it is false, so the retry shows no loading window and any failure
                // appears as a dialog.
                null_layout.setVisibility(View.GONE);
                requestPlanDetail();
                break;

            case R.id.tv_back:
                finish();
                break;

            // 存入-清仓时间
            case R.id.tv_stockPosInClearTime:
                // 清仓时间选择弹出层
                HashMap<String, String> clearTimeMap = new HashMap<String, String>();
                // The picker starts at the current clear day ("first") and hour ("second").
                clearTimeMap.put("first", saveClearPosDay);
                clearTimeMap.put("second", saveClearPosHour);
                DialogDayHourPicker dialogHourPicker = new DialogDayHourPicker(this, clearTimeMap,
                        new DialogCallback() {
                            @Override
                            public void refreshUI(String... values) {
                                // values[0] is the day and values[1] is the hour. Both are stored
                                // and shown again in the label, and they later go into
                                // saveStockInMap.
                                saveClearPosDay = values[0];
                                saveClearPosHour = values[1];

                                String clearTimeDesc = String.format(
                                        CommonUtils.curseLanguageVa(instance, "clean_time_desc"), saveClearPosDay,
                                        saveClearPosHour);
                                tvStockPosInClearTime.setText(clearTimeDesc);
                                LogUtils.e("点击了选择时间弹出层：", values[0] + "#" + values[1]);
                                LogUtils.e("填写数值检测：", saveClearPosDay + "#" + saveClearPosHour);
                            }
                        });
                // 设置可选天数和小时范围
                String currentDate = TimeUtils.getDateString(new Date());
                try {
                    int days = TimeUtils.getDaysBetween(currentDate, passBundle.get("departsDate"));
                    dialogHourPicker.setFirstDigitScope(0, days);
                    dialogHourPicker.setSecondDigitScope(0, 23);
                } catch(ParseException e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                    dialogHourPicker.setFirstDigitScope(0, 0);
                    dialogHourPicker.setSecondDigitScope(0, 23);
                }
                dialogHourPicker.show();
                break;

            // 确认-一次性保存
            case R.id.btn_saveAll:
                // Hides the soft keyboard before any validation dialog or toast appears.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);

                /** 将填写的参数进行对应封装 */
                buildPostPlanDetailData();

                // 进行数据合理性校验
                boolean canCommit = validateSaveParams();
                if(canCommit) {
                    // Setting the flag makes the save show its committing window through codes 5
                    // and 6.
                    isShowPopLoadingWindow = true;
                    postPlanDetail();
                }
                break;
        }
    }

    /**
     * Checks the save input in order. At the first rule that fails, it shows a message and returns
     * false; it returns true only if every rule passes.
     */
    private boolean validateSaveParams() {
        // An empty lastPrice counts as 0, which then rejects any positive price.
        int lastPrice = 0;
        if(!TextUtils.isEmpty(hotelPlanDetail.getLastPrice())) {
            lastPrice = Integer.parseInt(hotelPlanDetail.getLastPrice());
        }

        // 存入计划的价格
        String tmpPosPriceNum = etPosPriceNum.getText().toString();
        String tmpPosInNum = tvStockPosInNum.getText().toString();

        Integer posInNum = 0;
        Integer posPrice = 0;
        if(!TextUtils.isEmpty(tmpPosInNum)) {
            posInNum = Integer.parseInt(tmpPosInNum);
        }

        // 验证数字合法性
        if(posInNum != 0) {
            if(!(tmpPosPriceNum.matches("^[0-9]+$"))) {
                CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "no_greater_than") + lastPrice
                        + CommonUtils.curseLanguageVa(instance, "the_integer"));
                return false;
            } else {
                if(!TextUtils.isEmpty(tmpPosPriceNum)) {
                    try {
                        posPrice = Integer.parseInt(tmpPosPriceNum);
                    } catch(NumberFormatException e) {
                        CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "no_greater_than")
                                + lastPrice + CommonUtils.curseLanguageVa(instance, "the_integer"));
                        return false;
                    }
                }

                if(posPrice <= 0) {
                    CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "greater_than_zero"));
                    return false;
                }

                if(lastPrice < posPrice) {
                    CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "no_greater_than")
                            + lastPrice + CommonUtils.curseLanguageVa(instance, "the_integer"));
                    return false;
                }
            }
        }

        // 存出计划的坑数
        String posOutNumStr = tvStockPosOutNum.getText().toString();
        int tmpPosOutNum = 0;
        if(!TextUtils.isEmpty(posOutNumStr)) {
            tmpPosOutNum = Integer.parseInt(posOutNumStr);
        }

        // Partial stock-out needs a count of at least 1.
        if(rgStockPosOutType.getCheckedRadioButtonId() == rbStockPosOutType_3.getId()) {
            if(tmpPosOutNum <= 0) {
                CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "out_greater_than_zero"));
                return false;
            }
        }

        // These values come from saveStockInMap, so buildPostPlanDetailData must have filled it
        // first.
        String type = saveStockInMap.get("type"); // 是否清仓
        String day = saveStockInMap.get("day"); // 清仓天数
        String hour = saveStockInMap.get("hour"); // 清仓时间
        Calendar calendar = Calendar.getInstance();
        // The current hour runs from 0 to 23 and is used in the same-day rule below.
        int hour1 = calendar.get(Calendar.HOUR_OF_DAY);// 24小时
        String currentDate = TimeUtils.getDateString(new Date());
        int selectDate = 0;
        try {
            // Number of days from today to departsDate. It stays 0 if either date fails to parse.
            selectDate = TimeUtils.getDaysBetween(currentDate, passBundle.get("departsDate"));
        } catch(ParseException e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
        // When CommonUtils.ResourceByTime returns true for the departure year, month and day
        // (month and day first passed through InterceptionValue with "0") and offset 0, any
        // stock-in with a clear day other than 0 is rejected.
        if(CommonUtils.ResourceByTime(Integer.valueOf(passBundle.get("year")),
                Integer.valueOf(CommonUtils.InterceptionValue(passBundle.get("month"), "0")),
                Integer.valueOf(CommonUtils.InterceptionValue(passBundle.get("day"), "0")), 0)) {
            if((type.equals("1")) && (Integer.parseInt(day) != 0)) {
                Toast.makeText(instance, CommonUtils.curseLanguageVa(instance, "out_clear_time"), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }

        // 清仓天数为0时，清仓时间不能选18点及以后
        if((type.equals("1")) && (Integer.parseInt(day) == 0) && (Integer.parseInt(hour) >= 18)) {
            // For example, day 0 with hour 18 or later is rejected, while day 0 with hour 17
            // passes this rule.
            Toast.makeText(instance, CommonUtils.curseLanguageVa(instance, "out_clear_time"), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        // 清仓天数等于距出发日的天数时，清仓时间须晚于当前小时
        if((type.equals("1")) && (Integer.parseInt(day) == selectDate) && (Integer.parseInt(hour) <= hour1)) {
            // For example, with a departure 3 days away and the current hour 14, day 3 with hour
            // 14 or earlier is rejected and hour 15 passes.
            Toast.makeText(instance, CommonUtils.curseLanguageVa(instance, "out_clear_time"), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * 存入、存出加点击事件
     */
    class PlusOnClickListener implements View.OnClickListener {

        /**
         * One class serves both sections: a null tvPosLeftNum means this is the stock-in button.
         * The four button references are used only to swap drawables, which do not block clicks;
         * the count checks in onClick are what actually limit changes.
         */
        private EditText tvPosNum; // 当前要加减的坑数
        private TextView tvPosLeftNum; // 剩余坑数
        private EditText tvOtherPosNumForCheck; // 用来要检查的另外一个坑数
        private ImageView posInMinusBtn, posInPlusBtn, posOutMinusBtn, posOutPlusBtn;

        public PlusOnClickListener(EditText tvPosNum, TextView tvPosLeftNum, EditText tvOtherPosNumForCheck,
                ImageView posInMinusBtn, ImageView posInPlusBtn, ImageView posOutMinusBtn, ImageView posOutPlusBtn) {
            this.tvPosNum = tvPosNum;
            this.tvPosLeftNum = tvPosLeftNum;
            this.tvOtherPosNumForCheck = tvOtherPosNumForCheck;
            this.posInMinusBtn = posInMinusBtn;
            this.posInPlusBtn = posInPlusBtn;
            this.posOutMinusBtn = posOutMinusBtn;
            this.posOutPlusBtn = posOutPlusBtn;
        }

        @Override
        public void onClick(View v) {

            // An empty count field is read as 0.
            String _tmpPosNum = tvPosNum.getText().toString();
            Integer tmpPosNum = 0;
            if(!TextUtils.isEmpty(_tmpPosNum)) {
                tmpPosNum = Integer.parseInt(_tmpPosNum);
            }

            String _tmpOtherPosNum = tvOtherPosNumForCheck.getText().toString();
            Integer tmpOtherPosNum = 0;
            if(!TextUtils.isEmpty(_tmpOtherPosNum)) {
                tmpOtherPosNum = Integer.parseInt(_tmpOtherPosNum);
            }

            // True for every out type except the first. Stock-in may only grow when this is false.
            boolean posOutCanPlus = (rgStockPosOutType.getCheckedRadioButtonId() == rbStockPosOutType_1.getId()) ? false : true;

            /*
             * 存入坑数加点击; 那么tvPosLeftNum肯定为null
             */
            if((tvPosLeftNum == null)) {
                // Stock-in goes up by one only while the stock-out count is 0 and the first type
                // is checked. For example, in 2, out 0, first type gives 3; with out 1 it stays 2.
                if((tmpPosNum >= 0) && (tmpOtherPosNum == 0) && (posOutCanPlus == false)) {
                    tvPosNum.setText(tmpPosNum + 1 + "");
                    savePosInNum = String.valueOf(tmpPosNum + 1);
                    tmpPosNum += 1;
                }

                // 当自己有存入坑数，存出数量减，加号灰掉
                if((tmpPosNum) > 0) {
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }
            } else {
                /*
                 * 存出坑数加点击
                 */
                String _tmpLeftPosNum = tvPosLeftNum.getText().toString();
                Integer tmpPosLeftNum = 0;
                if(!TextUtils.isEmpty(_tmpLeftPosNum)) {
                    tmpPosLeftNum = Integer.parseInt(_tmpLeftPosNum);
                }

                // Stock-out goes up by one only while it is below the available count and stock-in
                // is 0. For example, with available 4, a count of 3 becomes 4, and a count of 4
                // stays 4.
                if((tmpPosNum >= 0)
                        && ((tmpPosLeftNum) > (tmpPosNum))
                        && (tmpOtherPosNum == 0)) {
                    tvPosNum.setText(tmpPosNum + 1 + "");
                    savePosOutNum = String.valueOf(tmpPosNum + 1);
                    tmpPosNum += 1;
                }

                // 当存出坑数大于0时，存入数量减，加号灰掉
                if(tmpPosNum > 0) {
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }

            }
        }
    }

    /**
     * 存入、存出减点击事件
     */
    class MinusOnClickListener implements View.OnClickListener {

        /**
         * Mirrors PlusOnClickListener: a null tvPosLeftNum selects the stock-in branch, and the
         * opposite count must be 0 before this count can drop.
         */
        private EditText tvPosNum; // 当前要加减的坑数
        private TextView tvPosLeftNum; // 剩余坑数
        private EditText tvOtherPosNumForCheck; // 用来要检查的另外一个坑数
        private ImageView posInMinusBtn, posInPlusBtn, posOutMinusBtn, posOutPlusBtn;

        public MinusOnClickListener(EditText tvPosNum, TextView tvPosLeftNum, EditText tvOtherPosNumForCheck,
                ImageView posInMinusBtn, ImageView posInPlusBtn, ImageView posOutMinusBtn, ImageView posOutPlusBtn) {
            this.tvPosNum = tvPosNum;
            this.tvPosLeftNum = tvPosLeftNum;
            this.tvOtherPosNumForCheck = tvOtherPosNumForCheck;
            this.posInMinusBtn = posInMinusBtn;
            this.posInPlusBtn = posInPlusBtn;
            this.posOutMinusBtn = posOutMinusBtn;
            this.posOutPlusBtn = posOutPlusBtn;
        }

        @Override
        public void onClick(View v) {

            String _tmpPosNum = tvPosNum.getText().toString();
            Integer tmpPosNum = 0;
            if(!TextUtils.isEmpty(_tmpPosNum)) {
                tmpPosNum = Integer.parseInt(_tmpPosNum);
            }

            String _tmpOtherPosNum = tvOtherPosNumForCheck.getText().toString();
            Integer tmpOtherPosNum = 0;
            if(!TextUtils.isEmpty(_tmpOtherPosNum)) {
                tmpOtherPosNum = Integer.parseInt(_tmpOtherPosNum);
            }

            // As in the plus listener, stock-in may only change when the first out type is
            // checked.
            boolean posOutCanPlus = (rgStockPosOutType.getCheckedRadioButtonId() == rbStockPosOutType_1.getId()) ? false : true;
            /*
             * 点击减按钮; 如果这个存入按钮有值,存出按钮和减按钮都禁用点击,没有值,考虑存出当前减
             */
            if((tvPosLeftNum == null)) {
                // 存入坑数减少
                if(tmpPosNum > 0
                        && tmpOtherPosNum == 0
                        && posOutCanPlus == false) {
                    // Stock-in drops by one only when it is above zero, stock-out is 0 and the
                    // first type is checked. Zero is the floor; for example, 1 becomes 0 and 0
                    // stays 0.
                    tvPosNum.setText(tmpPosNum - 1 + "");
                    savePosInNum = String.valueOf(tmpPosNum - 1);
                    tmpPosNum--;
                }

                // 当自己的存入坑数减到为0，存出数量减，加号马上可以点击
                if((tmpPosNum) > 0) {
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else {
                    // When stock-in reaches 0, the stock-out buttons are drawn enabled again,
                    // whatever the available count is.
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }

            } else {
                /*
                 * 存出坑数减点击
                 */
                String _tmpLeftPosNum = tvPosLeftNum.getText().toString();
                Integer tmpPosLeftNum = 0;
                if(!TextUtils.isEmpty(_tmpLeftPosNum)) {
                    tmpPosLeftNum = Integer.parseInt(_tmpLeftPosNum);
                }

                // Stock-out drops by one only when it is above zero, the available count is above
                // zero and stock-in is 0. For example, 2 becomes 1.
                if((tmpPosNum) > 0
                        && ((tmpPosLeftNum) > 0)
                        && (tmpOtherPosNum == 0)) {
                    tvPosNum.setText(tmpPosNum - 1 + "");
                    savePosOutNum = String.valueOf(tmpPosNum - 1);
                    tmpPosNum--;
                }

                // 存出坑数大于0时存入减、加号灰掉；为0且是全部存出时，存入减、加号马上可以点击
                if((tmpPosNum) > 0) {
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else if(posOutCanPlus == false) {
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }
            }
        }
    }
}
