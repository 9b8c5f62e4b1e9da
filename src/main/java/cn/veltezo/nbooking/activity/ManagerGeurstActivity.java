/*
 * Screen for managing the per-user gesture lock. It has an on/off switch, a switch for showing the
 * gesture trace, a change-password row and a forget-password row. The switches and the change row
 * first open a DialogLogin for the account password; request posts that password to the login API,
 * and only a successful reply lets afterLogin run the chosen action. State lives in the
 * "gestures_pwd" preferences under keys built from the stored login name plus a suffix.
 * initViewState paints the switches from those keys on creation, and showImamgeState flips them
 * after a successful login.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.DialogLogin;
import cn.veltezo.nbooking.dialog.ForgetPwdDialog;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.AgencyInfo;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;
import cn.veltezo.nbooking.view.LoadingPopuWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ManagerGeurstActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when parsing the login reply throws in request.
     */
    private String                TAG = ManagerGeurstActivity.class.getSimpleName();
    private TextView              tvBack;
    private TextView              tvTitle;
    private LoadingPopuWindow     loadingWindow;
    private Context               context;
    private TextView              gesuest_pwd;
    private LinearLayout          fragmentContainer;
    private LinearLayout          change_gereustPwdLayout;
    private LinearLayout          forget_gereustPwdLayout;
    private LinearLayout          show_gereustViewLayout;
    private LinearLayout          gereust_switchLayout;
    private ImageView             show_gereustView;
    private ImageView             gereust_switch;
    private DialogLogin           dialogLogin;
    /**
     * Passed with 1 to CommonUtils.getLength for all four option rows, so the rows share one
     * computed height.
     */
    private final static int      LAYOUTSIZE = 100;
    /**
     * Static handle, assigned in onCreate, to the most recently created instance of this screen.
     */
    public static ManagerGeurstActivity instace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_geust);
        // context is kept as a field so the anonymous callbacks in setLoginDialog and request can
        // look up localized strings through it.
        instace = this;
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        // The title is read again on every resume, so a language change made on another screen
        // shows when the user comes back here.
        super.onResume();
        // 多语言判断
        tvTitle.setText(CommonUtils.curseLanguageVa(context, "gesuest_pwd"));
    }

    private void initView() {
        loadingWindow = new LoadingPopuWindow(this);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);
        change_gereustPwdLayout = (LinearLayout) findViewById(R.id.change_gereustPwdLayout);
        forget_gereustPwdLayout = (LinearLayout) findViewById(R.id.forget_gereustPwdLayout);
        show_gereustViewLayout = (LinearLayout) findViewById(R.id.show_gereustViewLayout);
        gereust_switchLayout = (LinearLayout) findViewById(R.id.gereust_switchLayout);
        // These are the views' own LayoutParams objects, so setting height below changes the rows
        // at the next layout pass. The cast assumes each row sits in a LinearLayout parent.
        LinearLayout.LayoutParams show_gereustViewLayoutParams = (LinearLayout.LayoutParams) show_gereustViewLayout.getLayoutParams();
        LinearLayout.LayoutParams gereust_switchLayoutParams = (LinearLayout.LayoutParams) gereust_switchLayout.getLayoutParams();
        LinearLayout.LayoutParams change_gereustPwdLayoutParams = (LinearLayout.LayoutParams) change_gereustPwdLayout.getLayoutParams();
        LinearLayout.LayoutParams forget_gereustPwdLayoutParams = (LinearLayout.LayoutParams) forget_gereustPwdLayout.getLayoutParams();

        show_gereustViewLayoutParams.height = CommonUtils.getLength(LAYOUTSIZE,1);
        gereust_switchLayoutParams.height = CommonUtils.getLength(LAYOUTSIZE,1);
        change_gereustPwdLayoutParams.height = CommonUtils.getLength(LAYOUTSIZE,1);
        forget_gereustPwdLayoutParams.height = CommonUtils.getLength(LAYOUTSIZE,1);

        // The rows and the two switch images all report to onClick. onClick matches only the image
        // ids and the change and forget row ids; a click on either switch row outside its image
        // matches no case.
        forget_gereustPwdLayout.setOnClickListener(this);
        show_gereustViewLayout.setOnClickListener(this);
        gereust_switchLayout.setOnClickListener(this);
        change_gereustPwdLayout.setOnClickListener(this);
        gereust_switch = (ImageView) findViewById(R.id.gereust_switch);
        show_gereustView = (ImageView) findViewById(R.id.show_gereustView);
        gereust_switch.setOnClickListener(this);
        show_gereustView.setOnClickListener(this);

        // Must run after the switch images and the three option rows are bound, because it sets
        // their images and visibility.
        initViewState(R.id.gereust_switch);
        initViewState(R.id.show_gereustView);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        gesuest_pwd = (TextView) findViewById(R.id.gesuest_pwd);
        gesuest_pwd.setText(CommonUtils.curseLanguageVa(this, "gesuest_pwd"));
        ((TextView) findViewById(R.id.show_handle)).setText(CommonUtils.curseLanguageVa(this, "show_handle"));
        ((TextView) findViewById(R.id.change_handle_pwd)).setText(CommonUtils.curseLanguageVa(this, "change_handle_pwd"));
        ((TextView) findViewById(R.id.forget_handle_pwd)).setText(CommonUtils.curseLanguageVa(this, "forget_handle_pwd"));
        // The back text only finishes this screen. It does not change any stored flag.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerGeurstActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The switches and the change row are gated behind a password check in setLoginDialog. The
        // forget row skips that check and goes straight to ForgetPwdDialog.
        switch (v.getId()) {
            case R.id.gereust_switch:
                setLoginDialog(R.id.gereust_switch);
                break;
            case R.id.show_gereustView:
                setLoginDialog(R.id.show_gereustView);
                break;
            case R.id.change_gereustPwdLayout:
                setLoginDialog(R.id.change_gereustPwdLayout);
                break;
            case R.id.forget_gereustPwdLayout:
                serForgetDialog();
                break;
        }
    }

    /**
     * When the user confirms in the forget dialog, this marks LoginActivity as returning from the
     * password screen and clears this user's stored gesture password and error count. It then
     * opens LoginActivity and finishes both PwdLoginActivity and this screen.
     */
    private void serForgetDialog() {
        final ForgetPwdDialog forgetPwdDialog = new ForgetPwdDialog(this);
        forgetPwdDialog.setSubUpdateOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.setRetuenFormPwnAct(true);
                // The key is the bare login name and holds the gesture password. The next line
                // clears the companion key, which is the login name plus "pwd_error_num".
                SharedPreferencesHelper.set(ManagerGeurstActivity.this, "gestures_pwd", SharedPreferencesHelper.get(ManagerGeurstActivity.this,"NB-LOGIN-INFO","loginName"), "");
                SharedPreferencesHelper.set(ManagerGeurstActivity.this, "gestures_pwd", SharedPreferencesHelper.get(ManagerGeurstActivity.this,"NB-LOGIN-INFO","loginName") + "pwd_error_num", "");
                Intent intent = new Intent(ManagerGeurstActivity.this, LoginActivity.class);
                startActivity(intent);
                // PwdLoginActivity is closed through its static instance, so the login screen is
                // not left behind it on the back stack.
                PwdLoginActivity.instance.finish();
                ManagerGeurstActivity.this.finish();
            }
        });
        forgetPwdDialog.show();
    }

    /**
     * 设置修改手势密码或者显示手势轨迹对话框
     */
    private void setLoginDialog(final int id) {
        // A new dialog is built on every click and stored in the field. request and its callbacks
        // read dialogLogin, so they always act on the most recently opened dialog.
        dialogLogin = new DialogLogin(this);
        // The dialog shows the stored login name, so the user only has to type the password.
        dialogLogin.setContentText(SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName"));
        dialogLogin.setOkButtonText(CommonUtils.curseLanguageVa(context, "m_sure"));
        // A transparent window background lets the dialog's own layout set its visible shape.
        dialogLogin.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogLogin.setSubUpdateOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured id is forwarded to request. The dialog stays open until the
                // request's onStart dismisses it, so an empty password leaves it on screen.
                switch (id) {
                    case R.id.gereust_switch:
                        request(R.id.gereust_switch);
                        break;
                    case R.id.show_gereustView:
                        request(R.id.show_gereustView);
                        break;
                    case R.id.change_gereustPwdLayout: // 修改手势密码
                        request(R.id.change_gereustPwdLayout);
                        break;
                    case R.id.forget_gereustPwdLayout:
                        request(R.id.forget_gereustPwdLayout);
                        break;
                    default:
                        break;
                }
            }
        });
        dialogLogin.show();
    }

    /**
     * 跳转到主页和部分销毁忘记密码的activity
     */
    private void setToMainAct() {
        // Called when the gesture lock is switched off. Both the gesture login screen and this
        // screen close, and the user lands on MainActivity.
        PwdLoginActivity.instance.finish();
        startActivity(new Intent(ManagerGeurstActivity.this, MainActivity.class));
        finish();
    }

    /**
     * 判断图片状态 以及设置判断值
     */
    private void showImamgeState(int id) {
        // Flips one stored flag and updates its switch image. For login name "u1", the lock switch
        // reads and writes key "u1is_show_gesurest", and the trace switch uses
        // "u1is_show_gesurestview".
        switch (id) {
            case R.id.gereust_switch:
                if (SharedPreferencesHelper.getValueBoolean(
                        "gestures_pwd",
                        SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                                + "is_show_gesurest")) {
                    // Switching the lock off stores false, shows the off image and hides the three
                    // option rows. It then clears this user's gesture password and error count and
                    // leaves for the main screen.
                    SharedPreferencesHelper.saveShareValueBoolean(
                            "gestures_pwd",
                            SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                                    + "is_show_gesurest",
                            false);
                    gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                    // 隐藏子视图
                    change_gereustPwdLayout.setVisibility(View.GONE);
                    forget_gereustPwdLayout.setVisibility(View.GONE);
                    show_gereustViewLayout.setVisibility(View.GONE);

                    //去除本地存储的密码
                    SharedPreferencesHelper.set(this, "gestures_pwd", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName"), "");
                    SharedPreferencesHelper.set(this, "gestures_pwd", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName") + "pwd_error_num", "");
                    setToMainAct();

                } else {
                    // Switching the lock on only sets the flag and reveals the rows; no gesture
                    // password is recorded here.
                    SharedPreferencesHelper.saveShareValueBoolean("gestures_pwd", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName") + "is_show_gesurest", true);
                    gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                    // 显示子视图
                    change_gereustPwdLayout.setVisibility(View.VISIBLE);
                    forget_gereustPwdLayout.setVisibility(View.VISIBLE);
                    show_gereustViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            // The trace switch flips only its own flag and image. The lock switch and the rows are
            // not touched.
            case R.id.show_gereustView:
                if (SharedPreferencesHelper.getValueBoolean(
                        "gestures_pwd",
                        SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                                + "is_show_gesurestview")) {
                    SharedPreferencesHelper.saveShareValueBoolean(
                            "gestures_pwd",
                            SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                                    + "is_show_gesurestview",
                            false);
                    show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                } else {
                    SharedPreferencesHelper.saveShareValueBoolean(
                            "gestures_pwd",
                            SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                                    + "is_show_gesurestview",
                            true);
                    show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                }
                break;

        }
        // Both flags are logged after every toggle, whichever switch was pressed.
        LogUtils.e("------gereust_switch----",SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                + "is_show_gesurest") + "");
        LogUtils.e("------show_gereustView----",SharedPreferencesHelper.getValueBoolean(
                "gestures_pwd",
                SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                        + "is_show_gesurestview") + "");
    }

    /**
     * 当前页面初始化的时候就要根据本地存储的标志位进行相应的显示 开关的状态 以及设置判断值
     * @param id
     */
    private void initViewState(int id) {
        // Paints the same on and off states as showImamgeState but only reads the flags. The
        // screen therefore opens matching what is stored, without writing anything.
        switch (id) {
            case R.id.gereust_switch:
                if (!SharedPreferencesHelper.getValueBoolean(
                        "gestures_pwd",
                        SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                                + "is_show_gesurest")) {
                    gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                    // 隐藏子视图
                    change_gereustPwdLayout.setVisibility(View.GONE);
                    forget_gereustPwdLayout.setVisibility(View.GONE);
                    show_gereustViewLayout.setVisibility(View.GONE);
                } else {
                    gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                    // 显示子视图
                    change_gereustPwdLayout.setVisibility(View.VISIBLE);
                    forget_gereustPwdLayout.setVisibility(View.VISIBLE);
                    show_gereustViewLayout.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.show_gereustView:
                if (!SharedPreferencesHelper.getValueBoolean(
                        "gestures_pwd",
                        SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                                + "is_show_gesurestview")) {
                    show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                } else {
                    show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                }
                break;

        }
        // Logs both stored flags each time this runs; initView calls it twice, so each value is
        // logged twice on creation.
        LogUtils.e("------gereust初始化开关的状态_switch----",SharedPreferencesHelper.getValueBoolean(
                "gestures_pwd",
                SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                        + "is_show_gesurest") + "");
        LogUtils.e("------show_ge初始化开关的状态reustView----",SharedPreferencesHelper.getValueBoolean("gestures_pwd",
                SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName")
                        + "is_show_gesurestview") + "");
    }

    /**
     * 请求发送登陆
     *
     * @param id
     */
    private void request(final int id) {
        // The keyboard opened by the password field is closed first, using tvBack's window token,
        // so it does not stay over the loading window.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(tvBack.getWindowToken(), 0); 
        // With an empty password, only a toast is shown and no request is sent; the dialog remains
        // open for retry.
        if (dialogLogin.textVIsEmpty()) {
            CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "please_input_pwd")); // 请输入密码!
            return;
        }
        // 获取推送唯一码 deviceToken
        String deviceToken = NbookingApp.registrationID = JPushInterface.getRegistrationID(getApplicationContext());

        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(context));
        params.put("password", dialogLogin.pwdTv());
        params.put("deviceType", "android");
        params.put("deviceName", CommonUtils.getDevideName());
        params.put("deviceToken", deviceToken);
        // The same version string is sent both as a form field and, below, as a request header.
        params.put("version", "1.8");
        params.put("appVersion", CommonUtils.getVersionName());
        finalHttp.addHeader("version", "1.8");
        finalHttp.post(UrlConstant.LOGIN_API, params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The password dialog is dismissed as the request starts, and the loading window
                // is shown over fragmentContainer.
                dialogLogin.dismiss();
                loadingWindow.setMessage(CommonUtils.curseLanguageVa(context, "logining"));
                loadingWindow.showOrHiddenWindow(true, fragmentContainer);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // An empty response body only hides the loading window. There is no toast and the
                // dialog is not reopened.
                if (!TextUtils.isEmpty(t)) {
                    VolleyHelper.parseApiResultCode(t);
                    JSONObject object = JSON.parseObject(t);
                    // 调用是业务接口是否调用成功
                    boolean suc = object.getBoolean("success");
                    if (suc) {
                        try {
                            // The data object is parsed into AgencyInfo before afterLogin runs. An
                            // exception from the parse or from afterLogin is logged under TAG, and
                            // if the parse throws, the action does not run.
                            AgencyInfo agencyInfo = JSON.parseObject(object.get("data").toString(), AgencyInfo.class);
                            afterLogin(id);

                        } catch (Exception e) {
                            LogUtils.e(TAG, String.valueOf(e));
                        }
                    } else { // 失败的时候要把活动指示器去掉
                        // On a refused login, the server message is shown and the same dialog is
                        // reopened so the user can retry.
                        CommonUtils.showToast(object.getString("msg"));
                        dialogLogin.show();
                    }
                }
                // The loading window is hidden on every success-callback path, after afterLogin
                // has already run.
                loadingWindow.showOrHiddenWindow(false, null);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a transport failure, a network error toast is shown and the password dialog
                // is reopened.
                CommonUtils.showToast(CommonUtils.curseLanguageVa(context, "network_connect_error"));
                dialogLogin.show();
                loadingWindow.showOrHiddenWindow(false, null);
            }
        });
    }

    /**
     * 登陆后执行点击事件
     *
     * @param id
     */
    private void afterLogin(int id) {
        // Runs only after the password has been accepted. The two switch ids toggle their flags,
        // the change row opens the gesture setup screen, and the forget id clears the stored
        // gesture data and closes the screens.
        switch (id) {
            case R.id.gereust_switch:
                showImamgeState(id);
                break;
            case R.id.show_gereustView:
                showImamgeState(id);
                break;
            case R.id.change_gereustPwdLayout:

                // The static flag is set before the activity starts, so SetGesturesPwdActivity can
                // read that it was opened from this screen.
                SetGesturesPwdActivity.isFromManagerGeurst = true;
                Intent intent = new Intent();
                intent.setClass(ManagerGeurstActivity.this, SetGesturesPwdActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.forget_gereustPwdLayout:
                // Does the same clearing as serForgetDialog's confirm action but starts no
                // LoginActivity.
                LoginActivity.setRetuenFormPwnAct(true);
                SharedPreferencesHelper.set(this, "gestures_pwd", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName"), "");
                SharedPreferencesHelper.set(this, "gestures_pwd", SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName") + "pwd_error_num", "");
                PwdLoginActivity.instance.finish();
                finish();
                break;
            default:
                break;
        }
    }
}
