/*
 * Loads the user's notification-frequency settings from the server and lets them change them.
 * There is one main on/off switch, plus one row per notification category, each tagged with a
 * numeric orderType. requestInitData fetches the settings, and its success callback stores them in
 * noticeRateSettings and posts GET_DATA. mHandlerManage copies each item's pushRateType into the
 * matching *PushRateTypeAPI field, then calls initData, which turns those codes into row labels
 * and enables or disables the rows. It then calls resetSettingsItem, which shows or hides rows
 * from flags stored in the "NB-LOGIN-INFO" preferences. Tapping a row or the switch sends one
 * change through doSetting, and every save whose response body is non-empty triggers
 * requestInitData again, so the screen is redrawn from what the server then reports.
 */
package cn.veltezo.nbooking.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.entity.NoticeRateSettings;
import cn.veltezo.nbooking.model.entity.NoticeRateSettingsItem;
import cn.veltezo.nbooking.model.entity.NoticeRateSettingsPack;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息提醒设置
 */
public class NoticeRateSettingActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "NoticeRateSettingActivity";

    // 返回
    private TextView tvBack;
    // 标题
    private TextView tvTitle;
    /**
     * Main switch button. Its image, switchStatus and isReceiveMsgState are kept in step by both
     * its click listener and initData: switch_on goes with 1 and "1", switch_off goes with 0 and
     * "-1".
     */
    private ImageButton imgBtnSwitch;
    // 行程中问询提醒
    private LinearLayout settingAskMsg;
    // 行程中投诉提醒
    private LinearLayout settingComplaintMsg;
    // 是否接收消息
    private String isReceiveMsgState = "";
    // 行程中找回投诉提醒
    private LinearLayout order_compens_layout;
    // 商务问询提醒
    private LinearLayout business_ask_layout;
    // 下单提醒
    private LinearLayout settingPlaceHolder;
    // 资源问询
    private LinearLayout settingResConsult;
    // 资源下单
    private LinearLayout settingResPlaceholder;
    // 资源确认
    private LinearLayout settingResConfirm;
    // 自动确认
    private LinearLayout settingAutoConfirm;
    //资源消耗提醒
    private LinearLayout settingWorkformLoss;
    // 上线或下线提醒
    private LinearLayout settingOnlineOrExitRemind;
    // 返位提醒
    private LinearLayout settingReturnRemind;
    /**
     * Arrow icon on the placeholder (orderType 7) row. Like every arrow below, it is made
     * INVISIBLE rather than GONE when the main switch is off, so the row keeps its layout space.
     */
    private ImageView settingPlaceHolderArrow;
    /**
     * Arrows for the online/offline (orderType 17) and return (orderType 18) rows. Only their
     * visibility follows the main switch; the rows themselves are enabled or disabled separately.
     */
    private ImageView arrowOnlineOff,arrowBackPosition;
    /**
     * Arrows for the order-compens (8), business-ask (13), ask (3), resource-consult (9),
     * resource-placeholder (10) and workform-loss (15) rows. They are shown or hidden together
     * with those rows' enabled state.
     */
    private ImageView arrowOrderCompens,arrowBusinessAskCompens,arrowSettingAskMsg,arrowResConsult,arrowResPlaceholder,arrowWorkformLoss;

    // 行程中订单确认提醒
    private LinearLayout settingConfirmMsg;
    /**
     * Row for orderType 5. Its label is written into tv_settingDiyConfirmState, and the row is
     * shown only when the "IndependenTravelConfirm" preference is "1".
     */
    private LinearLayout settingDiyConfirmMsg;
    /**
     * Row for orderType 6. Its label is written into tv_settingPrepayTicketState, and the row is
     * shown only when the "prepayTicketOrder" preference is "1".
     */
    private LinearLayout settingPrepayTicketMsg;

    // 获取到设置数据的消息标识
    private final int GET_DATA = 1;
    // 订单类型
    private String allOrderTypeString = "1,2,3,4,5,6,7";
    // 开关状态
    private int switchStatus = 1;
    /**
     * Arrows for the orderType 5, 6, 11, 14 and 2 rows, toggled by the same on/off logic as the
     * other arrows.
     */
    private ImageView settingDiyConfirmArrow;
    private ImageView settingPrepayTicketArrow;
    private ImageView settingResConfirmArrow;
    private ImageView settingAutoConfirmArrow;
    private ImageView complaintConfirmOrderArrow;
    /**
     * Each *PushRateTypeAPI field holds the pushRateType string for one orderType, as copied in
     * mHandlerManage. The string is parsed with Integer.parseInt in initData, so it must be
     * numeric once blanks have been replaced by "0". Codes render as follows: "1" time_remind, "2"
     * remind_for_ten_eceryday, "3" remind_for_ten_or_teweley_eceryday, "-1" dont_remind, "-2"
     * closed, and any other number (including the "0" default) not_setting.
     */
    private String askPushRateTypeAPI = "0";
    private String confirmPushRateTypeAPI = "0";
    private String complaintPushRateTypeAPI = "0";
    private String diyConfirmPushRateTypeAPI = "0";
    private String prepayTicketPushRateTypeAPI = "0";
    private String placeholderPushRateTypeAPI = "0";
    private String resConsultPushRateTypeAPI = "0";
    private String resPlaceholderPushRateTypeAPI = "0";
    private String resConfirmPushRateTypeAPI = "0";
    /**
     * orderType 14. Besides its label, this value gates the row itself: when it is "-2", initData
     * disables the row and hides its arrow, even while the main switch is on.
     */
    private String autoConfirmPushRateTypeAPI = "0";
    private String orderCompensPushRateTypeAPI = "0";//行程中找回投诉
    private String businessAskPushRateTypeAPI = "0";//商务询问
    private String workformLossPushRateTypeAPI = "0";//资源消耗
    private String onlineOrExitRemindPushRateTypeAPI = "0";//上线下线提醒
    private String returnRemindPushRateTypeAPI = "0";//返位提醒
    /**
     * Arrow on the orderType 1 row; its visibility follows the main switch.
     */
    private ImageView homeConfirmArrow;

    //专门用于访问http的类
    private FinalHttp finalHttp = new FinalHttp();
    // 上下文
    private Context context;

    /**
     * The last settings the server returned, set only by a successful requestInitData. It stays
     * null until then, and both doSetting's per-row path and mHandlerManage read it.
     */
    private NoticeRateSettings noticeRateSettings;

    /**
     * Order matters here: the layout must be inflated before initView looks up views, and initView
     * must fill the fields before initListener attaches listeners to them. The network load comes
     * last. Until its GET_DATA message is handled, the rows keep whatever the layout shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the layout that every findViewById call in this class depends on. Moving it
        // below initView would leave the view fields null.
        setContentView(R.layout.activity_notice_rate_settings);

        // 加入到activity管理队列中
        NbookingApp.getInstance().addActivity(this);

        // Stored so that the anonymous listeners and callbacks can pass the activity to
        // CommonUtils and SharedPreferencesHelper.
        context = this;

        initView();

        initListener();

        // Asynchronous. Labels, switch state and row visibility are only applied once the response
        // is handled through GET_DATA.
        requestInitData();	//请求网络获取数据
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void initView() {
        /** 返回 */
        this.tvBack = (TextView) super.findViewById(R.id.tv_back);
        // Handled by this activity's own onClick, where tv_back finishes the screen.
        this.tvBack.setOnClickListener(this);

        /** 标题 */
        this.tvTitle = (TextView) super.findViewById(R.id.tv_title);
        // The title comes from a normal string resource, while most labels below go through
        // CommonUtils.curseLanguageVa with a key name.
        this.tvTitle.setText(getResources().getString(R.string.menu_setting_item_alert));

        /** 开关 */
        this.imgBtnSwitch = (ImageButton) super.findViewById(R.id.imgBtn_switch);

        /** 行程中问询提醒 */
        this.settingAskMsg = (LinearLayout) super.findViewById(R.id.setting_ask_msg);

        /** 行程中找回投诉提醒*/
        this.order_compens_layout = (LinearLayout) super.findViewById(R.id.order_compens_layout);

        /** 商务问询提醒 */
        this.business_ask_layout = (LinearLayout) super.findViewById(R.id.business_ask_layout);

        /** 行程中订单确认提醒 */
        this.settingConfirmMsg = (LinearLayout) super.findViewById(R.id.setting_confirm_msg);

        /** 行程中投诉提醒 */
        this.settingComplaintMsg = (LinearLayout) super.findViewById(R.id.setting_complaint_msg);

        /** 自由行订单确认提醒 **/
        this.settingDiyConfirmMsg = (LinearLayout) super.findViewById(R.id.ll_settingDiyConfirm);

        /** 获取机票通知 */
        this.settingPrepayTicketMsg = (LinearLayout) super.findViewById(R.id.ll_settingPrepayTicket);

        /** 下单提醒 */
        this.settingPlaceHolder = (LinearLayout) super.findViewById(R.id.ll_settingPlaceHolder);
        /** 资源咨询*/
        this.settingResConsult = (LinearLayout) super.findViewById(R.id.ll_settingResConsult);
        /** 资源下单*/
        this.settingResPlaceholder = (LinearLayout) super.findViewById(R.id.ll_settingResPlaceholder);
        /** 资源确认*/
        this.settingResConfirm = (LinearLayout) super.findViewById(R.id.ll_settingResConfirm);
        /** 自动确认*/
        this.settingAutoConfirm = (LinearLayout) super.findViewById(R.id.hu_settingAutoConfirm);
        /** 消单提醒*/
        this.settingWorkformLoss = (LinearLayout) super.findViewById(R.id.hu_settingWorkformLoss);

        /** 上线或下线提醒*/
        this.settingOnlineOrExitRemind = (LinearLayout) super.findViewById(R.id.ll_settingOnlineOrExitRemind);
        /** 返位提醒*/
        this.settingReturnRemind = (LinearLayout) super.findViewById(R.id.ll_settingReturnRemind);

        //各设置项的箭头
        this.homeConfirmArrow=(ImageView)super.findViewById(R.id.home_confirm_arrow);
        // Arrows are fetched once here and then shown or hidden by the switch listener and
        // initData. A view id missing from the layout would make these fields null and fail at the
        // first toggle.
        this.complaintConfirmOrderArrow = (ImageView) super.findViewById(R.id.complaint_confim_order_arrow);
        this.settingPrepayTicketArrow = (ImageView) super.findViewById(R.id.settingPrepayTicketArrow);
        this.settingResConfirmArrow = (ImageView) super.findViewById(R.id.settingResConfirmArrow);
        this.settingAutoConfirmArrow = (ImageView) super.findViewById(R.id.settingAutoConfirmArrow);
        this.settingPlaceHolderArrow = (ImageView) super.findViewById(R.id.settingPlaceHolderArrow);
        this.settingDiyConfirmArrow = (ImageView) super.findViewById(R.id.settingDiyConfirm_arrow);
        this.arrowOnlineOff =(ImageView) super.findViewById(R.id.settingOnlineOrExitRemindArrow);
        this.arrowBackPosition =(ImageView)super.findViewById(R.id.settingReturnRemindArrow);

        this.arrowOrderCompens =(ImageView) super.findViewById(R.id.arrow_order_compens);
        this.arrowBusinessAskCompens=(ImageView) super.findViewById(R.id.arrow_business_ask_compens);

        this.arrowSettingAskMsg=(ImageView) super.findViewById(R.id.arrow_setting_ask_msg);

        this.arrowResConsult=(ImageView) super.findViewById(R.id.arrow_res_consult);
        this.arrowResPlaceholder=(ImageView) super.findViewById(R.id.arrow_res_placeholder);

        this.arrowWorkformLoss=(ImageView) super.findViewById(R.id.settingWorkformLossArrow);



        // Each label's text comes from CommonUtils.curseLanguageVa with a string key, called once
        // when the screen is created.
        TextView get_new_message = (TextView) super.findViewById(R.id.get_new_message);
        get_new_message.setText(CommonUtils.curseLanguageVa(context,"get_new_message"));

        TextView home_ask = (TextView) super.findViewById(R.id.home_ask);
        home_ask.setText(CommonUtils.curseLanguageVa(context,"home_ask"));

        TextView home_confirm = (TextView) super.findViewById(R.id.home_confirm);
        home_confirm.setText(CommonUtils.curseLanguageVa(context,"home_confirm"));

        TextView complaint_confim_order = (TextView) super.findViewById(R.id.complaint_confim_order);
        complaint_confim_order.setText(CommonUtils.curseLanguageVa(context,  "complaint_confim_order"));

        TextView travel_self_order = (TextView) super.findViewById(R.id.travel_self_order);
        travel_self_order.setText(CommonUtils.curseLanguageVa(context, "travel_self_order"));

        TextView polling_order = (TextView) super.findViewById(R.id.polling_order);
        polling_order.setText(CommonUtils.curseLanguageVa(context, "polling_order"));

        TextView placeholder_remind = (TextView) super.findViewById(R.id.placeholder_remind);
        placeholder_remind.setText(CommonUtils.curseLanguageVa(context, "placeholder_remind"));

        TextView hu_auto_confirm = (TextView) super.findViewById(R.id.hu_auto_confirm);
        hu_auto_confirm.setText(CommonUtils.curseLanguageVa(context, "hu_auto_confirm"));

        TextView hu_Workform_loss = (TextView) super.findViewById(R.id.hu_Workform_loss);
        // The key here is "workformLoss", not the view's id name; the same key names this row in
        // its dialog save.
        hu_Workform_loss.setText(CommonUtils.curseLanguageVa(context, "workformLoss"));

        TextView onlineOrExitRemind = (TextView) super.findViewById(R.id.onlineOrExitRemind);
        // Keys "online_or_exit_reminder" and "return_reminder" match the resource names used for
        // these rows' dialogs in initListener.
        onlineOrExitRemind.setText(CommonUtils.curseLanguageVa(context, "online_or_exit_reminder"));

        TextView returnRemind = (TextView) super.findViewById(R.id.returnRemind);
        returnRemind.setText(CommonUtils.curseLanguageVa(context, "return_reminder"));



    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        /** 开关事件监听 */
        imgBtnSwitch.setOnClickListener(new View.OnClickListener() {
            // Flips the main switch locally, updates every row to match, then saves only the main
            // switch.
            @Override
            public void onClick(View v) {
                // Picks the branch by switchStatus rather than by the button image. switchStatus
                // is also set by initData, so after a load the tap always goes to the opposite of
                // what the server reported.
                if (switchStatus == 1) {
                    imgBtnSwitch.setImageResource(R.drawable.switch_off);
                    switchStatus = 0;
                    // "-1" is the off value that doSetting sends as mainSwitch and that initData
                    // checks for.
                    isReceiveMsgState = "-1"; // 关闭
                    settingAskMsg.setEnabled(false);
                    order_compens_layout.setEnabled(false);
                    business_ask_layout.setEnabled(false);
                    settingConfirmMsg.setEnabled(false);
                    homeConfirmArrow.setVisibility(View.INVISIBLE);
                    settingComplaintMsg.setEnabled(false);
                    complaintConfirmOrderArrow.setVisibility(View.INVISIBLE);
                    settingPrepayTicketMsg.setEnabled(false);
                    settingPrepayTicketArrow.setVisibility(View.INVISIBLE);
                    settingPlaceHolder.setEnabled(false);
                    settingPlaceHolderArrow.setVisibility(View.INVISIBLE);
                    arrowOnlineOff.setVisibility(View.INVISIBLE);
                    arrowBackPosition.setVisibility(View.INVISIBLE);
                    settingResConsult.setEnabled(false);
                    settingResPlaceholder.setEnabled(false);
                    settingResConfirm.setEnabled(false);
                    settingResConfirmArrow.setVisibility(View.INVISIBLE);
                    settingAutoConfirm.setEnabled(false);
                    settingAutoConfirmArrow.setVisibility(View.INVISIBLE);
                    settingDiyConfirmMsg.setEnabled(false);
                    settingDiyConfirmArrow.setVisibility(View.INVISIBLE);

                    arrowOrderCompens.setVisibility(View.INVISIBLE);
                    arrowBusinessAskCompens.setVisibility(View.INVISIBLE);
                    arrowSettingAskMsg.setVisibility(View.INVISIBLE);
                    arrowResConsult.setVisibility(View.INVISIBLE);
                    arrowResPlaceholder.setVisibility(View.INVISIBLE);
                    settingWorkformLoss.setEnabled(false);
                    arrowWorkformLoss.setVisibility(View.INVISIBLE);
                    settingOnlineOrExitRemind.setEnabled(false);
                    settingReturnRemind.setEnabled(false);
                    // With isReceiveMsgState now "-1", initData overwrites every rate field with
                    // "-2", so all labels read "closed". Those field values stay until the next
                    // successful load replaces them with the server's items.
                    initData();


                } else {
                    // The on branch does not call initData. Row labels still show "closed" from
                    // the last off toggle until the reload that follows the save replaces the
                    // fields.
                    imgBtnSwitch.setImageResource(R.drawable.switch_on);
                    switchStatus = 1;
                    // "1" is the only value initData treats as on.
                    isReceiveMsgState = "1";
                    settingAskMsg.setEnabled(true);
                    order_compens_layout.setEnabled(true);
                    business_ask_layout.setEnabled(true);
                    settingConfirmMsg.setEnabled(true);
                    homeConfirmArrow.setVisibility(View.VISIBLE);
                    settingComplaintMsg.setEnabled(true);
                    complaintConfirmOrderArrow.setVisibility(View.VISIBLE);
                    settingDiyConfirmMsg.setEnabled(true);
                    settingDiyConfirmArrow.setVisibility(View.VISIBLE);
                    settingPrepayTicketMsg.setEnabled(true);
                    settingPrepayTicketArrow.setVisibility(View.VISIBLE);
                    settingPlaceHolder.setEnabled(true);
                    settingPlaceHolderArrow.setVisibility(View.VISIBLE);
                    arrowOnlineOff.setVisibility(View.VISIBLE);
                    arrowBackPosition.setVisibility(View.VISIBLE);
                    settingResConsult.setEnabled(true);
                    settingResPlaceholder.setEnabled(true);
                    settingResConfirm.setEnabled(true);
                    settingResConfirmArrow.setVisibility(View.VISIBLE);
                    settingAutoConfirm.setEnabled(true);
                    settingAutoConfirmArrow.setVisibility(View.VISIBLE);
                    arrowOrderCompens.setVisibility(View.VISIBLE);
                    arrowBusinessAskCompens.setVisibility(View.VISIBLE);
                    arrowSettingAskMsg.setVisibility(View.VISIBLE);
                    arrowResConsult.setVisibility(View.VISIBLE);
                    arrowResPlaceholder.setVisibility(View.VISIBLE);
                    settingWorkformLoss.setEnabled(true);
                    arrowWorkformLoss.setVisibility(View.VISIBLE);
                    settingOnlineOrExitRemind.setEnabled(true);
                    settingReturnRemind.setEnabled(true);
                }
                // update = true makes doSetting send this mainSwitch together with an empty
                // orderTypeSwitch list. The "isReceiveMsgState" entry in orderMap is not read on
                // that path.
                HashMap<String, String> orderMap = new HashMap<String, String>();
                orderMap.put("isReceiveMsgState", isReceiveMsgState);
                doSetting(orderMap, true);
            }

        });

        /** 行程中订单确认提醒 **/
        settingConfirmMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option texts are looked up fresh on every tap. The same strings are shown in
                // the dialog and written into the row label, so the label matches what was picked.
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String remindTen = CommonUtils.curseLanguageVa(context, "remind_for_ten_eceryday");
                final String remindTenOrTwel = CommonUtils.curseLanguageVa(context, "remind_for_ten_or_teweley_eceryday");
                final String orderName = CommonUtils.curseLanguageVa(context, "sure_order");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // The array order fixes the index-to-code mapping below. Example: tapping the
                // third item gives which = 2, which sends pushRateType "3" and shows
                // remindTenOrTwel. Reordering the array without changing the switch would save the
                // wrong code.
                String[] choice = {remindTime, remindTen, remindTenOrTwel, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The state TextView is looked up when the choice is made. Its text is set
                        // at once, before the server answers, and is replaced by initData after
                        // the reload that a non-empty response triggers.
                        TextView tv = (TextView) findViewById(R.id.setting_confirm_msg_state);
                        String pushRateType="";
                        String enterName="";
                        // The default case can only be reached if which falls outside the four
                        // choices; it would send an empty pushRateType.
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindTen;
                                pushRateType="2";
                                break;
                            case 2:
                                enterName = remindTenOrTwel;
                                pushRateType="3";
                                break;
                            case 3:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        // orderType "1" must match the case 1 in mHandlerManage that fills
                        // confirmPushRateTypeAPI; otherwise the saved value would never come back
                        // to this row.
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        orderMap.put("orderType", "1");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        // update = false goes to the per-row path, which needs noticeRateSettings
                        // to be loaded already.
                        doSetting(orderMap, false);

                    }
                });
                builder.show();
            }
        });


        /** 行程中投诉提醒 **/
        settingComplaintMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String remindTen = CommonUtils.curseLanguageVa(context, "remind_for_ten_eceryday");
                final String remindTenOrTwel = CommonUtils.curseLanguageVa(context, "remind_for_ten_or_teweley_eceryday");
                final String orderName = CommonUtils.curseLanguageVa(context, "compalin_order");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Same four options and mapping as the orderType 1 row: index 0 sends "1", 1 sends
                // "2", 2 sends "3", 3 sends "-1".
                String[] choice = {remindTime, remindTen, remindTenOrTwel, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.setting_complaint_msg_state);
                        String pushRateType="";
                        String enterName="";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindTen;
                                pushRateType="2";
                                break;
                            case 2:
                                enterName = remindTenOrTwel;
                                pushRateType="3";
                                break;
                            case 3:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "2" corresponds to complaintPushRateTypeAPI in mHandlerManage.
                        orderMap.put("orderType", "2");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();
            }
        });

        /** 自助成行订单确认提醒 **/
        settingDiyConfirmMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String remindTen = CommonUtils.curseLanguageVa(context, "remind_for_ten_eceryday");
                final String remindTenOrTwel = CommonUtils.curseLanguageVa(context, "remind_for_ten_or_teweley_eceryday");
                final String orderName = CommonUtils.curseLanguageVa(context, "travel_self_order");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Four-option dialog, with orderName taken from the "travel_self_order" key.
                String[] choice = {remindTime, remindTen, remindTenOrTwel, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_settingDiyConfirmState);
                        String pushRateType="";
                        String enterName="";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindTen;
                                pushRateType="2";
                                break;
                            case 2:
                                enterName = remindTenOrTwel;
                                pushRateType="3";
                                break;
                            case 3:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "5" corresponds to diyConfirmPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "5");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();
            }
        });

        //预约机票提醒
        settingPrepayTicketMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String remindTen = CommonUtils.curseLanguageVa(context, "remind_for_ten_eceryday");
                final String remindTenOrTwel = CommonUtils.curseLanguageVa(context, "remind_for_ten_or_teweley_eceryday");
                final String orderName = CommonUtils.curseLanguageVa(context, "polling_order");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Four-option dialog, with orderName taken from the "polling_order" key.
                String[] choice = {remindTime, remindTen, remindTenOrTwel, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_settingPrepayTicketState);
                        String pushRateType="";
                        String enterName="";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindTen;
                                pushRateType="2";
                                break;
                            case 2:
                                enterName = remindTenOrTwel;
                                pushRateType="3";
                                break;
                            case 3:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "6" corresponds to prepayTicketPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "6");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();
            }
        });

        //行程中找回投诉
        order_compens_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String orderName = CommonUtils.curseLanguageVa(context, "item_consultWithcomplaint");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Only two options here, so index 0 sends "1" and index 1 sends "-1". Codes "2"
                // and "3" can still be displayed if the server returns them, but this row cannot
                // send them.
                String[] choice = {remindTime,  remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.order_compens_state);
                        String pushRateType="";
                        String enterName="";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "8" corresponds to orderCompensPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "8");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();
            }
        });



        // Two-option row for orderType 13. Its visibility comes from the "resAskOrder" preference
        // in resetSettingsItem.
        business_ask_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String orderName = CommonUtils.curseLanguageVa(context, "business_ask");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                String[] choice = {remindTime,  remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.business_ask_compens_state);
                        String pushRateType="";
                        String enterName="";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "13" corresponds to businessAskPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "13");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();
            }
        });


        /** 行程中问询提醒 **/
        settingAskMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String orderName = CommonUtils.curseLanguageVa(context, "home_ask");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Two-option dialog: index 0 sends "1", index 1 sends "-1".
                String[] choice = {remindTime,  remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.setting_ask_msg_state);
                        String pushRateType="";
                        String enterName="";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "3" corresponds to askPushRateTypeAPI in mHandlerManage.
                        orderMap.put("orderType", "3");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();
            }
        });
        /**资源咨询*/
        settingResConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String orderName = CommonUtils.curseLanguageVa(context, "res_consult");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Two-option dialog for the resource-consult row, which is shown only when
                // "resAskOrder" is "1".
                String[] choice = {remindTime, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_res_consult_state);
                        String pushRateType = "";
                        String enterName = "";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType = "1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType = "-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "9" corresponds to resConsultPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "9");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();

            }
        });
        //资源消耗提醒
        settingWorkformLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String orderName = CommonUtils.curseLanguageVa(context, "workformLoss");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Two-option dialog for the row gated by the "workformLoss" preference.
                String[] choice = {remindTime, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        TextView tv = (TextView) findViewById(R.id.hu_Workform_loss_state);
                        String pushRateType="";
                        String enterName="";
                        switch (which){
                            case 0:
                                enterName = remindTime;
                                pushRateType="1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType="-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "15" corresponds to workformLossPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType","15");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);
                    }
                });
                builder.show();
            }
        });

        /**资源下单*/
        settingResPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String orderName = CommonUtils.curseLanguageVa(context, "res_placeholder");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Two-option dialog for the resource-placeholder row, which shares its visibility
                // flag with the resource-consult row.
                String[] choice = {remindTime, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_res_placeholder_state);
                        String pushRateType = "";
                        String enterName = "";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType = "1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType = "-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "10" corresponds to resPlaceholderPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "10");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();

            }
        });

        /** 自动确认*/
        settingAutoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                    final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                    final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                    final String orderName = CommonUtils.curseLanguageVa(context, "hu_auto_confirm");
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    // Two-option dialog. The row can only be tapped while enabled, and initData
                    // disables it when its stored value is "-2".
                    String[] choice = {remindTime, remindNo};
                    builder.setItems(choice, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            TextView tv = (TextView) findViewById(R.id.hu_auto_confirm_state);
                            String pushRateType="";
                            String enterName="";
                            switch (which){
                                case 0:
                                    enterName = remindTime;
                                    pushRateType="1";
                                    break;
                                case 1:
                                    enterName = remindNo;
                                    pushRateType="-1";
                                    break;
                                default:
                                    enterName = "";
                                    break;
                            }
                            tv.setText(enterName);
                            dialog.dismiss();
                            HashMap<String, String> orderMap = new HashMap<String, String>();
                            // orderType "14" corresponds to autoConfirmPushRateTypeAPI in
                            // mHandlerManage.
                            orderMap.put("orderType","14");
                            orderMap.put("orderName", orderName);
                            orderMap.put("pushRateType", pushRateType);
                            doSetting(orderMap, false);
                        }
                    });
                    builder.show();
                }
            });

        //资源确认
        settingResConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String remindTime = CommonUtils.curseLanguageVa(context, "time_remind");
                final String remindNo = CommonUtils.curseLanguageVa(context, "dont_remind");
                final String remindTen = CommonUtils.curseLanguageVa(context, "remind_for_ten_eceryday");
                final String remindTenOrTwel = CommonUtils.curseLanguageVa(context, "remind_for_ten_or_teweley_eceryday");
                final String orderName = CommonUtils.curseLanguageVa(context, "res_confirm");
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // This resource row offers all four options, unlike the other resource rows, which
                // offer two.
                String[] choice = {remindTime, remindTen, remindTenOrTwel, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_res_confirm_state);
                        String pushRateType = "";
                        String enterName = "";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType = "1";
                                break;
                            case 1:
                                enterName = remindTen;
                                pushRateType = "2";
                                break;
                            case 2:
                                enterName = remindTenOrTwel;
                                pushRateType = "3";
                                break;
                            case 3:
                                enterName = remindNo;
                                pushRateType = "-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "11" corresponds to resConfirmPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "11");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();

            }
        });

        //下单
        settingPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From here on, the dialog texts come straight from string resources instead of
                // CommonUtils.curseLanguageVa. getPushRateTypeName also reads these resource
                // names, so the text set on the label here matches the text initData would set for
                // the same code.
                final String remindTime = getResources().getString(R.string.time_remind);
                final String remindNo = getResources().getString(R.string.dont_remind);
                final String orderName = getResources().getString(R.string.placeholder_remind);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                String[] choice = {remindTime, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_settingPlaceHolderState);
                        String pushRateType = "";
                        String enterName = "";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType = "1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType = "-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "7" corresponds to placeholderPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "7");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }
                });
                builder.show();

            }
        });

        //上线或下线提醒
        settingOnlineOrExitRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-option dialog with resource-based texts, like the placeholder row.
                final String remindTime = getResources().getString(R.string.time_remind);
                final String remindNo = getResources().getString(R.string.dont_remind);
                final String orderName =getResources().getString(R.string.online_or_exit_reminder);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                String[] choice = {remindTime, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_settingOnlineOrExitRemind);
                        String pushRateType = "";
                        String enterName = "";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType = "1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType = "-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "17" corresponds to onlineOrExitRemindPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "17");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }

                });
                builder.show();

            }
        });
        //返位提醒
        settingReturnRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-option dialog with resource-based texts for the row gated by the
                // "backPosition" preference.
                final String remindTime = getResources().getString(R.string.time_remind);
                final String remindNo = getResources().getString(R.string.dont_remind);
                final String orderName = getResources().getString(R.string.return_reminder);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                String[] choice = {remindTime, remindNo};
                builder.setItems(choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TextView tv = (TextView) findViewById(R.id.tv_settingReturnRemind);
                        String pushRateType = "";
                        String enterName = "";
                        switch (which) {
                            case 0:
                                enterName = remindTime;
                                pushRateType = "1";
                                break;
                            case 1:
                                enterName = remindNo;
                                pushRateType = "-1";
                                break;
                            default:
                                enterName = "";
                                break;
                        }
                        tv.setText(enterName);
                        dialog.dismiss();
                        HashMap<String, String> orderMap = new HashMap<String, String>();
                        // orderType "18" corresponds to returnRemindPushRateTypeAPI in
                        // mHandlerManage.
                        orderMap.put("orderType", "18");
                        orderMap.put("orderName", orderName);
                        orderMap.put("pushRateType", pushRateType);
                        doSetting(orderMap, false);

                    }

                });
                builder.show();
            }
        });


    }

    /**
     * Draws the current field values: each row's state label, the switch image, and whether the
     * rows can be tapped. Called after each load and when the switch is turned off.
     * isReceiveMsgState must be non-null here, because equals is called on it. The method also
     * rewrites state: blanks become "0", all codes become "-2" when the switch is off, and any
     * main-switch value other than "1" or "-1" is reset to "-1".
     */
    public void initData() {
        TextView askMsgState = (TextView) findViewById(R.id.setting_ask_msg_state);
        TextView contirmMsgState = (TextView) findViewById(R.id.setting_confirm_msg_state);
        TextView complaintMsgState = (TextView) findViewById(R.id.setting_complaint_msg_state);
        TextView DiyConfirmMsgState = (TextView) findViewById(R.id.tv_settingDiyConfirmState);
        TextView PrepayTicketState = (TextView) findViewById(R.id.tv_settingPrepayTicketState);
        TextView PlaceHolderState = (TextView) findViewById(R.id.tv_settingPlaceHolderState);
        TextView ResConsultState = (TextView) findViewById(R.id.tv_res_consult_state);
        TextView ResPlaceholderState = (TextView) findViewById(R.id.tv_res_placeholder_state);
        TextView ResConfirmState = (TextView) findViewById(R.id.tv_res_confirm_state);//资源确认
        TextView AutoConfirmState = (TextView) findViewById(R.id.hu_auto_confirm_state);//自动确认
        TextView WorkformLoss = (TextView) findViewById(R.id.hu_Workform_loss_state);//资源消耗
        TextView OnlineOrExitRemind = (TextView) findViewById(R.id.tv_settingOnlineOrExitRemind);//上线下线
        TextView ReturnRemind = (TextView) findViewById(R.id.tv_settingReturnRemind);//返位提醒

        TextView order_compens_state = (TextView) findViewById(R.id.order_compens_state);//行程中找回投诉


        TextView business_ask_compens_state = (TextView) findViewById(R.id.business_ask_compens_state);//商务询问

        // 未设置的项按 "0"（未设置）处理
        if (businessAskPushRateTypeAPI == null || businessAskPushRateTypeAPI.length() == 0) {
            // Blank values must become "0" before the parseInt calls below, because
            // Integer.parseInt("") throws NumberFormatException.
            businessAskPushRateTypeAPI = "0";
        }
        if (orderCompensPushRateTypeAPI == null || orderCompensPushRateTypeAPI.length() == 0) {
            orderCompensPushRateTypeAPI = "0";
        }

        if (askPushRateTypeAPI == null || askPushRateTypeAPI.length() == 0) {
            askPushRateTypeAPI = "0";
        }
        if (confirmPushRateTypeAPI == null || confirmPushRateTypeAPI.length() == 0) {
            confirmPushRateTypeAPI = "0";
        }
        if (complaintPushRateTypeAPI == null || complaintPushRateTypeAPI.length() == 0) {
            complaintPushRateTypeAPI = "0";
        }
        if (diyConfirmPushRateTypeAPI == null || diyConfirmPushRateTypeAPI.length() == 0) {
            diyConfirmPushRateTypeAPI = "0";
        }
        if (prepayTicketPushRateTypeAPI == null || prepayTicketPushRateTypeAPI.length() == 0) {
            prepayTicketPushRateTypeAPI = "0";
        }
        if (placeholderPushRateTypeAPI == null || placeholderPushRateTypeAPI.length() == 0) {
            placeholderPushRateTypeAPI = "0";
        }
        if (onlineOrExitRemindPushRateTypeAPI == null || onlineOrExitRemindPushRateTypeAPI.length() == 0) {
            onlineOrExitRemindPushRateTypeAPI = "0";
        }
        if (returnRemindPushRateTypeAPI == null || returnRemindPushRateTypeAPI.length() == 0) {
            returnRemindPushRateTypeAPI = "0";
        }


        if (resConsultPushRateTypeAPI == null || resConsultPushRateTypeAPI.length() == 0) {
            resConsultPushRateTypeAPI = "0";
        }
        if (resPlaceholderPushRateTypeAPI == null || resPlaceholderPushRateTypeAPI.length() == 0) {
            resPlaceholderPushRateTypeAPI = "0";
        }
        if (workformLossPushRateTypeAPI == null || workformLossPushRateTypeAPI.length() == 0) {
            workformLossPushRateTypeAPI = "0";
        }
        if (resConfirmPushRateTypeAPI == null || resConfirmPushRateTypeAPI.length() == 0) {
            resConfirmPushRateTypeAPI = "0";
        }
        if (autoConfirmPushRateTypeAPI == null || autoConfirmPushRateTypeAPI.length() == 0) {
            autoConfirmPushRateTypeAPI = "0";
        }

        // 总开关关闭时所有项显示为已关闭
        if (isReceiveMsgState.equals("-1")) {
            // These assignments change the fields, not just the display. Example: the server
            // reports mainSwitch "-1" and ask "1", so askPushRateTypeAPI becomes "-2" and the row
            // shows "closed" instead of time_remind.
            askPushRateTypeAPI = "-2";
            confirmPushRateTypeAPI = "-2";
            complaintPushRateTypeAPI = "-2";
            diyConfirmPushRateTypeAPI = "-2";
            prepayTicketPushRateTypeAPI = "-2";
            placeholderPushRateTypeAPI="-2";
            returnRemindPushRateTypeAPI="-2";
            onlineOrExitRemindPushRateTypeAPI="-2";
            resConsultPushRateTypeAPI="-2";
            resPlaceholderPushRateTypeAPI="-2";
            resConfirmPushRateTypeAPI="-2";
            autoConfirmPushRateTypeAPI="-2";
            orderCompensPushRateTypeAPI = "-2";
            businessAskPushRateTypeAPI = "-2";
            workformLossPushRateTypeAPI = "-2";
        }

        // Each code goes through getPushRateTypeName. Example: "2" parses to 2, and the label
        // becomes remind_for_ten_eceryday. "0" and any unlisted code show not_setting, while a
        // non-numeric code would throw here.
        askMsgState.setText(getPushRateTypeName(Integer.parseInt(askPushRateTypeAPI)));
        contirmMsgState.setText(getPushRateTypeName(Integer.parseInt(confirmPushRateTypeAPI)));
        complaintMsgState.setText(getPushRateTypeName(Integer.parseInt(complaintPushRateTypeAPI)));
        DiyConfirmMsgState.setText(getPushRateTypeName(Integer.parseInt(diyConfirmPushRateTypeAPI)));
        PrepayTicketState.setText(getPushRateTypeName(Integer.parseInt(prepayTicketPushRateTypeAPI)));
        PlaceHolderState.setText(getPushRateTypeName(Integer.parseInt(placeholderPushRateTypeAPI)));
        OnlineOrExitRemind.setText(getPushRateTypeName(Integer.parseInt(onlineOrExitRemindPushRateTypeAPI)));
        ReturnRemind.setText(getPushRateTypeName(Integer.parseInt(returnRemindPushRateTypeAPI)));
        ResConsultState.setText(getPushRateTypeName(Integer.parseInt(resConsultPushRateTypeAPI)));
        ResPlaceholderState.setText(getPushRateTypeName(Integer.parseInt(resPlaceholderPushRateTypeAPI)));
        ResConfirmState.setText(getPushRateTypeName(Integer.parseInt(resConfirmPushRateTypeAPI)));//资源确认的状态文字
        AutoConfirmState.setText(getPushRateTypeName(Integer.parseInt(autoConfirmPushRateTypeAPI)));//自动确认的状态文字
        order_compens_state.setText(getPushRateTypeName(Integer.parseInt(orderCompensPushRateTypeAPI)));
        business_ask_compens_state.setText(getPushRateTypeName(Integer.parseInt(businessAskPushRateTypeAPI)));
        WorkformLoss.setText(getPushRateTypeName(Integer.parseInt(workformLossPushRateTypeAPI)));
        // 设置提醒开关
        if (isReceiveMsgState.equals("1")) {
            // Switch on: all rows become tappable and all arrows visible. Whether each row is on
            // screen at all is decided afterwards by resetSettingsItem.
            imgBtnSwitch.setImageResource(R.drawable.switch_on);
            switchStatus = 1;
            settingAskMsg.setEnabled(true);
            settingConfirmMsg.setEnabled(true);
            homeConfirmArrow.setVisibility(View.VISIBLE);
            settingComplaintMsg.setEnabled(true);
            complaintConfirmOrderArrow.setVisibility(View.VISIBLE);
            settingDiyConfirmMsg.setEnabled(true);
            settingDiyConfirmArrow.setVisibility(View.VISIBLE);
            settingPrepayTicketMsg.setEnabled(true);
            settingPrepayTicketArrow.setVisibility(View.VISIBLE);
            settingPlaceHolder.setEnabled(true);
            settingPlaceHolderArrow.setVisibility(View.VISIBLE);
            //上线下线提醒
            arrowOnlineOff.setVisibility(View.VISIBLE);
            //返位提醒
            arrowBackPosition.setVisibility(View.VISIBLE);


            order_compens_layout.setEnabled(true);
            business_ask_layout.setEnabled(true);

            settingResConsult.setEnabled(true);
            settingResPlaceholder.setEnabled(true);
            settingResConfirm.setEnabled(true);
            settingResConfirmArrow.setVisibility(View.VISIBLE);
            settingAutoConfirm.setEnabled(true);

            settingOnlineOrExitRemind.setEnabled(true);
            settingReturnRemind.setEnabled(true);

            settingAutoConfirmArrow.setVisibility(View.VISIBLE);

            arrowOrderCompens.setVisibility(View.VISIBLE);
            arrowBusinessAskCompens.setVisibility(View.VISIBLE);
            arrowSettingAskMsg.setVisibility(View.VISIBLE);
            arrowResConsult.setVisibility(View.VISIBLE);
            arrowResPlaceholder.setVisibility(View.VISIBLE);
            arrowWorkformLoss.setVisibility(View.VISIBLE);
            settingWorkformLoss.setEnabled(true);

        } else if (isReceiveMsgState.equals("-1")) {
            // Switch off: rows are disabled and arrows hidden, but the online/offline and return
            // arrows' rows are disabled in the same way.
            imgBtnSwitch.setImageResource(R.drawable.switch_off);
            switchStatus = 0;
            settingAskMsg.setEnabled(false);
            order_compens_layout.setEnabled(false);
            business_ask_layout.setEnabled(false);
            settingConfirmMsg.setEnabled(false);
            homeConfirmArrow.setVisibility(View.INVISIBLE);
            settingComplaintMsg.setEnabled(false);
            complaintConfirmOrderArrow.setVisibility(View.INVISIBLE);
            settingDiyConfirmMsg.setEnabled(false);
            settingDiyConfirmArrow.setVisibility(View.INVISIBLE);
            settingPrepayTicketMsg.setEnabled(false);
            settingPrepayTicketArrow.setVisibility(View.INVISIBLE);
            settingPlaceHolder.setEnabled(false);
            settingPlaceHolderArrow.setVisibility(View.INVISIBLE);
            arrowOnlineOff.setVisibility(View.INVISIBLE);
            arrowBackPosition.setVisibility(View.INVISIBLE);

            settingResConsult.setEnabled(false);
            settingResPlaceholder.setEnabled(false);
            settingResConfirm.setEnabled(false);
            settingResConfirmArrow.setVisibility(View.INVISIBLE);
            settingAutoConfirm.setEnabled(false);

            settingOnlineOrExitRemind.setEnabled(false);
            settingReturnRemind.setEnabled(false);

            settingAutoConfirmArrow.setVisibility(View.INVISIBLE);

            arrowOrderCompens.setVisibility(View.INVISIBLE);
            arrowBusinessAskCompens.setVisibility(View.INVISIBLE);
            arrowSettingAskMsg.setVisibility(View.INVISIBLE);
            arrowResConsult.setVisibility(View.INVISIBLE);
            arrowResPlaceholder.setVisibility(View.INVISIBLE);
            settingWorkformLoss.setEnabled(false);

            arrowWorkformLoss.setVisibility(View.INVISIBLE);
        } else {
            // Any other main-switch value, such as "0", is treated as off and stored as "-1".
            // Because the "-2" overwrite above only ran for "-1", those rows still show their own
            // codes on this pass, although they are disabled.
            isReceiveMsgState = "-1";
            imgBtnSwitch.setImageResource(R.drawable.switch_off);
            switchStatus = 0;
            settingAskMsg.setEnabled(false);
            order_compens_layout.setEnabled(false);
            business_ask_layout.setEnabled(false);
            settingConfirmMsg.setEnabled(false);
            homeConfirmArrow.setVisibility(View.INVISIBLE);
            settingComplaintMsg.setEnabled(false);
            complaintConfirmOrderArrow.setVisibility(View.INVISIBLE);
            settingDiyConfirmMsg.setEnabled(false);
            settingDiyConfirmArrow.setVisibility(View.INVISIBLE);
            settingPrepayTicketMsg.setEnabled(false);
            settingPrepayTicketArrow.setVisibility(View.INVISIBLE);
            settingPlaceHolder.setEnabled(false);
            settingPlaceHolderArrow.setVisibility(View.INVISIBLE);
            arrowOnlineOff.setVisibility(View.INVISIBLE);
            arrowBackPosition.setVisibility(View.INVISIBLE);


            settingResConsult.setEnabled(false);
            settingResPlaceholder.setEnabled(false);
            settingResConfirm.setEnabled(false);
            settingResConfirmArrow.setVisibility(View.INVISIBLE);
            settingAutoConfirm.setEnabled(false);

            settingOnlineOrExitRemind.setEnabled(false);
            settingReturnRemind.setEnabled(false);

            settingAutoConfirmArrow.setVisibility(View.INVISIBLE);

            arrowOrderCompens.setVisibility(View.INVISIBLE);
            arrowBusinessAskCompens.setVisibility(View.INVISIBLE);
            arrowSettingAskMsg.setVisibility(View.INVISIBLE);
            arrowResConsult.setVisibility(View.INVISIBLE);
            arrowResPlaceholder.setVisibility(View.INVISIBLE);
            arrowWorkformLoss.setVisibility(View.INVISIBLE);
            settingWorkformLoss.setEnabled(false);

        }
        //自动确认已关闭时禁用该项
        if("-2".equals(autoConfirmPushRateTypeAPI)){
            // Runs after the switch branches, so it takes precedence over the "1" branch for the
            // orderType 14 row. Example: switch "1" with auto-confirm "-2" leaves that row
            // disabled, showing "closed", with its arrow hidden.
            settingAutoConfirm.setEnabled(false);
            settingAutoConfirmArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps a pushRateType code to its display string. 1 gives time_remind, 2
     * remind_for_ten_eceryday, 3 remind_for_ten_or_teweley_eceryday, -1 dont_remind, -2 closed,
     * and every other value not_setting. All six strings are fetched on each call, and the first
     * one doubles as the result for case 1, which is why that case has no assignment.
     */
    private String getPushRateTypeName(Integer pushRateType) {
        String pushRateTypeString = getResources().getString(R.string.time_remind);
        String pushRateTypeString1 = getResources().getString(R.string.remind_for_ten_eceryday);
        String pushRateTypeString2 = getResources().getString(R.string.remind_for_ten_or_teweley_eceryday);
        String pushRateTypeString3 = getResources().getString(R.string.dont_remind);
        String pushRateTypeString4 = getResources().getString(R.string.closed);
        String pushRateTypeString5 = getResources().getString(R.string.not_setting);


        // Example: 0, the field default, falls to default and returns not_setting; -2, set when
        // the main switch is off, returns closed.
        switch (pushRateType) {
            case -1:
                pushRateTypeString = pushRateTypeString3;
                break;
            case 1:
                break;
            case 2:
                pushRateTypeString = pushRateTypeString1;
                break;
            case 3:
                pushRateTypeString = pushRateTypeString2;
                break;
            case -2:
                pushRateTypeString = pushRateTypeString4;
                break;
            default:
                pushRateTypeString = pushRateTypeString5;
                break;
        }
        return pushRateTypeString;
    }

    /**
     * Decides which rows are on screen at all, from flags in the "NB-LOGIN-INFO" preferences. A
     * row is VISIBLE only when its flag is exactly "1"; null, empty or any other value gives GONE.
     * It runs after initData, and visibility is independent of the enabled state that initData
     * sets.
     */
    private void resetSettingsItem() {
        // Flags are read on each call, so a change saved to these preferences is picked up at the
        // next reload. Some flags control more than one row: "complaintOrder" controls two,
        // "resAskOrder" three and "resConfirmOrder" two.
        String askOrder = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "askOrder");
        String gtOrder = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "gtOrder");
        String complaintOrder = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO","complaintOrder");
        String IndependentTravelConfirm = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO","IndependenTravelConfirm");
        String prepayTicketOrder = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "prepayTicketOrder");
        SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "gtProduct");
        String placeholder = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "placeholder");
        //资源相关的设置项
        String resAskOrder = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "resAskOrder");
        String resConfirmOrder = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO", "resConfirmOrder");
        String workformLoss = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO","workformLoss");
        String onlineOffline = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO","onlineOffline");
        String backPosition = SharedPreferencesHelper.get(context, "NB-LOGIN-INFO","backPosition");

        // These defaults run after initData has already drawn the labels, so they only affect
        // later uses of the fields.
        if (autoConfirmPushRateTypeAPI == null || autoConfirmPushRateTypeAPI.length() == 0) {
            autoConfirmPushRateTypeAPI = "0";
        }

        if (placeholderPushRateTypeAPI == null || placeholderPushRateTypeAPI.length() == 0) {
            placeholderPushRateTypeAPI = "0";
        }
        if (onlineOrExitRemindPushRateTypeAPI == null || onlineOrExitRemindPushRateTypeAPI.length() == 0) {
            onlineOrExitRemindPushRateTypeAPI = "0";
        }
        if (returnRemindPushRateTypeAPI == null || returnRemindPushRateTypeAPI.length() == 0) {
            returnRemindPushRateTypeAPI = "0";
        }
        // Uses TextUtils.isEmpty for the same null-or-empty test that the other rows write out by
        // hand. In every case, only "1" shows the row.
        if (!TextUtils.isEmpty(workformLoss)&& workformLoss.equals("1")) {
            settingWorkformLoss.setVisibility(View.VISIBLE);//资源消息消耗展示
        }else {
            settingWorkformLoss.setVisibility(View.GONE);
        }
        // Example: askOrder "0" and askOrder null both hide the orderType 3 row; only "1" shows
        // it.
        if (askOrder == null || askOrder.length() == 0) {
            settingAskMsg.setVisibility(View.GONE);
        } else {
            if (askOrder.equals("1")) {
                settingAskMsg.setVisibility(View.VISIBLE);//开启行程中问询模块展示
            } else {
                settingAskMsg.setVisibility(View.GONE);//不开启行程中问询模块展示
            }
        }
        if (gtOrder == null || gtOrder.length() == 0) {
            settingConfirmMsg.setVisibility(View.GONE);
        } else {
            if (gtOrder.equals("1")) {
                settingConfirmMsg.setVisibility(View.VISIBLE);//开启行程中订单确认模块展示
            } else {
                settingConfirmMsg.setVisibility(View.GONE);//不开启行程中订单确认模块展示
            }
        }
        if (complaintOrder == null || complaintOrder.length() == 0) {
            settingComplaintMsg.setVisibility(View.GONE);
        } else {
            if (complaintOrder.equals("1")) {
                settingComplaintMsg.setVisibility(View.VISIBLE);//开启行程中投诉模块展示
            } else {
                settingComplaintMsg.setVisibility(View.GONE);//不开启行程中投诉模块展示
            }
        }
        // "resAskOrder" controls the business-ask row here, and the resource-consult and
        // resource-placeholder rows further down.
        if (resAskOrder == null || resAskOrder.length() == 0) {
            business_ask_layout.setVisibility(View.GONE);
        } else {
            if (resAskOrder.equals("1")) {
                business_ask_layout.setVisibility(View.VISIBLE);
            } else {
                business_ask_layout.setVisibility(View.GONE);
            }
        }
        // The same "complaintOrder" flag that controls the orderType 2 row also controls the
        // orderType 8 row, so the two always appear or vanish together.
        if (complaintOrder == null || complaintOrder.length() == 0) {
            order_compens_layout.setVisibility(View.GONE);
        } else {
            if (complaintOrder.equals("1")) {
                order_compens_layout.setVisibility(View.VISIBLE);
            } else {
                order_compens_layout.setVisibility(View.GONE);
            }
        }



        if (IndependentTravelConfirm == null || IndependentTravelConfirm.length() == 0) {
            settingDiyConfirmMsg.setVisibility(View.GONE);
        } else {
            if (IndependentTravelConfirm.equals("1")) {
                settingDiyConfirmMsg.setVisibility(View.VISIBLE);//开启自由行订单确认模块展示
            } else {
                settingDiyConfirmMsg.setVisibility(View.GONE);//不开启自由行订单确认模块展示
            }
        }
        if (prepayTicketOrder == null || prepayTicketOrder.length() == 0) {
            settingPrepayTicketMsg.setVisibility(View.GONE);
        } else {
            if (prepayTicketOrder.equals("1")) {
                settingPrepayTicketMsg.setVisibility(View.VISIBLE);//开启机票通知模块展示
            } else {
                settingPrepayTicketMsg.setVisibility(View.GONE);//不开启机票通知模块展示
            }
        }
        //判断是否显示无位下单通知项
        if (placeholder == null || placeholder.length() == 0) {
            settingPlaceHolder.setVisibility(View.GONE);
        } else {
            if (placeholder.equals("1")) {
                settingPlaceHolder.setVisibility(View.VISIBLE);//开启无位下单模块展示
            } else {
                settingPlaceHolder.setVisibility(View.GONE);//不开启无位下单模块展示
            }
        }
        //判断是否要展示上线或下线提醒
        if (onlineOffline ==null || onlineOffline.length() == 0){
            settingOnlineOrExitRemind.setVisibility(View.GONE);
        }else {
            if (onlineOffline.equals("1")){
                settingOnlineOrExitRemind.setVisibility(View.VISIBLE);
            }else {
                settingOnlineOrExitRemind.setVisibility(View.GONE);
            }
        }
        //判断是否要展示返位提醒：
        if (backPosition == null || backPosition.length() == 0){
            settingReturnRemind.setVisibility(View.GONE);
        }else {
            if (backPosition.equals("1")){
                settingReturnRemind.setVisibility(View.VISIBLE);
            }else {
                settingReturnRemind.setVisibility(View.GONE);
            }
        }
        //判断是否显示资源类的消息提醒设置
        if (resAskOrder == null || resAskOrder.length() == 0) {
            // Both resource rows follow one flag.
            settingResConsult.setVisibility(View.GONE);//隐藏资源询问通知模块
            settingResPlaceholder.setVisibility(View.GONE);//隐藏资源下单通知模块
        } else {
            if (resAskOrder.equals("1")) {
                settingResConsult.setVisibility(View.VISIBLE); //显示资源询问通知模块
                settingResPlaceholder.setVisibility(View.VISIBLE);//显示资源下单通知模块
            } else {
                settingResConsult.setVisibility(View.GONE); //隐藏资源询问通知模块
                settingResPlaceholder.setVisibility(View.GONE);//隐藏资源下单通知模块
            }
        }
        // "resConfirmOrder" shows or hides the resource-confirm and auto-confirm rows together.
        // The auto-confirm row's enabled state is still decided separately in initData.
        if (resConfirmOrder == null || resConfirmOrder.length() == 0) {
            settingResConfirm.setVisibility(View.GONE);//隐藏资源确认通知模块
            settingAutoConfirm.setVisibility(View.GONE);//隐藏自动确认通知模块
        } else {
            if (resConfirmOrder.equals("1")) {
                settingResConfirm.setVisibility(View.VISIBLE); //显示资源确认通知模块
                settingAutoConfirm.setVisibility(View.VISIBLE);//显示自动确认通知模块
            } else {
                settingResConfirm.setVisibility(View.GONE); //隐藏资源确认通知模块
                settingAutoConfirm.setVisibility(View.GONE);//隐藏自动确认通知模块
            }
        }

    }

    /**
     * 初始化设置信息
     */
    private void requestInitData() {
        // The request carries the stored login name, the stored JSESSIONIDADMIT value and
        // NbookingApp.registrationID as deviceToken. doSetting sends the same three keys.
        AjaxParams ajaxParams = new AjaxParams(true);
        String loginName = SharedPreferencesHelper.getLoginName(context);
        String jsessionIdAndIt = SharedPreferencesHelper.getJSESSIONIDADMIT(context);
        ajaxParams.put("loginName", loginName);
        ajaxParams.put("JSESSIONIDADMIT", jsessionIdAndIt);
        ajaxParams.put("deviceToken", NbookingApp.registrationID);

        // GET to UrlConstant.GET_MSG_SETTINGS. The views are updated later, when the GET_DATA
        // message is handled in mHandlerManage, not inside this callback.
        finalHttp.get(UrlConstant.GET_MSG_SETTINGS, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String output) {
                super.onSuccess(output);
                // An empty body is ignored: no message is posted and no error is shown, so the
                // screen keeps its current state.
                if (!TextUtils.isEmpty(output)) {
                    NoticeRateSettingsPack noticeRateSettingsPack=null;
                    noticeRateSettingsPack = JSON.parseObject(output, NoticeRateSettingsPack.class);
                    // Only a successful pack replaces noticeRateSettings. A failed one leaves the
                    // previous settings (or null) in place for doSetting to use.
                    if(noticeRateSettingsPack.isSuccess()){
                        noticeRateSettings=noticeRateSettingsPack.getData();
                        mHandler.sendEmptyMessage(GET_DATA);
                    }else {
                        // The server's error code and message are passed on with a false result,
                        // and no view update follows.
                        broadcastReceiverCallBack(false, noticeRateSettingsPack.getErrorCode()+"",
                                noticeRateSettingsPack.getMsg());
                        return;

                    }



                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A transport failure shows one of two dialogs: "server_error" when the device has
                // a network connection, otherwise "network_connect_error".
                boolean isConneted = CommonUtils.hasNetwork(NbookingApp.getInstance());
                if (isConneted) {
                    CommonUtils.showDialog(NoticeRateSettingActivity.this,
                            CommonUtils.curseLanguageVa(context, "server_error"));
                } else {
                    CommonUtils.showDialog(NoticeRateSettingActivity.this,
                            CommonUtils.curseLanguageVa(context, "network_connect_error"));
                }
            }
        });
    }



    /**
     * Saves one change. With update = true it sends the current isReceiveMsgState as mainSwitch
     * and an empty orderTypeSwitch list. With update = false it sends the loaded mainSwitch and a
     * one-item list built from orderMap's "orderName", "orderType" and "pushRateType". Any
     * response with a non-empty body leads to requestInitData, so the screen is redrawn from the
     * server.
     */
    private void doSetting(HashMap<String, String> orderMap, boolean update) {

        ObjectParams objectParams = new ObjectParams();
        String loginName =SharedPreferencesHelper.getLoginName(context);
        String jsessionIdAndIt = SharedPreferencesHelper.getJSESSIONIDADMIT(context);
        objectParams.put("loginName", loginName);
        objectParams.put("JSESSIONIDADMIT", jsessionIdAndIt);
        objectParams.put("deviceToken", NbookingApp.registrationID);
        // Main-switch path, used only by the switch listener. The value sent is whatever the
        // listener has just set, "1" or "-1".
        if (update) {
            objectParams.put("mainSwitch", isReceiveMsgState);
            ArrayList<NoticeRateSettingsItem> orderTypeSwitchList = new ArrayList<NoticeRateSettingsItem>();
            // An empty orderTypeSwitch list goes with the main-switch change, so no row settings
            // are sent in that request.
            objectParams.put("orderTypeSwitch", orderTypeSwitchList);
        } else {
            // In the per-row path the main switch comes from the last loaded settings, not from
            // isReceiveMsgState, so the server gets back the switch value it last reported. This
            // needs noticeRateSettings to have been filled by a successful requestInitData; until
            // then the save is skipped and the settings are loaded again.
            if (noticeRateSettings == null) {
                requestInitData();
                return;
            }
            objectParams.put("mainSwitch", noticeRateSettings.getMainSwitch());
            // orderTypeSwitch
            ArrayList<NoticeRateSettingsItem> orderTypeSwitchList = new ArrayList<NoticeRateSettingsItem>();
            // Example: choosing the second option on the orderType 3 row sends one item,
            // {orderType "3", pushRateType "-1", orderName from the "home_ask" key}.
            NoticeRateSettingsItem item = new NoticeRateSettingsItem();
            item.setOrderName(orderMap.get("orderName"));
            item.setOrderType(orderMap.get("orderType"));
            item.setPushRateType(orderMap.get("pushRateType"));
            orderTypeSwitchList.add(item);
            objectParams.put("orderTypeSwitch", orderTypeSwitchList);
        }

        // Adds a "version" header to finalHttp, the activity's shared HTTP instance, right before
        // this save request.
        finalHttp.addHeader("version", "1.8");//保存设置信息使用1.8版本的接口
        // POST to UrlConstant.SAVE_SETTINGS with the parameters assembled above.
        finalHttp.post(UrlConstant.SAVE_SETTINGS, objectParams, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

			@Override
			public void onSuccess(String output) {
				super.onSuccess(output);
                // An empty body skips both the error report and the reload, so the optimistic
                // label set by the dialog stays on screen.
                if (!TextUtils.isEmpty(output)) {
                    ProduceInfo produceInfo=JSON.parseObject(output,ProduceInfo.class);
                    if(!produceInfo.isSuccess()){
                        broadcastReceiverCallBack(produceInfo.isSuccess(),  produceInfo.getErrorCode()+"",
                                produceInfo.getMsg());
                    }
                    // Reloads even after a failed save, so a label set optimistically by a dialog
                    // is replaced by the value the server still holds.
                    requestInitData();
                }
            }

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Same network check and dialogs as a load failure; no reload happens, so the
				// dialog's optimistic label remains.
				boolean isConneted = CommonUtils.hasNetwork(NbookingApp.getInstance());
				if (isConneted) {
					CommonUtils.showDialog(NoticeRateSettingActivity.this,
							CommonUtils.curseLanguageVa(context, "server_error"));
				} else {
					CommonUtils.showDialog(NoticeRateSettingActivity.this,
							CommonUtils.curseLanguageVa(context, "network_connect_error"));
				}
			}
        });
    }


    /**
     * Handles GET_DATA by copying the loaded settings into isReceiveMsgState and the per-orderType
     * fields. It then redraws with initData, and only after that sets row visibility with
     * resetSettingsItem. noticeRateSettings has just been set by requestInitData's success
     * callback before GET_DATA is posted.
     */
    @Override
    protected void mHandlerManage(Message msg) {
        switch (msg.what) {
            case GET_DATA:
                // The server's mainSwitch replaces the local value, undoing any local toggle that
                // was not saved.
                isReceiveMsgState = noticeRateSettings.getMainSwitch();
                // A null or empty list leaves every rate field with its previous value, which is
                // "0" on the first load or "-2" after the switch was turned off.
                if (noticeRateSettings.getOrderTypeSwitch()!=null&&noticeRateSettings.getOrderTypeSwitch().size()>0){
                    for(NoticeRateSettingsItem item:noticeRateSettings.getOrderTypeSwitch()){
                        // orderType is parsed with Integer.parseInt, so it must be numeric. Codes
                        // without a case, such as 4, 12 or 16, are ignored. When the list repeats
                        // an orderType, the later item wins. Example: items {3,"1"} then {3,"-1"}
                        // leave askPushRateTypeAPI as "-1".
                        switch (Integer.parseInt(item.getOrderType())){
                            case 1:
                                confirmPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 2:
                                complaintPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 3:
                                askPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 5:
                                diyConfirmPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 6:
                                prepayTicketPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 7:
                                placeholderPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 8:
                                orderCompensPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 9:
                                resConsultPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 10:
                                resPlaceholderPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 11:
                                resConfirmPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 13:
                                businessAskPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 14:
                                autoConfirmPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 15:
                                workformLossPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 17:
                                onlineOrExitRemindPushRateTypeAPI=item.getPushRateType();
                                break;
                            case 18:
                                returnRemindPushRateTypeAPI=item.getPushRateType();
                                break;
                            default:
                                break;
                        }
                    }
                }

                // initData must run first: it fixes blank codes, draws the labels and sets the
                // enabled states. resetSettingsItem then decides which rows are visible at all.
                initData();
                resetSettingsItem();
                break;
            default:
                break;
        }
    }

    /**
     * Only the back text view is routed here. Every other row and the switch have their own
     * anonymous listeners set in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:// 返回
                finish();
                break;

            default:
                break;
        }
    }
}
