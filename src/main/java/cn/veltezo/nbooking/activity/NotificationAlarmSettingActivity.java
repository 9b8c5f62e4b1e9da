/*
 * Lets the user turn the type-7 reminder ("占位提醒") on or off, and the server stores the state.
 * initData fetches the current settings, and a successful response stores noticeRateSettings and
 * posts GET_DATA, which derives the switch image and switchStatus from mainSwitch and the type-7
 * push rate. A tap on the switch calls postData only when mainSwitch is "1"; postData sends the
 * target state, and the switch is redrawn only after the server answers (PERFORM_ACT on success,
 * REVERSE_ACT on a rejected request). The network callbacks never touch views directly: they post
 * the message codes below to mHandler, and mHandlerManage turns each code into a UI change.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒－通知权限设置界面
 */
public class NotificationAlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = NotificationAlarmSettingActivity.class.getSimpleName();

    private Context context;
    private FinalHttp finalHttp = new FinalHttp();

    // 整个panel栏
    private LinearLayout llWholeScape;

    private TextView tvHeaderBackward;      // 返回
    private TextView tvHeaderTitle;         // 标题
    private TextView tvHeaderAct;           // 下一步
    private ImageView ivSwitchBtn;          // 开关

    /**
     * Stays null until the GET request succeeds with a success flag, so onClick checks it before
     * reading mainSwitch.
     */
    private NoticeRateSettings noticeRateSettings;

    /**
     * Message codes handled in mHandlerManage; each must be unique.
     */
    private final int PERFORM_ACT = 1;      // 执行操作
    private final int REVERSE_ACT = 2;      // 撤销操作
    private final int GET_DATA = 3;         // 拿到接口数据，进行初始化展示
    private final int SHOW_LOADING_WINDOW = 4;      // 显示loading
    private final int DISMISS_LOADING_WINDOW = 5;   // 隐藏loading

    /**
     * Holds the last state confirmed by the server or derived in GET_DATA; REVERSE_ACT redraws the
     * image from this value.
     */
    private boolean switchStatus = false;   // 当前的开关状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);

        context = this;

        // initView must run before initListener, because initListener uses ivSwitchBtn, which is
        // looked up in initView.
        initView();

        initListener();

        initData();

        sendAppView(this.getResources().getString(R.string.ga_notification_placeholder_setting));
    }

    /**
     * 初始化view对象
     */
    private void initView() {
        llWholeScape = (LinearLayout) findViewById(R.id.ll_wholeScape);

        tvHeaderBackward = (TextView) findViewById(R.id.tv_back);
        tvHeaderBackward.setOnClickListener(this);

        tvHeaderTitle = (TextView) findViewById(R.id.tv_title);
        tvHeaderAct = (TextView) findViewById(R.id.tv_act);
        tvHeaderAct.setOnClickListener(this);
        tvHeaderTitle.setText(CommonUtils.curseLanguageVa(context,"more_detail"));

        ivSwitchBtn = (ImageView) findViewById(R.id.iv_switchBtn);
    }

    /**
     * 设置监听事件
     */
    private void initListener() {
        ivSwitchBtn.setOnClickListener(this);
    }

    /**
     * 初始化展示数据
     */
    private void initData() {
        // 网络请求
        AjaxParams params = new AjaxParams(true);
        // The same three identity fields (login name, session id, push registration id) are also
        // sent by postData.
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("deviceToken", NbookingApp.registrationID);
        finalHttp.get(UrlConstant.GET_MSG_SETTINGS, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

                // Show and dismiss both use the same 200 ms delay, and the show is queued first,
                // so a fast response cannot dismiss the loading window before it appears.
                mHandler.sendEmptyMessageDelayed(SHOW_LOADING_WINDOW, 200L);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                mHandler.sendEmptyMessageDelayed(DISMISS_LOADING_WINDOW, 200L);

                // An empty body only dismisses the loading window; noticeRateSettings stays null,
                // so later switch taps show the "open settings first" tip.
                if (!TextUtils.isEmpty(t)) {
                    NoticeRateSettingsPack pack = JSON.parseObject(t, NoticeRateSettingsPack.class);
                    if (pack.isSuccess()) {
                        noticeRateSettings = pack.getData();
                        mHandler.sendEmptyMessage(GET_DATA);
                    } else {
                        // On a server-side failure, the error code (as a string) and message go to
                        // broadcastReceiverCallBack, and the switch keeps its default off image.
                        broadcastReceiverCallBack(false, pack.getErrorCode() + "", pack.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                mHandler.sendEmptyMessageDelayed(DISMISS_LOADING_WINDOW, 200L);

                // The dialog text depends on connectivity: network_connect_error when no network
                // is available, and server_error otherwise.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context, "network_connect_error"));
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"server_error"));
                }
            }
        });
    }

    /**
     * 提交上报数据，设置通知权限
     */
    private void postData() {
        ObjectParams params = new ObjectParams();
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(context));
        params.put("deviceToken", NbookingApp.registrationID);
        // mainSwitch is echoed back exactly as it was fetched; only the type-7 entry is changed.
        params.put("mainSwitch", noticeRateSettings.getMainSwitch());
        NoticeRateSettingsItem noticeRateSettingsItem = new NoticeRateSettingsItem();

        // 根据原来的值来改变操作
        noticeRateSettingsItem.setOrderType("7");
        // Order type "7" is the same type that GET_DATA looks for when reading the fetched
        // settings.
        noticeRateSettingsItem.setOrderName("占位提醒");
        // The request carries the target state, the opposite of switchStatus: "1" turns the
        // reminder on and "-2" turns it off. switchStatus itself is set only in PERFORM_ACT after
        // the server confirms.
        final boolean targetStatus = !switchStatus;
        if (!switchStatus) {
            noticeRateSettingsItem.setPushRateType("1");    // 设置为新开状态
        } else {
            noticeRateSettingsItem.setPushRateType("-2");
        }

        List<NoticeRateSettingsItem> orderTypeSwitchList = new ArrayList<>();
        orderTypeSwitchList.add(noticeRateSettingsItem);

        params.put("orderTypeSwitch", orderTypeSwitchList);
        // The "version" header is set on the shared finalHttp instance just before the save
        // request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.SAVE_SETTINGS, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                if (!TextUtils.isEmpty(t)) {
                    ProduceInfo pi = JSON.parseObject(t, ProduceInfo.class);
                    if (pi.isSuccess()) {   // 接口请求成功
                        // arg1 carries the confirmed state: 1 for on and 0 for off.
                        mHandler.sendMessage(mHandler.obtainMessage(PERFORM_ACT, targetStatus ? 1 : 0, 0));   // 切换开关状态
                    } else {
                        // switchStatus is unchanged at this point, so REVERSE_ACT redraws the
                        // previous state.
                        mHandler.sendEmptyMessage(REVERSE_ACT);   // 恢复开关显示
                        broadcastReceiverCallBack(false, pi.getErrorCode() + "", pi.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                // A transport failure only shows a dialog; switchStatus and the image are left as
                // they were.
                if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"network_connect_error"));
                } else {
                    CommonUtils.showDialog(context, CommonUtils.curseLanguageVa(context,"server_error"));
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
        switch (msg.what) {
            case PERFORM_ACT:
                // Sets the state just confirmed by the server, carried in arg1.
                if (msg.arg1 == 0) {   // 确认为关闭状态
                    ivSwitchBtn.setImageResource(R.drawable.switch_off);
                    switchStatus = false;
                } else {                // 确认为开启状态
                    ivSwitchBtn.setImageResource(R.drawable.switch_on);
                    switchStatus = true;
                }
                break;
            case REVERSE_ACT:
                // Redraws the image from switchStatus without changing it.
                if (!switchStatus) {
                    ivSwitchBtn.setImageResource(R.drawable.switch_off);
                } else {
                    ivSwitchBtn.setImageResource(R.drawable.switch_on);
                }
                break;
            case GET_DATA:
                // Example: mainSwitch "1" with a type-7 item whose rate is "1" gives on;
                // mainSwitch "-1" gives off whatever the rate is; a type-7 rate of "-2" gives off.
                // With no type-7 item, pushRate stays "0", so the result is on unless mainSwitch
                // is "-1". A null mainSwitch or a null rate also gives on. If several type-7 items
                // exist, the last one wins.
                String mainSwitch = noticeRateSettings.getMainSwitch();
                String pushRate = "0";
                if ((noticeRateSettings.getOrderTypeSwitch() != null) && (noticeRateSettings.getOrderTypeSwitch().size() > 0)) {
                    for (NoticeRateSettingsItem noticeRateSettingsItem : noticeRateSettings.getOrderTypeSwitch()) {
                        // A non-numeric orderType throws NumberFormatException here.
                        int orderType = Integer.parseInt(noticeRateSettingsItem.getOrderType());
                        if (orderType == 7) {     // 这里只处理类型为7的提醒
                            pushRate = noticeRateSettingsItem.getPushRateType();    // 推送频率
                        }
                    }
                }

                // 根据取回的值来作一些相关联动、相关联的规则
                if ((pushRate != null) && (mainSwitch != null)
                        && (mainSwitch.equals("-1") || pushRate.equals("-2"))) {
                    switchStatus = false;
                    ivSwitchBtn.setImageResource(R.drawable.switch_off);
                } else {    // 否则为开启状态
                    switchStatus = true;
                    ivSwitchBtn.setImageResource(R.drawable.switch_on);
                }
                break;
            case SHOW_LOADING_WINDOW:
                // The loading text is looked up through curseLanguageVa with the "txt_loading"
                // key.
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "txt_loading"));
                break;
            case DISMISS_LOADING_WINDOW:
                DialogHelper.dismissLoadingWindow();
                break;
        }

    }

    /**
     * 统一监听事件实现
     * @param view  view对象
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:  // 返回
                finish();
                break;
            case R.id.iv_switchBtn:
                // 设置数据尚未取回时按主开关未打开处理
                String mainSwitch = noticeRateSettings != null ? noticeRateSettings.getMainSwitch() : null;
                // Only the exact string "1" allows a change; null, "-1" or any other value shows
                // the tip with code "0" and sends no request.
                if (mainSwitch != null && mainSwitch.equals("1")) {
                    postData();     // 提交数据，设置提醒状态
                } else {
                    broadcastReceiverCallBack(false, "0", CommonUtils.curseLanguageVa(context, "tips_open_setting_first"));
                }

                break;
        }
    }
}
