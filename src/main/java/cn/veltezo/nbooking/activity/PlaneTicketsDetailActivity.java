/*
 * Shows the flight-ticket stock plan for one resource on one departure date and lets the user
 * submit a stock-in, a stock-out, or both. onCreate reads the date parts from the intent, binds
 * the views and listeners, then calls requestPlanDetail; its success callback stores the parsed
 * detail and posts getData, so mHandlerManage runs initContentView. On save,
 * buildPostPlanDetailData copies the form into saveStockInMap and saveStockOutMap,
 * validateSaveParams checks them, and postPlanDetail posts both maps; a successful post marks the
 * tickets calendar for refresh and finishes. The plus/minus listener classes share the counters
 * and grey out the opposite side's buttons, and isShowPopLoadingWindow decides whether loading
 * windows appear and whether a failed load shows the empty page or a dialog.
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
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.TicketsCalendarFragment;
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
 * @desc 机票库存维护详情
 */
public class PlaneTicketsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code posted once the plan detail is parsed; mHandlerManage then binds the views. It
     * must stay distinct from saveData and from the literal codes 3 to 6 that show and dismiss the
     * loading windows.
     */
    private final int getData = 1;
    /**
     * Message code posted after a successful save; the handler refreshes the calendar flag and
     * closes the screen.
     */
    private final int saveData = 2;
    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvResID;
    private TextView tvResName;
    private ScrollView layoutWithoutHeader;
    /**
     * Scroll content whose measured height ScrollRunnable compares with the scroll view's height.
     */
    private LinearLayout ll_planDetail;
    private LinearLayout llHotelPlanDetailPosOut;
    private LinearLayout llStockRoundInfo;
    private LinearLayout llStockPosOutForPart;
    private LinearLayout llBottomLayout;
    private TextView tvPlanDatePosReserve;
    private TextView tvPlanDatePosUsed;
    private TextView tvPlanDatePosLeft;
    private TextView tvLastPriceNum;
    private TextView tv_ChildPriceNum;
    private TextView tv_lastType, tv_childType;
    private EditText etPosPriceNum, et_ChildPriceNum;
    private TextView tvPosPriceUnit, tv_ChildPriceUnit;
    private ImageView ivStockPosInMinus;
    private ImageView ivStockPosInPlus;
    private EditText tvStockPosInNum;
    private TextView tvStockPosInClearTime;
    private ImageView ivStockPosOutMinus;
    private ImageView ivStockPosOutPlus;
    private EditText tvStockPosOutNum;
    private TextView tvStockPosOutAvailable;
    private RadioGroup rgStockPosOutType, rgStockPosOutSequence;
    private RadioButton rbStockPosOutType_1, rbStockPosOutType_3, rbStockPosOutSequence_1;
    private Button btnSaveAll;
    /**
     * Set only in the request success callback; initContentView and validateSaveParams both read
     * it, so saves depend on a finished load.
     */
    private HotelPlanDetail hotelPlanDetail;
    private HotelPlanDetailPack hotelPlanDetailPack;
    /**
     * Holds resId, year, month, day and weekday from the intent plus the derived departsDate; the
     * title, day-difference checks and both requests read from here.
     */
    private HashMap<String, String> passHashMap = new HashMap<String, String>();
    /**
     * Activity context kept for dialogs and loading windows shown from the HTTP callbacks.
     */
    private Context instance;
    /**
     * Set true right before each request; handler codes 4 and 6 reset it when the loading window
     * is dismissed, and onFailure reads it to choose the empty page over a dialog.
     */
    private boolean isShowPopLoadingWindow = false; // POP层是否显示过
    private View null_layout; // 空页面
    private TextView null_text, null_text2;
    private ImageView null_image;
    private Button null_btn;
    /**
     * Form values kept as strings; the plus/minus listeners update the counts,
     * buildPostPlanDetailData overwrites them from the edit fields, and the clear day and hour
     * become 1 and 18 in initContentView.
     */
    private String savePosInNum = "0", saveClearPosDay = "0", saveClearPosHour = "0", savePosOutNum = "0";
    /**
     * Keys lastAdultPrice, lastChildPrice, adultPrice, childPrice, num, type, day and hour; sent
     * as stockIn and read back by validateSaveParams.
     */
    private HashMap<String, String> saveStockInMap = new HashMap<String, String>(); // 存放入库参数
    /**
     * Keys type, sequence and num; sent as stockOut.
     */
    private HashMap<String, String> saveStockOutMap = new HashMap<String, String>(); // 存放出库的3个参数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_detail);
        instance = this;
        NbookingApp.getInstance().addActivity(this); // add Activity
        ((TextView) findViewById(R.id.digits_number)).setText(CommonUtils.curseLanguageVa(this, "digits_number"));// 出票数
        ((TextView) findViewById(R.id.sign_up_number)).setText(CommonUtils.curseLanguageVa(this, "sign_up_number"));// 报名数
        ((TextView) findViewById(R.id.more_digits_number)).setText(CommonUtils.curseLanguageVa(this, "more_digits_number"));// 多报数
        // The extras must carry year, month, day and weekday strings; they are used as given, with
        // nothing validated here.
        Bundle bundle = this.getIntent().getExtras();
        // The requests do not read resId from this map; both send ticketsResId from shared
        // preferences under tickets_res_info.
        passHashMap.put("resId", bundle.getString("resId"));
        passHashMap.put("year", bundle.getString("year"));
        passHashMap.put("month", bundle.getString("month"));
        passHashMap.put("day", bundle.getString("day"));
        passHashMap.put("weekday", bundle.getString("weekday"));
        // departsDate is the year, month and day joined with hyphens exactly as passed, with no
        // padding added; it goes to the server and to TimeUtils.getDaysBetween.
        String strDate = bundle.getString("year") + "-" + bundle.getString("month") + "-" + bundle.getString("day");
        passHashMap.put("departsDate", strDate);

        this.tvBack = (TextView) findViewById(R.id.tv_back);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvResName = (TextView) findViewById(R.id.tv_resName_value);
        this.tvResID = (TextView) findViewById(R.id.tv_resId_value);
        this.layoutWithoutHeader = (ScrollView) findViewById(R.id.sv_layoutWithoutHeader);
        this.ll_planDetail = (LinearLayout) findViewById(R.id.ll_planDetail);
        this.llHotelPlanDetailPosOut = (LinearLayout) findViewById(R.id.ll_hotelPlanDetailPosOut);
        this.llStockRoundInfo = (LinearLayout) findViewById(R.id.ll_stockRoundInfo);
        this.llStockPosOutForPart = (LinearLayout) findViewById(R.id.ll_stockPosOutForPart);
        this.llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottomLayout);
        this.tvPlanDatePosReserve = (TextView) findViewById(R.id.tv_planDatePosReserve);
        this.tvPlanDatePosUsed = (TextView) findViewById(R.id.tv_planDatePosUsed);
        this.tvPlanDatePosLeft = (TextView) findViewById(R.id.tv_planDatePosLeft);
        this.tvLastPriceNum = (TextView) findViewById(R.id.tv_lastPriceNum);
        this.tv_ChildPriceNum = (TextView) findViewById(R.id.tv_ChildPriceNum);
        this.tv_lastType = (TextView) findViewById(R.id.tv_lastType);
        this.tv_childType = (TextView) findViewById(R.id.tv_childType);
        this.etPosPriceNum = (EditText) findViewById(R.id.et_posPriceNum);
        this.et_ChildPriceNum = (EditText) findViewById(R.id.et_ChildPriceNum);
        this.tvPosPriceUnit = (TextView) findViewById(R.id.tv_posPriceUnit);
        this.tv_ChildPriceUnit = (TextView) findViewById(R.id.tv_ChildPriceUnit);
        this.ivStockPosInMinus = (ImageView) findViewById(R.id.iv_stockPosInMinus);
        this.ivStockPosInPlus = (ImageView) findViewById(R.id.iv_stockPosInPlus);
        this.tvStockPosInNum = (EditText) findViewById(R.id.tv_stockPosInNum);
        this.tvStockPosInClearTime = (TextView) findViewById(R.id.tv_stockPosInClearTime);
        this.ivStockPosOutMinus = (ImageView) findViewById(R.id.iv_stockPosOutMinus);
        this.ivStockPosOutPlus = (ImageView) findViewById(R.id.iv_stockPosOutPlus);
        this.tvStockPosOutNum = (EditText) findViewById(R.id.tv_stockPosOutNum);

        // Puts the cursor at the end of any existing text in the counter field.
        this.tvStockPosInNum.setSelection(this.tvStockPosInNum.getText().length());
        this.tvStockPosOutNum.setSelection(this.tvStockPosInNum.getText().length());

        this.tvStockPosOutAvailable = (TextView) findViewById(R.id.tv_stockPosOutAvailable);
        this.rgStockPosOutType = (RadioGroup) findViewById(R.id.rg_stockPosOutType);
        this.rgStockPosOutSequence = (RadioGroup) findViewById(R.id.rg_stockPosOutSequence);
        this.rbStockPosOutType_1 = (RadioButton) findViewById(R.id.rb_stockPosOutType_1);
        this.rbStockPosOutType_3 = (RadioButton) findViewById(R.id.rb_stockPosOutType_3);
        this.rbStockPosOutSequence_1 = (RadioButton) findViewById(R.id.rb_stockPosOutSequence_1);
        this.btnSaveAll = (Button) findViewById(R.id.btn_saveAll);
        this.btnSaveAll.setText(CommonUtils.curseLanguageVa(this, "m_sure"));// 确定

        // 空页面
        this.null_layout = findViewById(R.id.null_layout);
        this.null_text = (TextView) findViewById(R.id.null_text); // 空页面的文本
        this.null_text2 = (TextView) findViewById(R.id.null_text2); // 空页面的图片下边的第二行提示文字
        this.null_image = (ImageView) findViewById(R.id.null_image);// 空页面的图片
        this.null_btn = (Button) findViewById(R.id.null_btn);
        this.null_btn.setText(CommonUtils.curseLanguageVa(this, "parse_error_btn")); // 刷新按钮文字
        // The retry button on the empty page is handled in onClick, which hides the empty page and
        // requests the detail again.
        this.null_btn.setOnClickListener(this);

        // Listeners are attached before any data arrives, so the type listener is already in place
        // when initContentView checks the default radio buttons and fires it.
        initContentListener();
        // Set before the request so its onStart schedules the loading window.
        isShowPopLoadingWindow = true;
        requestPlanDetail();
        sendAppView(getResources().getString(R.string.ga_hotel_res_detail));
    }

    /**
     * Wires the clear-time picker, the four counter buttons, the stock-out type group, save and
     * back. The stock-in buttons get a null available-count view, which is how the shared
     * Plus/Minus listener classes tell the stock-in side from the stock-out side; each side also
     * receives the opposite counter to check before stepping.
     */
    private void initContentListener() {
        this.tvStockPosInClearTime.setOnClickListener(this);
        this.ivStockPosInMinus.setOnClickListener(new MinusOnClickListener(tvStockPosInNum, null, tvStockPosOutNum, this.ivStockPosInMinus, this.ivStockPosInPlus, this.ivStockPosOutMinus,
                this.ivStockPosOutPlus));
        this.ivStockPosInPlus.setOnClickListener(new PlusOnClickListener(tvStockPosInNum, null, tvStockPosOutNum, this.ivStockPosInMinus, this.ivStockPosInPlus, this.ivStockPosOutMinus,
                this.ivStockPosOutPlus));
        this.ivStockPosOutMinus.setOnClickListener(new MinusOnClickListener(tvStockPosOutNum, tvStockPosOutAvailable, tvStockPosInNum, this.ivStockPosInMinus, this.ivStockPosInPlus,
                this.ivStockPosOutMinus, this.ivStockPosOutPlus));
        this.ivStockPosOutPlus.setOnClickListener(new PlusOnClickListener(tvStockPosOutNum, tvStockPosOutAvailable, tvStockPosInNum, this.ivStockPosInMinus, this.ivStockPosInPlus,
                this.ivStockPosOutMinus, this.ivStockPosOutPlus));
        // Changing the stock-out type resets parts of the form. Any type other than
        // rbStockPosOutType_1 clears and disables stock-in entry, so stock-in and stock-out are
        // not both filled; only rbStockPosOutType_3 shows the partial-count row and keeps the
        // typed stock-out count.
        this.rgStockPosOutType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.e("点击RG事件", "" + checkedId + "@" + rbStockPosOutType_3.getId());
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);
                if (checkedId == rbStockPosOutType_3.getId()) {
                    // Posting defers the scroll until this callback returns, after the partial row
                    // below has been made visible, so the scroll can reach the newly shown row.
                    layoutWithoutHeader.post(ScrollRunnable);
                    llStockPosOutForPart.setVisibility(View.VISIBLE);
                } else {
                    if (llStockPosOutForPart.getVisibility() == View.VISIBLE) {
                        llStockPosOutForPart.setVisibility(View.GONE);
                    }
                }
                if (checkedId != rbStockPosOutType_1.getId()) {
                    ivStockPosInMinus.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    ivStockPosInPlus.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                    etPosPriceNum.setText("");
                    et_ChildPriceNum.setText("");
                    tvStockPosInNum.setText("");
                    tvStockPosInNum.setEnabled(false);
                    // Stock-out buttons get their enabled images only when the available count is
                    // a positive number; an empty available text counts as none.
                    if (!TextUtils.isEmpty(tvStockPosOutAvailable.getText().toString()) && Integer.parseInt(tvStockPosOutAvailable.getText().toString()) > 0) {
                        ivStockPosOutMinus.setBackgroundResource(R.drawable.number_picker_minus);
                        ivStockPosOutPlus.setBackgroundResource(R.drawable.number_picker_plus);
                    } else {
                        ivStockPosOutMinus.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                        ivStockPosOutPlus.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                    }
                } else {
                    // Only the first stock-out type re-enables stock-in entry and restores the
                    // stock-in button images.
                    tvStockPosInNum.setEnabled(true);
                    ivStockPosInMinus.setBackgroundResource(R.drawable.number_picker_minus);
                    ivStockPosInPlus.setBackgroundResource(R.drawable.number_picker_plus);
                }
                if (checkedId != rbStockPosOutType_3.getId()) {
                    tvStockPosOutNum.setText(""); // 只有不是部分取得才清空
                }

            }
        });
        this.btnSaveAll.setOnClickListener(this);
        this.tvBack.setOnClickListener(this);
    }

    /**
     * Binds hotelPlanDetail to the screen and sets the form defaults; it runs only from the
     * getData handler case, after a successful load.
     */
    private void initContentView() {
        // The title comes from the plan_date_desc format filled with year, month, day and weekday
        // from the intent.
        String strPlanDate = String.format(getResources().getString(R.string.plan_date_desc), passHashMap.get("year"), passHashMap.get("month"), passHashMap.get("day"),
                passHashMap.get("weekday"));
        tvTitle.setText(strPlanDate);
        tvResID.setText(hotelPlanDetail.getResId());
        tvResName.setText(hotelPlanDetail.getResName());
        tvPlanDatePosReserve.setText(hotelPlanDetail.getTotalReserve());
        tvPlanDatePosUsed.setText(hotelPlanDetail.getTotalSign());
        tvPlanDatePosLeft.setText(hotelPlanDetail.getTotalLeft());
        tvLastPriceNum.setText(hotelPlanDetail.getLastAdultPrice());
        tv_lastType.setText(" " + hotelPlanDetail.getForeignCurrencyType());
        tv_ChildPriceNum.setText(hotelPlanDetail.getLastChildPrice());
        tv_childType.setText(" " + hotelPlanDetail.getForeignCurrencyType());
        tvStockPosOutAvailable.setText(hotelPlanDetail.getLeftAvailable());
        tvPosPriceUnit.setText(hotelPlanDetail.getForeignCurrencyType());
        tv_ChildPriceUnit.setText(hotelPlanDetail.getForeignCurrencyType());
        // The hint is the_highest_input followed by the last adult price, the same cap
        // validateSaveParams enforces on the entered price.
        this.etPosPriceNum.setHint(getResources().getString(R.string.the_highest_input) + hotelPlanDetail.getLastAdultPrice());
        this.etPosPriceNum.setHintTextColor(getResources().getColor(R.color.gray));
        // The phone input type also allows non-digit characters, which is why validateSaveParams
        // requires a digits-only match before parsing.
        this.etPosPriceNum.setInputType(InputType.TYPE_CLASS_PHONE);
        this.et_ChildPriceNum.setHint(getResources().getString(R.string.the_highest_input) + hotelPlanDetail.getLastChildPrice());
        this.et_ChildPriceNum.setHintTextColor(getResources().getColor(R.color.gray));
        this.et_ChildPriceNum.setInputType(InputType.TYPE_CLASS_PHONE);

        // 动态添加每轮库存的价格信息
        if (hotelPlanDetail.getStockDetail() != null && hotelPlanDetail.getStockDetail().size() > 0) {
            View stockRoundLayout;
            for (StockRoundDetail stockRoundDetail : hotelPlanDetail.getStockDetail()) {
                // Rounds whose num is exactly the string "0" are skipped; every other round,
                // including one with a null num, gets a row.
                if (!"0".equals(stockRoundDetail.getNum())) {
                    stockRoundLayout = getLayoutInflater().inflate(R.layout.hotel_plan_stock_round, null);
                    TextView price, unit, num;
                    price = (TextView) stockRoundLayout.findViewById(R.id.tv_price);
                    unit = (TextView) stockRoundLayout.findViewById(R.id.tv_unit);
                    num = (TextView) stockRoundLayout.findViewById(R.id.tv_num);
                    price.setText(stockRoundDetail.getAdultPrice());
                    // The adult row's count is hidden; the round's count appears once, in
                    // parentheses beside the child price, so num 5 shows as "(5)".
                    num.setVisibility(View.GONE);
                    unit.setText(hotelPlanDetail.getForeignCurrencyType());
                    LinearLayout childLayout;
                    TextView childPrice, childUnit, childNum;
                    childLayout = (LinearLayout) stockRoundLayout.findViewById(R.id.childLayout);
                    childPrice = (TextView) stockRoundLayout.findViewById(R.id.tv_childPrice);
                    childUnit = (TextView) stockRoundLayout.findViewById(R.id.tv_childUnit);
                    childNum = (TextView) stockRoundLayout.findViewById(R.id.tv_childNum);
                    // Without a child price the whole child row, including that count, is hidden.
                    if (!TextUtils.isEmpty(stockRoundDetail.getChildPrice())) {
                        childLayout.setVisibility(View.VISIBLE);
                        childPrice.setText(stockRoundDetail.getChildPrice());
                        childNum.setText("(" + stockRoundDetail.getNum() + ")");
                        childUnit.setText(hotelPlanDetail.getForeignCurrencyType());
                    } else {
                        childLayout.setVisibility(View.GONE);
                    }
                    llStockRoundInfo.addView(stockRoundLayout);
                }
            }
        }

        // Checking the defaults fires the type listener, which enables stock-in entry and clears
        // the stock-out count.
        this.rgStockPosOutType.check(rbStockPosOutType_1.getId());
        this.rgStockPosOutSequence.check(rbStockPosOutSequence_1.getId());
        // The label and saveClearPosDay/saveClearPosHour must agree, since the picker opens with
        // those two fields as its starting values and buildPostPlanDetailData sends them.
        String strClearPosTime = String.format(getResources().getString(R.string.clean_time_desc), "1", "18");
        this.tvStockPosInClearTime.setText(strClearPosTime);
        // 赋予默认值：1天，18点
        saveClearPosDay = "1";
        saveClearPosHour = "18";
        // With nothing left to take out (null or the string "0"), the whole stock-out section is
        // hidden and only stock-in remains.
        if (hotelPlanDetail.getLeftAvailable() == null || hotelPlanDetail.getLeftAvailable().equals("0")) {
            this.llHotelPlanDetailPosOut.setVisibility(View.GONE);
        }

        // The content and the save bar become visible only after all data is bound.
        layoutWithoutHeader.setVisibility(View.VISIBLE);
        llBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 请求某个产品的某个出游日期的详细出团信息
     */
    private void requestPlanDetail() {
        // Session fields come from shared preferences, the resource id is the stored ticketsResId,
        // and departsDate comes from the intent-built date.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("resId", SharedPreferencesHelper.getValueStr("tickets_res_info", "ticketsResId"));
        params.put("departsDate", passHashMap.get("departsDate"));
        params.put("resType", "7");
        FinalHttp fh = new FinalHttp();
        fh.addHeader("version", "1.8");
        // From here the callbacks drive the screen: onStart may schedule the loading window,
        // onSuccess parses the pack and posts getData, and onFailure picks the empty page or a
        // dialog.
        fh.get(UrlConstant.ticketsDetails, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Handler code 3 shows the loading window after 200 ms; only requests started with
                // the flag set get one.
                if (isShowPopLoadingWindow) {
                    // 延时200毫秒显示加载框
                    mHandler.sendEmptyMessageDelayed(3, 200);
                }
            }

            @Override
            public void onSuccess(String strJson) {
                super.onSuccess(strJson);
                // The empty page is hidden on any response, even one that later reports a server
                // error.
                null_layout.setVisibility(View.GONE);
                layoutWithoutHeader.setVisibility(View.VISIBLE);
                // Code 4 dismisses the window and clears isShowPopLoadingWindow.
                if (isShowPopLoadingWindow) {
                    // 延时关闭正在显示的POPLoading窗口
                    mHandler.sendEmptyMessageDelayed(4, 200);
                }
                if (strJson != null && strJson.length() > 0) {
                    // fastjson maps the body onto HotelPlanDetailPack; its success flag decides
                    // between binding the data and passing the error to broadcastReceiverCallBack.
                    hotelPlanDetailPack = JSON.parseObject(strJson, HotelPlanDetailPack.class);
                    if (hotelPlanDetailPack.isSuccess()) {
                        if (hotelPlanDetailPack.getData() != null) {
                            hotelPlanDetail = hotelPlanDetailPack.getData();
                            // Binding runs through the handler rather than a direct call to
                            // initContentView.
                            mHandler.sendEmptyMessage(getData);
                        } else
                            CommonUtils.showDialog(instance, getResources().getString(R.string.server_error));
                    } else {
                        // broadcastReceiverCallBack gets the failure flag, the error code as a
                        // string and the server message.
                        broadcastReceiverCallBack(hotelPlanDetailPack.isSuccess(), hotelPlanDetailPack.getErrorCode() + "", hotelPlanDetailPack.getMsg());
                    }
                } else
                    CommonUtils.showDialog(instance, getResources().getString(R.string.server_error));
            }

            /**
             * Get请求的回调
             */
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network presence, not the callback's error number, picks the text: no network
                // gives the network-error texts, otherwise a server error. With the loading flag
                // set the empty page replaces the content; without it only a dialog appears.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    if (isShowPopLoadingWindow) {
                        // 有过Loading的话,就显示空页面
                        null_layout.setVisibility(View.VISIBLE);
                        layoutWithoutHeader.setVisibility(View.GONE);
                        // Only the no-network empty page swaps the image and shows the second text
                        // line.
                        null_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.null_image2));
                        null_text2.setVisibility(View.VISIBLE);
                        null_text2.setText(getResources().getString(R.string.network_conn_error3));
                        null_text.setText(CommonUtils.curseLanguageVa(instance, "network_conn_error2"));
                    } else {
                        CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "network_conn_error"));
                    }
                } else {
                    if (isShowPopLoadingWindow) {
                        null_layout.setVisibility(View.VISIBLE);
                        layoutWithoutHeader.setVisibility(View.GONE);
                        null_text.setText(CommonUtils.curseLanguageVa(instance, "server_error"));
                    } else {
                        CommonUtils.showDialog(instance, CommonUtils.curseLanguageVa(instance, "server_error"));
                    }
                }
                // The branches above read the flag before code 4 clears it 200 ms later.
                if (isShowPopLoadingWindow) {
                    // 延时关闭正在显示的POPLoading窗口
                    mHandler.sendEmptyMessageDelayed(4, 200);
                }
            }
        });
    }

    /**
     * Copies the form into both request maps and must run before validateSaveParams, which reads
     * type, day and hour from saveStockInMap. Stock-in is type 1 only when the count is above 0
     * and both prices are non-empty; otherwise it is type -1 with prices and num zeroed. For
     * example, count 3 with an empty child price sends num 0, type -1.
     */
    private void buildPostPlanDetailData() {
        int nStockPosInNum = 0;
        String posPriceNum = etPosPriceNum.getText().toString();
        String childPriceNum = et_ChildPriceNum.getText().toString();
        // The last prices are read from the labels, which initContentView filled with the server's
        // last adult and child prices.
        saveStockInMap.put("lastAdultPrice", tvLastPriceNum.getText().toString());
        saveStockInMap.put("lastChildPrice", tv_ChildPriceNum.getText().toString());
        saveStockInMap.put("adultPrice", posPriceNum);
        saveStockInMap.put("childPrice", childPriceNum);
        savePosInNum = tvStockPosInNum.getText().toString();
        if (!TextUtils.isEmpty(savePosInNum)) {
            nStockPosInNum = Integer.valueOf(savePosInNum);
        }
        saveStockInMap.put("num", savePosInNum);

        if (nStockPosInNum > 0 && !TextUtils.isEmpty(posPriceNum) && !TextUtils.isEmpty(childPriceNum)) {
            saveStockInMap.put("type", "1");
        } else {
            saveStockInMap.put("type", "-1");
            saveStockInMap.put("adultPrice", "0");
            saveStockInMap.put("childPrice", "0");
            saveStockInMap.put("num", "0");
        }
        // Clear day and hour are sent whatever the stock-in type.
        saveStockInMap.put("day", saveClearPosDay);
        saveStockInMap.put("hour", saveClearPosHour);

        // The stock-out type is chosen by comparing the checked button's text with the
        // rb_stock_type strings: the first maps to -1, the second to 1, the third to 2. No checked
        // button gives an empty string, and unmatched text keeps -1.
        RadioButton curRadioType = (RadioButton) findViewById(rgStockPosOutType.getCheckedRadioButtonId());
        String posOutType = "-1";
        if (curRadioType != null) {
            String typeStr = curRadioType.getText().toString();
            if (typeStr.equals(getResources().getString(R.string.rb_stock_type_1))) {
                posOutType = "-1";
            } else if (typeStr.equals(getResources().getString(R.string.rb_stock_type_2))) {
                posOutType = "1";
            } else if (typeStr.equals(getResources().getString(R.string.rb_stock_type_3))) {
                posOutType = "2";
            }
        } else {
            posOutType = "";
        }

        saveStockOutMap.put("type", posOutType);
        // The sequence text maps to 1 or 2 the same way; any other text leaves it empty.
        RadioButton curRadioSequence = (RadioButton) findViewById(rgStockPosOutSequence.getCheckedRadioButtonId());
        String posOutSequece = "";
        if (curRadioType != null) {
            String sequeceStr = curRadioSequence.getText().toString();
            if (sequeceStr.equals(getResources().getString(R.string.rb_stock_sequence_1))) {
                posOutSequece = "1";
            } else if (sequeceStr.equals(getResources().getString(R.string.rb_stock_sequence_2))) {
                posOutSequece = "2";
            }
        }
        saveStockOutMap.put("sequence", posOutSequece);

        // The stock-out num is the raw field text and may be empty.
        savePosOutNum = tvStockPosOutNum.getText().toString();
        saveStockOutMap.put("num", savePosOutNum);
    }

    /**
     * 提交机票库存
     */
    private void postPlanDetail() {
        // stockIn and stockOut carry the maps filled by buildPostPlanDetailData; session and date
        // fields match those sent by requestPlanDetail.
        ObjectParams params = new ObjectParams();
        params.put("loginName", SharedPreferencesHelper.getLoginName(this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        params.put("resId", SharedPreferencesHelper.getValueStr("tickets_res_info", "ticketsResId"));
        params.put("resType", "7");
        params.put("departsDate", passHashMap.get("departsDate"));
        params.put("stockIn", saveStockInMap);
        params.put("stockOut", saveStockOutMap);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("version", "1.8");
        fh.post(UrlConstant.pakcetTicketOrderTravel, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isShowPopLoadingWindow) {
                    // Code 5 shows the committing window; code 6 later dismisses it and clears the
                    // flag.
                    mHandler.sendEmptyMessageDelayed(5, 200);
                }
            }

            @Override
            public void onSuccess(String strJson) {
                super.onSuccess(strJson);
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(6, 200);
                }
                // An empty body ends here with nothing shown beyond the dismissed loading window.
                if (strJson != null && strJson.length() > 0) {
                    ProduceInfo result = JSON.parseObject(strJson, ProduceInfo.class);
                    // On success a toast confirms and saveData finishes the activity;
                    // broadcastReceiverCallBack runs in both cases with the result's flag, code
                    // and message.
                    if (result.isSuccess()) {
                        CommonUtils.showToast(getResources().getString(R.string.txt_commit_success));
                        mHandler.sendEmptyMessage(saveData);
                    }
                    broadcastReceiverCallBack(result.isSuccess(), result.getErrorCode() + "", result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (isShowPopLoadingWindow) {
                    mHandler.sendEmptyMessageDelayed(6, 200);
                }
                // A failed post only shows a dialog; the form keeps its values, so the user can
                // submit again.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance()))
                    CommonUtils.showDialog(instance, getResources().getString(R.string.network_connect_error));
                else
                    CommonUtils.showDialog(instance, getResources().getString(R.string.server_error));
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void mHandlerManage(Message message) {
        switch (message.what) {
            case getData:
                null_layout.setVisibility(View.GONE);
                layoutWithoutHeader.setVisibility(View.VISIBLE);
                initContentView();
                break;
            case saveData:
                // 提交成功后日历要刷新,这时需要把refresh置为true
                TicketsCalendarFragment.setRefresh(true);
                finish();
                break;
            case 3:
                DialogHelper.showLoadingWindow(instance, CommonUtils.curseLanguageVa(instance, "txt_loading"));
                break;
            case 4:
                isShowPopLoadingWindow = false;
                DialogHelper.dismissLoadingWindow();
                break;
            case 5:
                DialogHelper.showLoadingWindow(instance, CommonUtils.curseLanguageVa(instance, "txt_commiting"));
                break;
            case 6:
                isShowPopLoadingWindow = false;
                DialogHelper.dismissLoadingWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_stockPosInClearTime:
                // The picker opens on the current day and hour, passed under the keys first and
                // second.
                HashMap<String, String> clearTimeMap = new HashMap<String, String>();
                clearTimeMap.put("first", saveClearPosDay);
                clearTimeMap.put("second", saveClearPosHour);
                DialogDayHourPicker dialogDayHourPicker = new DialogDayHourPicker(this, clearTimeMap, new DialogCallback() {

                    @Override
                    public void refreshUI(String... params) {
                        // params[0] is the day and params[1] the hour, the same order as first and
                        // second above; the label is rewritten in the clean_time_desc format.
                        saveClearPosDay = params[0];
                        saveClearPosHour = params[1];
                        String strClearTime = String.format(getResources().getString(R.string.clean_time_desc), saveClearPosDay, saveClearPosHour);
                        tvStockPosInClearTime.setText(strClearTime);
                        LogUtils.e("点击了选择时间弹出层：", params[0] + "#" + params[1]);
                        LogUtils.e("填写数值检测：", saveClearPosDay + "#" + saveClearPosHour);
                    }
                });
                String nowDate = TimeUtils.getDateString(new Date());
                try {
                    // The day range runs from 0 to the days between today and departsDate, so with
                    // departure 3 days away the choices are 0 to 3; on a parse failure only day 0
                    // is offered. Hours run 0 to 23.
                    dialogDayHourPicker.setFirstDigitScope(0, TimeUtils.getDaysBetween(nowDate, passHashMap.get("departsDate")));
                    dialogDayHourPicker.setSecondDigitScope(0, 23);
                } catch (ParseException e) {
                    FabricHelper.logException(e);
                    e.printStackTrace();
                    dialogDayHourPicker.setFirstDigitScope(0, 0);
                    dialogDayHourPicker.setSecondDigitScope(0, 23);
                }
                dialogDayHourPicker.show();
                break;
            case R.id.btn_saveAll:
                // 首先隐藏键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);
                // The order matters: the maps are built first because validateSaveParams reads
                // from saveStockInMap, and the post runs only when every check passes.
                buildPostPlanDetailData();
                if (validateSaveParams()) {
                    isShowPopLoadingWindow = true;
                    postPlanDetail();
                }
                break;
            case R.id.null_btn:
                // Retry hides the empty page and sets the flag so the new request shows the
                // loading window again.
                null_layout.setVisibility(View.GONE);
                isShowPopLoadingWindow = true;
                requestPlanDetail();
                break;
            default:
                break;
        }

    }

    /**
     * Increment handler shared by both counters: tvPosNum is the counter being changed,
     * tvPosLeftNum the available-count label (null on the stock-in side), and
     * tvOtherPosNumForCheck the opposite counter. A step happens only while the opposite counter
     * is 0, so these buttons never make stock-in and stock-out both non-zero.
     */
    class PlusOnClickListener implements View.OnClickListener {

        private EditText tvPosNum;
        private TextView tvPosLeftNum;
        private EditText tvOtherPosNumForCheck;

        private ImageView posInMinusBtn;
        private ImageView posInPlusBtn;

        private ImageView posOutMinusBtn;
        private ImageView posOutPlusBtn;

        public PlusOnClickListener(EditText tvPosNum, TextView tvPosLeftNum, EditText tvOtherPosNumForCheck, ImageView posInMinusBtn, ImageView posInPlusBtn, ImageView posOutMinusBtn,
                                   ImageView posOutPlusBtn) {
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
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);
            Integer nPosLeftNum;
            Integer nPosNum;
            Integer nStockPosOutForPart;
            nPosNum = 0;
            nStockPosOutForPart = 0;
            String posNumStr = this.tvPosNum.getText().toString();
            if (!TextUtils.isEmpty(posNumStr)) {
                nPosNum = Integer.parseInt(posNumStr);
            }
            String posNumStrforPart = this.tvOtherPosNumForCheck.getText().toString();
            if (!TextUtils.isEmpty(posNumStrforPart)) {
                nStockPosOutForPart = Integer.parseInt(posNumStrforPart);
            }
            boolean isPosOutForAll = false;
            // Any stock-out type other than the first blocks stock-in increments; isPosOutForAll
            // covers the second and third types alike.
            if (rgStockPosOutType.getCheckedRadioButtonId() != rbStockPosOutType_1.getId()) {
                isPosOutForAll = true;
            }
            // 这里注意逻辑。
            // 在tvPosLeftNum入库是没有该项的，所以为null，如果有该项的话，则为出库区,MiusBtn基本都是同样的处理逻辑
            if (tvPosLeftNum == null) {
                // Stock-in side: step up only when the stock-out count is 0 and the first type is
                // checked, then grey out the stock-out buttons while stock-in is positive. For
                // example, in 0 and out 0 becomes in 1 with the out buttons greyed.
                if (nPosNum >= 0 && nStockPosOutForPart == 0 && !isPosOutForAll) {
                    tvPosNum.setText((nPosNum + 1) + "");
                    savePosInNum = String.valueOf(nPosNum + 1);
                    nPosNum++;
                }
                if (nPosNum > 0) {
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }
            } else {
                String posLeftNumStr = this.tvPosLeftNum.getText().toString();
                nPosLeftNum = 0;
                if (!TextUtils.isEmpty(posLeftNumStr)) {
                    nPosLeftNum = Integer.valueOf(Integer.parseInt(posLeftNumStr));
                }
                // Stock-out side: the count rises only while it is below the available count, so
                // with 3 available, 2 becomes 3 but 3 stays 3; the stock-in buttons grey out while
                // the count is positive.
                if (nPosNum >= 0 && nPosLeftNum > nPosNum && nStockPosOutForPart == 0) {
                    // 出库数量不能大于可出库数量
                    tvPosNum.setText((nPosNum + 1) + "");
                    savePosOutNum = String.valueOf(nPosNum + 1);
                    nPosNum++;
                }
                if (nPosNum > 0) {
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                }
            }
        }
    }

    /**
     * Decrement counterpart of PlusOnClickListener with the same fields. It never goes below 0
     * and, when the count reaches 0, restores the enabled images on the opposite buttons.
     */
    class MinusOnClickListener implements View.OnClickListener {

        private EditText tvPosNum;
        private TextView tvPosLeftNum;
        private EditText tvOtherPosNumForCheck;

        private ImageView posInMinusBtn;
        private ImageView posInPlusBtn;

        private ImageView posOutMinusBtn;
        private ImageView posOutPlusBtn;

        public MinusOnClickListener(EditText tvPosNum, TextView tvPosLeftNum, EditText tvOtherPosNumForCheck, ImageView posInMinusBtn, ImageView posInPlusBtn, ImageView posOutMinusBtn,
                                    ImageView posOutPlusBtn) {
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
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnSaveAll.getWindowToken(), 0);
            Integer nPosNum;
            Integer nPosLeftNum;
            Integer nStockPosOutForPart;
            nPosNum = 0;
            nStockPosOutForPart = 0;
            String posNumStr = this.tvPosNum.getText().toString();
            if (!TextUtils.isEmpty(posNumStr)) {
                nPosNum = Integer.parseInt(posNumStr);
            }
            String posNumStrforPart = this.tvOtherPosNumForCheck.getText().toString();
            if (!TextUtils.isEmpty(posNumStrforPart)) {
                nStockPosOutForPart = Integer.parseInt(posNumStrforPart);
            }
            boolean isPosOutForAll = false;
            if (rgStockPosOutType.getCheckedRadioButtonId() != rbStockPosOutType_1.getId()) {
                isPosOutForAll = true;
            }
            if (tvPosLeftNum == null) {
                // Stock-in side: in 1 with out 0 becomes in 0, and the stock-out buttons get their
                // enabled images back; while in stays above 0 they stay greyed.
                if (nPosNum > 0 && nStockPosOutForPart == 0 && !isPosOutForAll) {
                    tvPosNum.setText((nPosNum - 1) + "");
                    savePosInNum = String.valueOf(nPosNum - 1);
                    nPosNum--;
                }
                if (nPosNum > 0) {
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else {
                    posOutMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posOutPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }
            } else {
                String posLeftNumStr = this.tvPosLeftNum.getText().toString();
                nPosLeftNum = 0;
                if (!TextUtils.isEmpty(posLeftNumStr)) {
                    nPosLeftNum = Integer.valueOf(Integer.parseInt(posLeftNumStr));
                }
                // Stock-out side: stepping down also needs a positive available count. At 0 the
                // stock-in buttons regain their enabled images only under the first type, since
                // other types keep stock-in disabled.
                if (nPosNum > 0 && nPosLeftNum > 0 && nStockPosOutForPart == 0) {
                    tvPosNum.setText((nPosNum - 1) + "");
                    savePosOutNum = String.valueOf(nPosNum - 1);
                    nPosNum--;
                }
                if (nPosNum > 0) {
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus_disabled);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus_disabled);
                } else if (!isPosOutForAll) {
                    posInMinusBtn.setBackgroundResource(R.drawable.number_picker_minus);
                    posInPlusBtn.setBackgroundResource(R.drawable.number_picker_plus);
                }
            }
        }

    }

    /**
     * Scrolls to the bottom of the content: the offset is content height minus viewport height, so
     * 1500 − 1000 scrolls to 500; when the content fits, the offset is 0 or less and nothing
     * moves.
     */
    private Runnable ScrollRunnable = new Runnable() {

        @Override
        public void run() {
            int off = ll_planDetail.getMeasuredHeight() - layoutWithoutHeader.getHeight();
            if (off > 0) {
                layoutWithoutHeader.scrollTo(0, off);
            }

        }
    };

    /**
     * 提交前参数校验
     */
    private boolean validateSaveParams() {
        int nLastPriceNum;
        int nChildLastPriceNum;
        // The last prices from the server are the caps, and an empty one counts as 0, so any
        // stock-in with a positive adult price then fails the cap check.
        if (!TextUtils.isEmpty(hotelPlanDetail.getLastAdultPrice())) {
            nLastPriceNum = Integer.parseInt(hotelPlanDetail.getLastAdultPrice());
        } else {
            nLastPriceNum = 0;
        }
        if (!TextUtils.isEmpty(hotelPlanDetail.getLastChildPrice())) {
            nChildLastPriceNum = Integer.parseInt(hotelPlanDetail.getLastChildPrice());
        } else {
            nChildLastPriceNum = 0;
        }

        String stockInPosPriceNum = etPosPriceNum.getText().toString();
        String stockInChildPriceNum = et_ChildPriceNum.getText().toString();
        int stockPosInNum = 0;
        int stockPosInPriceNumTemp = 0, stockPosInChildPriceNumTemp = 0;
        String stockPosInNumStr = this.tvStockPosInNum.getText().toString();
        if (!TextUtils.isEmpty(stockPosInNumStr)) {
            stockPosInNum = Integer.parseInt(stockPosInNumStr);
        }
        if (stockPosInNum != 0) {
            if (TextUtils.isEmpty(stockInPosPriceNum) || TextUtils.isEmpty(stockInChildPriceNum)) {
                CommonUtils.showDialog(instance, getResources().getString(R.string.adult_or_child_no_null));
                return false;
            }
            // Digits are matched before parsing, so the NumberFormatException branches below are
            // reached only by digit strings too long for an int.
            if (!stockInPosPriceNum.matches("^[0-9]+$")) {
                CommonUtils.showDialog(instance, getResources().getString(R.string.no_greater_than) + nLastPriceNum + getResources().getString(R.string.the_integer));
                return false;
            }
            if (!stockInChildPriceNum.matches("^[0-9]+$")) {
                CommonUtils.showDialog(instance, getResources().getString(R.string.no_greater_than) + nChildLastPriceNum + getResources().getString(R.string.the_integer));
                return false;
            }
            if (!TextUtils.isEmpty(stockInPosPriceNum)) {
                try {
                    stockPosInPriceNumTemp = Integer.parseInt(stockInPosPriceNum);
                } catch (NumberFormatException e) {
                    CommonUtils.showDialog(instance, getResources().getString(R.string.no_greater_than) + nLastPriceNum + getResources().getString(R.string.the_integer));
                    return false;
                }
            }
            if (!TextUtils.isEmpty(stockInChildPriceNum)) {
                try {
                    stockPosInChildPriceNumTemp = Integer.parseInt(stockInChildPriceNum);
                } catch (NumberFormatException e) {
                    CommonUtils.showDialog(instance, getResources().getString(R.string.no_greater_than) + nChildLastPriceNum + getResources().getString(R.string.the_integer));
                    return false;
                }
            }
            // The adult price must be at least 1, while a child price of 0 passes.
            if (stockPosInPriceNumTemp <= 0) {
                CommonUtils.showDialog(instance, getResources().getString(R.string.greater_than_zero));
                return false;
            }
            if (stockPosInChildPriceNumTemp < 0) {
                CommonUtils.showDialog(instance, getResources().getString(R.string.greater_than_zero));
                return false;
            }
            if (nLastPriceNum < stockPosInPriceNumTemp) {
                CommonUtils.showDialog(instance, getResources().getString(R.string.no_greater_than) + nLastPriceNum + getResources().getString(R.string.the_integer));
                return false;
            }
            if (nChildLastPriceNum < stockPosInChildPriceNumTemp) {
                CommonUtils.showDialog(instance, getResources().getString(R.string.no_greater_than) + nChildLastPriceNum + getResources().getString(R.string.the_integer));
                return false;
            }
        }
        // 部分取的话做一次校验
        String strClearPosOutNum = tvStockPosOutNum.getText().toString();
        int nClearPosOutNum = 0;
        if (!TextUtils.isEmpty(strClearPosOutNum)) {
            nClearPosOutNum = Integer.parseInt(strClearPosOutNum);
        }
        // Only the third stock-out type requires a count of at least 1; other types send the count
        // without this check.
        if (rgStockPosOutType.getCheckedRadioButtonId() == rbStockPosOutType_3.getId() && nClearPosOutNum <= 0) {
            CommonUtils.showDialog(instance, getResources().getString(R.string.out_greater_than_zero));
            return false;
        }

        // These come from saveStockInMap, so buildPostPlanDetailData must run first; type "1"
        // means a stock-in is being submitted.
        String posType = saveStockInMap.get("type");
        String posDay = saveStockInMap.get("day");
        String posHour = saveStockInMap.get("hour");
        Calendar c = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        String nowDate = TimeUtils.getDateString(new Date());
        int resDateDayDull = 0;
        try {
            // If either date fails to parse, the difference stays 0.
            resDateDayDull = TimeUtils.getDaysBetween(nowDate, passHashMap.get("departsDate"));
        } catch (ParseException e1) {
            FabricHelper.logException(e1);
            e1.printStackTrace();
        }// 获取资源预留时间相比于，今天相差了多少天

        // isOldRes is the result of CommonUtils.ResourceByTime on the year, month and day, with
        // month and day first passed through InterceptionValue with "0".
        boolean isOldRes = CommonUtils.ResourceByTime(Integer.valueOf(passHashMap.get("year")), Integer.valueOf(CommonUtils.InterceptionValue(passHashMap.get("month"), "0")),
                Integer.valueOf(CommonUtils.InterceptionValue(passHashMap.get("day"), "0")), 0);
        // Three stock-in rules follow: when isOldRes is set the clear day must be 0; a clear day
        // of 0 needs an hour before 18; and when the clear day equals the days until departure,
        // the hour must be later than the current hour. With departure 2 days away, day 2 and
        // current hour 15, hour 15 fails and 16 passes.
        if (isOldRes && posType.equals("1") && Integer.parseInt(posDay) != 0) {
            Toast.makeText(PlaneTicketsDetailActivity.this, getResources().getString(R.string.out_clear_time), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (posType.equals("1") && Integer.parseInt(posDay) == 0 && Integer.parseInt(posHour) >= 18) {
            Toast.makeText(PlaneTicketsDetailActivity.this, getResources().getString(R.string.out_clear_time), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (posType.equals("1") && Integer.parseInt(posDay) == resDateDayDull && Integer.parseInt(posHour) <= currentHour) {
            Toast.makeText(PlaneTicketsDetailActivity.this, getResources().getString(R.string.out_clear_time), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
