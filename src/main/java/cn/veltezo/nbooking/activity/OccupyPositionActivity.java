/*
 * Lets the user answer an ask or occupy request, passed in as the "askInfo" intent extra, in one
 * of two shapes chosen by an on/off switch. With the switch on, the reply carries a storage
 * quantity and a clear time; with it off, it carries adult and child prices, a save time and
 * remarks. onCreate sets the localized labels and calls initContentView, which loads askInfo and
 * adjusts the form for its type. Tapping tv_act runs replyAskOrder, which validates the visible
 * branch, builds AjaxParams and hands them to replyAskOrderTask to post. The switch handler and
 * replyAskOrder share switchStatus, and the HTTP callback closes the related screens and stores
 * the outcome in shared preferences.
 */
package cn.veltezo.nbooking.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.Response;
import cn.veltezo.nbooking.model.entity.AskInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.JsonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.view.calendar.DateTimeButton;
import cn.veltezo.nbooking.view.calendar.DateWidgetCalendar;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.codehaus.jackson.type.TypeReference;

public class OccupyPositionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and again in initContentView; it is the Context for
     * localized strings and the loading window, including inside the HTTP callback.
     */
    private Context context;

    /**
     * The submit view handed to replyAskOrderTask, kept so the async callbacks can make it
     * clickable again when the request ends.
     */
    private View submitView;

    /**
     * Pattern of the clear-time and save-time strings read from DateTimeButton; replyAskOrder
     * parses with it, and validateReserveTime both parses and formats with it.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Cuts the parsed clear time down to its day part for the clearPosDay parameter; the hour is
     * sent separately.
     */
    private final SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");

    private DateWidgetCalendar mGroupTermCalendar;

    /**
     * Flipped by the imgBtn_switch handler and read by replyAskOrder to pick the stock reply (1)
     * or the price reply (0); starting at 1 means the first tap switches to 0.
     */
    private int switchStatus = 1; // 1=开，0=关

    /**
     * Loaded from the intent in initContentView; its type, original prices, start date and id
     * drive both the form setup and the request parameters.
     */
    private AskInfo askInfo;

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvAct;
    private TextView tv_isStorage;
    private TextView tv_storageNum_label;
    private TextView tv_clearTime_label;
    private TextView tv_adultPrice_label;
    private TextView tv_childPrice_label;
    private TextView tv_reserveTime_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.occupy_position);
        NbookingApp.getInstance().addActivity(this);

        context = this;

        tvAct = (TextView)findViewById(R.id.tv_act);

        tv_isStorage = (TextView)findViewById(R.id.tv_isStorage);
        // Label texts come from CommonUtils.curseLanguageVa by key instead of from the layout.
        tv_isStorage.setText(CommonUtils.curseLanguageVa(context, "product_into"));

        tv_storageNum_label = (TextView)findViewById(R.id.tv_storageNum_label);
        tv_storageNum_label.setText(CommonUtils.curseLanguageVa(context, "into_num"));

        tv_clearTime_label = (TextView)findViewById(R.id.tv_clearTime_label);
        tv_clearTime_label.setText(CommonUtils.curseLanguageVa(context, "clear_time_self"));

        tv_adultPrice_label = (TextView)findViewById(R.id.tv_adultPrice_label);
        tv_adultPrice_label.setText(CommonUtils.curseLanguageVa(context, "adult_same_price"));

        tv_childPrice_label = (TextView)findViewById(R.id.tv_childPrice_label);
        tv_childPrice_label.setText(CommonUtils.curseLanguageVa(context, "child_same_price"));

        tv_reserveTime_label = (TextView)findViewById(R.id.tv_reserveTime_label);
        tv_reserveTime_label.setText(CommonUtils.curseLanguageVa(context, "save_time_m"));

        tvAct.setText(CommonUtils.curseLanguageVa(context, "m_sure"));
        tvBack = (TextView)findViewById(R.id.tv_back);

        tvAct.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        // initContentView is what loads askInfo, so it must run before doGATracking reads the ask
        // type.
        initContentView();

        // 日志
        doGATracking(askInfo.getAskType());
    }

    /**
     * Reads askInfo, sets the title per ask type, wires the stock switch and pre-fills the clear
     * time and prices. For the position type it also hides the reserve-time row and attaches the
     * price focus listeners. For any other type the title keeps its layout text.
     */
    protected void initContentView() {

        context = this;

        Intent intent = getIntent();
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);

        askInfo = (AskInfo)intent.getSerializableExtra("askInfo");

        if (AskInfo.ASK_TYPE_OCCUPY.equals(askInfo.getAskType())) {
            tvTitle.setText(CommonUtils.curseLanguageVa(context, "take_action"));
        }

        if (AskInfo.ASK_TYPE_POSTION.equals(askInfo.getAskType())) {

            tvTitle.setText(CommonUtils.curseLanguageVa(context, "single_operating_position"));

            findViewById(R.id.ll_reserveTime).setVisibility(View.GONE);
        }

        final ImageButton imgBtnSwitch = (ImageButton)findViewById(R.id.imgBtn_switch);
        // Each tap flips switchStatus and swaps which of ll_storage (stock fields) and
        // ll_nostorage (price fields) is visible. Because replyAskOrder reads the same flag, the
        // form on screen and the branch submitted stay in step.
        imgBtnSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                View llNoStrage = findViewById(R.id.ll_nostorage);
                View llStrage = findViewById(R.id.ll_storage);

                // 如果开关开着
                if (switchStatus == 1) {

                    // 切换开关状态
                    imgBtnSwitch.setImageResource(R.drawable.switch_off);
                    switchStatus = 0;

                    // 改变显示内容的显示状态
                    llStrage.setVisibility(View.GONE);
                    llNoStrage.setVisibility(View.VISIBLE);
                }
                else {

                    // 切换开关状态
                    imgBtnSwitch.setImageResource(R.drawable.switch_on);
                    switchStatus = 1;

                    // 改变显示内容的显示状态
                    llStrage.setVisibility(View.VISIBLE);
                    llNoStrage.setVisibility(View.GONE);
                }
            }
        });

        DateTimeButton btnClearTime = (DateTimeButton)findViewById(R.id.btnClearTime);
        TextView tvAdultPrice = (TextView)findViewById(R.id.tv_adultPrice);
        TextView tvChildPrice = (TextView)findViewById(R.id.tv_childPrice);

        // The initial clear time is built from askInfo's day and hour; for example, hour "14"
        // gives "<day> 14:00:00", the same pattern sdf parses on submit.
        btnClearTime.setDate(askInfo.getClearPosDay() + " " + askInfo.getClearPosHour() + ":00:00");
        // These original prices are the reference that MyOnFocusChangeListener and replyAskOrder
        // compare against to detect a new quote.
        tvAdultPrice.setText(askInfo.getBudget2());
        tvChildPrice.setText(askInfo.getBudgetChild2());

        if (AskInfo.ASK_TYPE_POSTION.equals(askInfo.getAskType())) {

            tvAdultPrice.setOnFocusChangeListener(new MyOnFocusChangeListener());
            tvChildPrice.setOnFocusChangeListener(new MyOnFocusChangeListener());
        }
    }

    /**
     * back
     * @param view
     */
    public void back(View view) {
        finish();
    }

    public void showDatePicker(View view) {

        Calendar cal = Calendar.getInstance();

        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        datePicker.show();
    }

    public void showTimePicker(View view) {

        Calendar cal = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * @param view
     * @throws ParseException
     */
    public void replyAskOrder(View view) throws ParseException {
        // 如果开关是开的，表示有货
        if (switchStatus == 1) {

            // 完整的请求参数
            AjaxParams params = null;

            // 填写的入库量
            EditText etStorageNum = (EditText)findViewById(R.id.tv_storageNum);
            // 填写的清仓时间
            DateTimeButton btnClearTime = (DateTimeButton)findViewById(R.id.btnClearTime);
            // 填写的回复内容
            EditText etRomark = (EditText)findViewById(R.id.tv_feedback);

            // Stock branch: it sends replyWay 2 with the storage quantity and clear time. Each
            // failed check shows a centered toast and returns before anything is sent.
            String svClearPosDay = "";

            String sv1 = etStorageNum.getText().toString();
            String sv2 = btnClearTime.getDateString();
            String sv3 = etRomark.getText().toString();

            // && short-circuits, so the clear-time range is checked only after both fields are
            // non-empty. sv1 is not trimmed, so whitespace-only input passes the empty check.
            boolean validateResult = validateSwichOn(sv1, sv2) && validateClearTime(sv2, askInfo.getStartDate());

            if (!validateResult) {
                return;
            }

            // 调用回复询位或占位接口
            params = new AjaxParams(true);
            params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
            params.put("askType", askInfo.getAskType() + "");
            params.put("askState", AskInfo.ASK_POSITION_YES + "");
            params.put("replyWay", 2 + "");
            params.put("posIn", sv1);

            // validateClearTime has already parsed this same string with the same pattern, so this
            // parse follows a successful check.
            Date svClearTime = sdf.parse(sv2);

            Calendar cal = Calendar.getInstance();
            cal.setTime(svClearTime);

            svClearPosDay = sdfDay.format(svClearTime);
            params.put("clearPosDay", svClearPosDay);
            // Only the hour of day is sent; for example, a clear time of "<day> 14:30:00" sends
            // clearPosHour "14", and the minutes are dropped.
            params.put("clearPosHour", cal.get(Calendar.HOUR_OF_DAY) + "");
            params.put("replyRemark", sv3);
            params.put("id", askInfo.getId() + "");
            params.put("startDate", askInfo.getStartDate());

            // 设置浮动按钮为不可点状态
            view.setClickable(false);

            // 发送提交订单请求
            replyAskOrderTask(view, params);
        }
        // 如果开关是关的，表示无货
        else {

            // 完整的请求参数
            AjaxParams params = null;
            // No-stock branch: it sends replyWay 1 with the prices and save time. It checks, in
            // this order, each price, the save time and, for a new quote, the price remark.
            TextView tvAdultPrice = (TextView)findViewById(R.id.tv_adultPrice);
            TextView tvChildPrice = (TextView)findViewById(R.id.tv_childPrice);

            DateTimeButton btnSaveTime = (DateTimeButton)findViewById(R.id.btnReserveTime);

            EditText etRomark = (EditText)findViewById(R.id.tv_feedback2);
            String adultPrice = tvAdultPrice.getText().toString().trim();
            String childPrice = tvChildPrice.getText().toString().trim();

            String saveTime = btnSaveTime.getDateString();

            String svFeedback = etRomark.getText().toString();

            // A blank price becomes "0", which the <= 0 check below rejects, so an empty field
            // shows the integer-price toast.
            if (adultPrice.equals("")) {
                adultPrice = "0";
            }
            if (childPrice.equals("")) {
                childPrice = "0";
            }

            try {
                // A price must parse as a positive int. "12.5" or "abc" throws
                // NumberFormatException, and "0" or "-3" fails the check; both cases show the same
                // adult_price_integer toast and return.
                int adultPriceInteger = Integer.parseInt(adultPrice);
                if (adultPriceInteger <= 0) {
                    // 控件
                    Toast mToast;
                    mToast = Toast.makeText(getApplicationContext(),
                            CommonUtils.curseLanguageVa(context, "adult_price_integer"), Toast.LENGTH_SHORT);
                    // 添加位置
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    return;
                }
            }
            catch (NumberFormatException e) {
                Toast mToast;
                mToast = Toast.makeText(getApplicationContext(),
                        CommonUtils.curseLanguageVa(context, "adult_price_integer"), Toast.LENGTH_SHORT);
                // 添加位置
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                return;
            }

            try {
                // The child price follows the same rule with its own child_price_integer message.
                int childPriceInteger = Integer.parseInt(childPrice);
                if (childPriceInteger <= 0) {
                    // 控件
                    Toast mToast;
                    mToast = Toast.makeText(getApplicationContext(),
                            CommonUtils.curseLanguageVa(context, "child_price_integer"), Toast.LENGTH_SHORT);
                    // 添加位置
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    return;
                }
            }
            catch (NumberFormatException e) {
                Toast mToast;
                mToast = Toast.makeText(getApplicationContext(),
                        CommonUtils.curseLanguageVa(context, "child_price_integer"), Toast.LENGTH_SHORT);
                // 添加位置
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                return;
            }

            // The save time must be at least 8 hours from now. An empty value is left to
            // validateSwichOff; an unparseable value fails silently.
            if (!"".equals(saveTime) && !validateReserveTime(saveTime)) {
                return;
            }

            // For the occupy type an empty save time is rejected here. For the position type,
            // whose reserve-time row is hidden, an empty save time passes and is sent as "".
            boolean validateResult = validateSwichOff(adultPrice, childPrice, saveTime);

            if (!validateResult) {
                return;
            }

            // 调用回复询位或占位接口
            params = new AjaxParams(true);

            // 如果是询位类型
            if (AskInfo.ASK_TYPE_POSTION.equals(askInfo.getAskType())) {

                // 如果给出了新报价
                if (!adultPrice.equals(askInfo.getBudget2()) || !childPrice.equals(askInfo.getBudgetChild2())) {

                    // A price counts as a new quote when its text differs from askInfo's original,
                    // so "080" against "80" counts as changed. A new quote requires a non-empty
                    // remark, sent as priceRemark.
                    String svPriceRemark = ((TextView)findViewById(R.id.tv_priceRemark)).getText().toString();

                    if ("".equals(svPriceRemark)) {
                        // 控件
                        Toast mToast;
                        mToast = Toast.makeText(getApplicationContext(),
                                CommonUtils.curseLanguageVa(context, "write_price_indruction"), Toast.LENGTH_SHORT);
                        // 添加位置
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        return;
                    }

                    params.put("priceRemark", svPriceRemark);
                }
            }

            params.put("askType", askInfo.getAskType() + "");
            params.put("askState", AskInfo.ASK_POSITION_YES + "");
            params.put("replyWay", 1 + "");
            params.put("budget2", adultPrice);
            params.put("budgetChild2", childPrice);
            params.put("saveTime", saveTime);

            params.put("replyRemark", svFeedback);
            params.put("id", askInfo.getId() + "");
            params.put("startDate", askInfo.getStartDate());

            // 发送提交订单请求
            replyAskOrderTask(view, params);

            // The analytics event fires after the request is started, not after it succeeds, and
            // only from this price branch; it carries the ask id as its value.
            sendEvent(getResources().getString(R.string.ga_ask_list),
                    getResources().getString(R.string.ga_do_ask_occupy), "询占单编号", askInfo.getId().intValue());
        }
    }

    /**
     * The clear time must be no earlier than the cutoff TimeUtils returns for now and 8, and no
     * later than 00:00:00 on askInfo's start date; both bounds are inclusive. On a start date D, D
     * 00:00:00 passes and D 01:00:00 fails. An out-of-range time shows a long toast naming the
     * allowed window. A parse failure is logged and returns false with no toast.
     */
    private boolean validateClearTime(String ClearTime, String checkDate) {

        Date now = new Date();
        // This local formatter has the same pattern as the sdf field and shadows it inside this
        // method.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {

            // 选择的清仓时间
            Date time1 = sdf.parse(ClearTime);
            // 出游日起始日期
            Date time2 = sdf.parse(checkDate + " 00:00:00");

            // 当前时间以后8小时
            Date time3 = TimeUtils.getSpecifiedDatetimeAfter(now, 8);

            LogUtils.e("询占单入库清位时间判断：", now.toString() + "#" + time3.toString() + "#" + time2.toString());
            if (time1.getTime() < time3.getTime() || time1.getTime() > time2.getTime()) {

                String t3 = sdf.format(time3);
                String t2 = sdf.format(time2);

                // 控件
                Toast mToast;
                // 消息
                String text;

                // 消息文本
                text = CommonUtils.curseLanguageVa(context, "choice_clear_time") + t3 + "~" + t2
                        + CommonUtils.curseLanguageVa(context, "to_to");
                mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
                // 添加位置
                mToast.setGravity(Gravity.CENTER, 0, 0);

                mToast.show();
                return false;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {

            FabricHelper.logException(e);

            e.printStackTrace();
        }

        return false;
    }

    /**
     * Accepts a save time no earlier than the TimeUtils cutoff for now and 8, with no upper bound.
     * An earlier time shows a long toast that repeats the chosen time.
     */
    private boolean validateReserveTime(String svReserveTime) {

        Date now = new Date();

        try {

            // 选择的保留时间
            Date time1 = sdf.parse(svReserveTime);
            // 当前时间8小时后的时间
            Date time3 = TimeUtils.getSpecifiedDatetimeAfter(now, 8);

            if (time1.getTime() < time3.getTime()) {

                String t1 = sdf.format(time1);

                // 控件
                Toast mToast;
                // 消息
                String text;

                // 消息文本
                text = CommonUtils.curseLanguageVa(context, "choice_time_to_back") + t1 + "”!";
                mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
                // 添加位置
                mToast.setGravity(Gravity.CENTER, 0, 0);

                mToast.show();

                return false;

            }
            else {
                return true;
            }

        }
        catch (Exception e) {

            FabricHelper.logException(e);

            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks the storage quantity before the clear time, so only the first empty field's message
     * is shown.
     */
    private boolean validateSwichOn(String sv1, String sv2) {

        String str = "";

        boolean result = true;
        // 如果入库量是空，等待填写状态
        if ("".equals(sv1)) {
            str = CommonUtils.curseLanguageVa(context, "write_in_num");
            result = false;
        }
        else if ("".equals(sv2)) {
            str = CommonUtils.curseLanguageVa(context, "please_choice_clear_time");
            result = false;
        }

        if (!result) {

            // 控件
            Toast mToast;
            mToast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
            // 添加位置
            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.show();
            return false;
        }

        return true;
    }

    /**
     * Checks the adult price, then the child price, then the save time, which is required only for
     * the occupy type; only the first failure's message is shown.
     */
    private boolean validateSwichOff(String sv1, String sv2, String sv3) {

        String str = "";

        boolean result = true;
        // 如果成人价是空，等待填写状态
        if ("".equals(sv1)) {
            str = CommonUtils.curseLanguageVa(context, "write_adult_price");
            result = false;
        }
        else if ("".equals(sv2)) {
            str = CommonUtils.curseLanguageVa(context, "write_child_price");
            result = false;
        }
        else if ("".equals(sv3) && AskInfo.ASK_TYPE_OCCUPY.equals(askInfo.getAskType())) {
            str = CommonUtils.curseLanguageVa(context, "save_time");
            result = false;
        }

        if (!result) {

            // 控件
            Toast mToast;
            mToast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
            // 添加位置
            mToast.setGravity(Gravity.CENTER, 0, 0);

            mToast.show();
            return false;
        }

        return true;
    }

    /**
     * 回复询位或占位
     * @param view
     */
    private void replyAskOrderTask(View view, AjaxParams params) {

        // Posts params to UrlConstant.replyAskOrder with a "version" header. The submit view stays
        // unclickable while the loading window shows. After success, failure or an undecodable
        // response, the window is dismissed and the view made clickable again.
        submitView = view;

        FinalHttp fh = new FinalHttp();
        fh.addHeader("version", "1.8");
        fh.post(UrlConstant.replyAskOrder, params, new AjaxCallBack<String>() {

            // 开始发送
            public void onStart() {

                super.onStart();

                // 把浮动按钮设为不可点状态
                DialogHelper.showLoadingWindow(context,
                        CommonUtils.curseLanguageVa(OccupyPositionActivity.this.context, "txt_commiting"), false, false);
                submitView.setClickable(false);

            };

            // 回复数据成功处理
            public void onSuccess(String strResponse) {

                super.onSuccess(strResponse);

                try {

                    // A decode failure jumps to the catch blocks below, which skip the toast and
                    // the preference write but still fall through to dismiss the loading window.
                    Response response = JsonUtils.decode(strResponse, new TypeReference<Response>() {});

                    String errorMsg;

                    // 如果有回复数据
                    if (response != null) {

                        // The outcome goes to broadcastReceiverCallBack before any screen is
                        // closed.
                        broadcastReceiverCallBack(response.isSuccess(), response.getErrorCode(), response.getMsg());

                        // 如果订单回复成功了
                        if (response.isSuccess()) {

                            errorMsg = CommonUtils.curseLanguageVa(OccupyPositionActivity.this.context, "do_success");

                            // On success the ask detail screen closes. Unless it was opened from
                            // search, any existing polling screen is finished and a new one
                            // started; then this activity finishes. The toast below still shows
                            // because it uses the application context.
                            AskDetailActivity.instance.finish();

                            if (!AskDetailActivity.isFromSearchPage) {

                                if (PollingForSingleActivity.instance != null) {
                                    PollingForSingleActivity.instance.finish();
                                }

                                Intent intent = new Intent(OccupyPositionActivity.this, PollingForSingleActivity.class);
                                OccupyPositionActivity.this.startActivity(intent);
                            }

                            OccupyPositionActivity.this.finish();
                        }
                        else {

                            // The server's message is used when it is non-empty; otherwise a
                            // localized failure text is shown.
                            if (response.getMsg() != null && !"".equals(response.getMsg())) {
                                errorMsg = response.getMsg();

                            }
                            else {
                                errorMsg = CommonUtils.curseLanguageVa(context, "do_fiald");

                            }
                        }
                    }

                    // 回复数据有问题
                    else {

                        errorMsg = CommonUtils.curseLanguageVa(context, "do_fiald");
                    }

                    // 记录处理状态
                    if (!AskDetailActivity.isFromSearchPage) {
                        SharedPreferencesHelper.set(OccupyPositionActivity.this, "deal_ticket_info",
                                "is_ask_ticket_deal", "2");
                    }
                    else {
                        SharedPreferencesHelper.set(OccupyPositionActivity.this, "deal_ticket_info",
                                "is_ask_ticket_deal", "3");
                    }

                    Toast mToast = Toast.makeText(OccupyPositionActivity.this.getApplicationContext(), errorMsg,
                            Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
                catch (IOException e) {

                    FabricHelper.logException(e);

                    e.printStackTrace();
                }
                catch (Exception e) {

                    FabricHelper.logException(e);

                    e.printStackTrace();
                }

                DialogHelper.dismissLoadingWindow();
                // 把浮动按钮设为可点状态
                submitView.setClickable(true);
            }

            // No toast is shown on a transport failure; only the loading window and the submit
            // view are restored.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
                DialogHelper.dismissLoadingWindow();
                // 把浮动按钮设为可点状态
                submitView.setClickable(true);
            }
        });

    }

    /**
     * tv_act passes tvAct itself into replyAskOrder, so that label is the view disabled during
     * submission. A ParseException from the stock branch's date parse is logged, not rethrown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_back:
                back(tvBack);
                break;

            case R.id.tv_act:
                try {
                    replyAskOrder(tvAct);
                }
                catch (ParseException e) {

                    FabricHelper.logException(e);

                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Attached to both price fields only for the position type. When either field loses focus, it
     * shows the price-remark row if either price text differs from askInfo's original and hides it
     * otherwise. This is the row replyAskOrder requires to be filled for a new quote.
     */
    private class MyOnFocusChangeListener implements android.view.View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            TextView tvPerPrice = (TextView)findViewById(R.id.tv_adultPrice);
            TextView tvChildPrice = (TextView)findViewById(R.id.tv_childPrice);

            String perPrice = tvPerPrice.getText().toString();
            String childPrice = tvChildPrice.getText().toString();

            // 如果单价和儿童价文本域失去焦点
            if (!v.hasFocus()) {

                View publicRemarkLayout = findViewById(R.id.ll_priceRemark);

                // 如果改过任意价格，展示备注文本域，否则隐藏
                if (!perPrice.equals(askInfo.getBudget2()) || !childPrice.equals(askInfo.getBudgetChild2())) {
                    publicRemarkLayout.setVisibility(View.VISIBLE);
                }
                else {
                    publicRemarkLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 日志
     * @param askType
     */
    private void doGATracking(Integer askType) {
        // askType is unboxed for these comparisons, so a null type throws and is logged by the
        // catch. A type matching neither constant sends no screen view.
        try {
            if (askType == AskInfo.ASK_TYPE_POSTION.intValue()) {
                sendAppView(getResources().getString(R.string.ga_ask_pos_op_page_yes));
            }
            else if (askType == AskInfo.ASK_TYPE_OCCUPY.intValue()) {
                sendAppView(getResources().getString(R.string.ga_ask_occupy_op_page_yes));
            }
        }
        catch (Exception e) {

            FabricHelper.logException(e);

            e.printStackTrace();
        }
    }
}
