/*
 * Runs a settings screen that sits over a sliding left menu, where each row opens another screen,
 * clears the external cache, changes gesture-lock options, switches to another agency or logs out.
 * The gesture options follow one path: onClick opens setLoginDialog, its OK button calls
 * request(viewId), the server checks the MD5 of the typed password, and only then does afterLogin
 * flip the flags through showImamgeState. Those flags live in the "gestures_pwd" preferences under
 * keys built from the stored loginName, and initViewState reads the same keys to draw the
 * switches. Logging out goes from logout_dialog to logoutclick, which stops the XMPP service and
 * then calls postLogout, whose callbacks drive mHandler to show and hide the loading window.
 * onCreate must build the sliding menu before anything reads the menu field.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.activity.fragment.MenuLeftFragment;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.DialogByHu;
import cn.veltezo.nbooking.dialog.DialogLogin;
import cn.veltezo.nbooking.dialog.UnLoginDialog;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.AgencyInfo;
import cn.veltezo.nbooking.service.XmppService;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DataCleanManager;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;
import cn.veltezo.nbooking.view.LoadingPopuWindow;
import cn.veltezo.nbooking.view.menu.SlidingFragmentActivity;
import cn.veltezo.nbooking.view.menu.SlidingMenu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Also acts as the close-menu callback for MenuLeftFragment and as the single click listener for
 * the settings rows and the two gesture switches.
 */
public class NewMoreSettingsActivity extends SlidingFragmentActivity implements
    MenuLeftFragment.ColseMenuCallBack, View.OnClickListener {
    /**
     * Carries only two message codes: 1 shows the shared loading window with the "cancellationing"
     * text and 2 dismisses it. The postLogout callbacks send both codes.
     */
    protected Handler mHandler;
    /**
     * The base value given, together with 1, to CommonUtils.getLength to work out the shared
     * height of all eight setting rows in onCreate.
     */
    private static final int LAYOUTSIZE = 100;
    /**
     * Used only by the two request methods, which anchor it to fragmentContainer. Logout uses
     * DialogHelper's loading window through mHandler instead.
     */
    private LoadingPopuWindow loadingWindow;
    private RelativeLayout rlNewSettingsList;
    private SlidingMenu menu;
    private TextView mHeaderBackwardTitle;
    private LinearLayout fragmentContainer;
    private LinearLayout remind_settingLayout;
    private LinearLayout task_settingLayout;
    private LinearLayout change_pwdLayout;
    private LinearLayout more_language;
    private LinearLayout change_gereustPwdLayout;
    private LinearLayout show_gereustViewLayout;
    private LinearLayout gereust_switchLayout;
    private ImageView show_gereustView;
    private ImageView gereust_switch;
    private LinearLayout admin_switchOtherUser;//切换其他商户
    private LinearLayout clear_chace;
    private ImageView redRadio;
    private TextView tvBack;
    private TextView tvTitle;
    private TextView chace_num;
    /**
     * Holds the agency-switch dialog. request() reads its text, so the field must be set by
     * loginDialog first, and it is only reached from that dialog's OK button.
     */
    private DialogByHu dialog;
    /**
     * Holds the password re-check dialog built by setLoginDialog, and request(int) reads the typed
     * password from it. A new instance replaces the old one on each gesture click.
     */
    private DialogLogin dialogLogin;

    /**
     * The handler is made in the constructor with the no-argument Handler, so it binds to the
     * looper of the thread that constructs the activity. Any exception thrown while showing or
     * dismissing the window is caught and ignored.
     */
    public NewMoreSettingsActivity() {
        super();
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                try {
                    switch (msg.what) {
                    case 1:
                        DialogHelper.showLoadingWindow(NewMoreSettingsActivity.this,
                            CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
                                "cancellationing"));
                        break;
                    case 2:
                        DialogHelper.dismissLoadingWindow();
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * Rebuilt each time logout_dialog runs. logoutclick dismisses whichever instance was created
     * last.
     */
    private UnLoginDialog unLoginDialog;
    /**
     * The log tag used by the logout button messages.
     */
    private static final String TAG = NewMoreSettingsActivity.class
        .getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始化右方菜单
        setContentView(R.layout.activity_new_settings_list);
        // Must run before menu.isMenuShowing below, because it is what assigns the menu field, and
        // a null menu would throw here.
        initRightMenu();
        loadingWindow = new LoadingPopuWindow(NewMoreSettingsActivity.this);
        if (menu.isMenuShowing()) {
            menu.showContent();
        }
        // Registers this activity with the application instance, which is the same object whose
        // emptyButExit runs after logout.
        NbookingApp.getInstance().addActivity(NewMoreSettingsActivity.this);
        rlNewSettingsList = (RelativeLayout) findViewById(R.id.rl_newSettingsList);
        more_language = (LinearLayout) findViewById(R.id.more_language);
        admin_switchOtherUser = (LinearLayout) findViewById(R.id.admin_switch_user);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);
        show_gereustViewLayout = (LinearLayout) findViewById(R.id.show_gereustViewLayout);
        gereust_switchLayout = (LinearLayout) findViewById(R.id.gereust_switchLayout);
        task_settingLayout = (LinearLayout) findViewById(R.id.task_settingLayout);
        remind_settingLayout = (LinearLayout) findViewById(R.id.remind_settingLayout);
        change_pwdLayout = (LinearLayout) findViewById(R.id.change_pwdLayout);
        change_gereustPwdLayout = (LinearLayout) findViewById(R.id.change_gereustPwdLayout);
        clear_chace = (LinearLayout) findViewById(R.id.clear_chace);
        // These casts only hold while each row's parent in the layout is a LinearLayout. A
        // different parent would make getLayoutParams return another type and throw
        // ClassCastException.
        LinearLayout.LayoutParams show_gereustParas = (LinearLayout.LayoutParams) show_gereustViewLayout
            .getLayoutParams();
        LinearLayout.LayoutParams gereust_switchParas = (LinearLayout.LayoutParams) gereust_switchLayout
            .getLayoutParams();
        LinearLayout.LayoutParams task_settingParas = (LinearLayout.LayoutParams) task_settingLayout
            .getLayoutParams();
        LinearLayout.LayoutParams remind_settingParas = (LinearLayout.LayoutParams) remind_settingLayout
            .getLayoutParams();
        LinearLayout.LayoutParams change_pwdParas = (LinearLayout.LayoutParams) change_pwdLayout
            .getLayoutParams();
        LinearLayout.LayoutParams change_gereustPwdParas = (LinearLayout.LayoutParams) change_gereustPwdLayout
            .getLayoutParams();

        LinearLayout.LayoutParams lanparas = (LinearLayout.LayoutParams) more_language.getLayoutParams();
        LinearLayout.LayoutParams clearparas = (LinearLayout.LayoutParams) clear_chace.getLayoutParams();
        // The heights are changed on the existing params objects before the first layout pass, so
        // they apply when the screen is first measured, with no requestLayout call needed.
        show_gereustParas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        gereust_switchParas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        task_settingParas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        remind_settingParas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        change_pwdParas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        change_gereustPwdParas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        lanparas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        clearparas.height = CommonUtils.getLength(LAYOUTSIZE, 1);
        // Every row points at this activity, and onClick tells them apart by view id.
        task_settingLayout.setOnClickListener(this);
        remind_settingLayout.setOnClickListener(this);
        change_pwdLayout.setOnClickListener(this);
        more_language.setOnClickListener(this);
        clear_chace.setOnClickListener(this);
        admin_switchOtherUser.setOnClickListener(this);
        change_gereustPwdLayout.setOnClickListener(this);
        gereust_switch = (ImageView) findViewById(R.id.gereust_switch);
        show_gereustView = (ImageView) findViewById(R.id.show_gereustView);
        gereust_switch.setOnClickListener(this);
        show_gereustView.setOnClickListener(this);
        // Runs only after both switch ImageViews and the two gesture rows they show or hide have
        // been found, since initViewState writes to all four.
        initViewState(R.id.gereust_switch);
        initViewState(R.id.show_gereustView);
        // Label text comes from CommonUtils.curseLanguageVa keyed by a string name, so the text
        // follows the app's chosen language rather than the layout file.
        TextView menu_setting_item_alert = (TextView) findViewById(R.id.menu_setting_item_alert);
        menu_setting_item_alert.setText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "menu_setting_item_alert"));
        TextView menu_setting_item_resetpassword = (TextView) findViewById(R.id.menu_setting_item_resetpassword);
        menu_setting_item_resetpassword.setText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "menu_setting_item_resetpassword"));
        TextView gesuest_pwd = (TextView) findViewById(R.id.gesuest_pwd);
        gesuest_pwd.setText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "gesuest_pwd"));
        TextView show_handle = (TextView) findViewById(R.id.show_handle);
        show_handle.setText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "show_handle"));
        TextView change_handle_pwd = (TextView) findViewById(R.id.change_handle_pwd);
        change_handle_pwd.setText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "change_handle_pwd"));
        TextView more_languagetv = (TextView) findViewById(R.id.more_languagetv);
        more_languagetv.setText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this,
            "more_language"));
        TextView clear_chacetv = (TextView) findViewById(R.id.clear_chacetv);
        clear_chacetv.setText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this,
            "clear_cache"));
        this.redRadio = (ImageView) findViewById(R.id.redRadio);
        this.setImageVisiably(this.redRadio);
        this.tvBack = (TextView) findViewById(R.id.tv_back);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);

        // Filled in onResume, so the size is shown fresh on first open and again after returning
        // from other screens.
        this.chace_num = (TextView) findViewById(R.id.chace_num);
        //监听了左上角的我的界面
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    menu.showMenu();
                }
            }
        });
        //注销
        final TextView logout_button = (TextView) findViewById(R.id.button_logout);
        // Sets the logout label through the same language lookup as the other rows; the click only
        // opens a confirmation dialog.
        logout_button.setText(CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this, "logout"));
        LogUtils.d(TAG, "logout_button----" + logout_button);
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "You clicked logout button.");
                logout_dialog();
            }
        });
        // Reports the screen view with a string resource. onResume also reports one, using the
        // language key, each time the screen resumes.
        sendAppView(getResources().getString(R.string.ga_more_settings));
    }

    @Override
    public void onClick(View v) {
        // The three gesture entries go through setLoginDialog so the password is re-checked before
        // anything changes. admin_switch_user opens the agency-switch dialog, and the other rows
        // just start their screens.
        switch (v.getId()) {
        case R.id.remind_settingLayout:
            startActivity(new Intent(NewMoreSettingsActivity.this,
                NoticeRateSettingActivity.class));
            break;
        case R.id.task_settingLayout:
            startActivity(new Intent(NewMoreSettingsActivity.this,
                TaskSetingActivity.class));
            break;
        case R.id.change_pwdLayout:
            startActivity(new Intent(NewMoreSettingsActivity.this,
                ResetPasswordFormActivity.class));
            break;
        case R.id.more_language:
            startActivity(new Intent(NewMoreSettingsActivity.this,
                MoreLanguageActivity.class));
            break;
        case R.id.clear_chace:
            // Clears the cache first and then reads the size, so the label shows what is left
            // afterwards. getExternalCacheDir can return null when shared storage is unavailable,
            // and any exception from the size lookup is only printed, which leaves the old text.
            DataCleanManager.cleanExternalCache(NewMoreSettingsActivity.this.getApplicationContext());
            try {
                chace_num.setText(DataCleanManager
                    .getCacheSize(NewMoreSettingsActivity.this.getExternalCacheDir()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.show_gereustView:
            setLoginDialog(R.id.show_gereustView);
            break;
        case R.id.change_gereustPwdLayout:
            setLoginDialog(R.id.change_gereustPwdLayout);
            break;
        case R.id.gereust_switch:
            setLoginDialog(R.id.gereust_switch);
            break;
        case R.id.admin_switch_user:
            loginDialog();
            break;
        default:
            break;
        }
    }

    /**
     * Flips one stored flag and updates its switch to match. Keys are the stored loginName joined
     * directly to a suffix, so a login name "shop01" gives "shop01is_show_gesurest" for the lock
     * itself and "shop01is_show_gesurestview" for the show-trace option.
     */
    private void showImamgeState(int viewId) {
        switch (viewId) {
        case R.id.gereust_switch:
            // If the lock is on, this turns it off. It hides the change-password and show-trace
            // rows and blanks the strings kept under loginName and loginName + "pwd_error_num".
            // The flag is written with saveShareValueBoolean and the strings with set, and both
            // calls name "gestures_pwd".
            if (SharedPreferencesHelper.getValueBoolean("gestures_pwd",
                SharedPreferencesHelper.get(NewMoreSettingsActivity.this, "NB-LOGIN-INFO", "loginName") + "is_show_gesurest")) {
                SharedPreferencesHelper.saveShareValueBoolean("gestures_pwd",
                    SharedPreferencesHelper.get(NewMoreSettingsActivity.this,
                        "NB-LOGIN-INFO", "loginName") + "is_show_gesurest", false);
                gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                change_gereustPwdLayout.setVisibility(View.GONE);
                show_gereustViewLayout.setVisibility(View.GONE);
                SharedPreferencesHelper.set(NewMoreSettingsActivity.this, "gestures_pwd",
                    SharedPreferencesHelper.get(NewMoreSettingsActivity.this, "NB-LOGIN-INFO", "loginName"), "");
                SharedPreferencesHelper.set(NewMoreSettingsActivity.this, "gestures_pwd",
                    SharedPreferencesHelper.get(NewMoreSettingsActivity.this,
                        "NB-LOGIN-INFO", "loginName") + "pwd_error_num", "");
            } else {
                // Turning the lock on marks the flag true and shows both dependent rows at once,
                // before any gesture has been drawn.
                SharedPreferencesHelper.saveShareValueBoolean("gestures_pwd",
                    SharedPreferencesHelper.get(NewMoreSettingsActivity.this,
                        "NB-LOGIN-INFO", "loginName") + "is_show_gesurest", true);
                gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                change_gereustPwdLayout.setVisibility(View.VISIBLE);
                show_gereustViewLayout.setVisibility(View.VISIBLE);
                // The static flag is set before startActivity so that SetGesturesPwdActivity can
                // read it when it starts.
                SetGesturesPwdActivity.isFromNewSettingToIn = true;
                startActivity(new Intent(NewMoreSettingsActivity.this,
                    SetGesturesPwdActivity.class));
            }
            break;
        case R.id.show_gereustView:
            // The show-trace option only swaps its own flag and image; it leaves the visibility of
            // other rows unchanged.
            if (SharedPreferencesHelper.getValueBoolean("gestures_pwd",
                SharedPreferencesHelper.get(NewMoreSettingsActivity.this,
                    "NB-LOGIN-INFO", "loginName") + "is_show_gesurestview")) {
                SharedPreferencesHelper.saveShareValueBoolean("gestures_pwd",
                    SharedPreferencesHelper.get(NewMoreSettingsActivity.this, "NB-LOGIN-INFO",
                        "loginName") + "is_show_gesurestview", false);
                show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
            } else {
                SharedPreferencesHelper.saveShareValueBoolean("gestures_pwd",
                    SharedPreferencesHelper.get(NewMoreSettingsActivity.this, "NB-LOGIN-INFO",
                        "loginName") + "is_show_gesurestview", true);
                show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
            }
            break;
        default:
            break;
        }
        // After either branch, both flags are logged at error level so the stored state can be
        // checked.
        LogUtils.e("------gereust_switch----", SharedPreferencesHelper.getValueBoolean("gestures_pwd",
            SharedPreferencesHelper.get(NewMoreSettingsActivity.this,
                "NB-LOGIN-INFO", "loginName") + "is_show_gesurest") + "");
        LogUtils.e("------show_gereustView----", SharedPreferencesHelper.getValueBoolean("gestures_pwd",
            SharedPreferencesHelper.get(NewMoreSettingsActivity.this,
                "NB-LOGIN-INFO", "loginName") + "is_show_gesurestview") + "");
    }

    /**
     * The read-only twin of showImamgeState. It reads the same two keys and draws the switches and
     * the dependent rows without writing anything, and onCreate calls it once for each switch.
     */
    private void initViewState(int viewId) {
        switch (viewId) {
        case R.id.gereust_switch:
            // When the lock flag is false, the change-password and show-trace rows stay hidden,
            // matching the off branch of showImamgeState.
            if (!SharedPreferencesHelper.getValueBoolean("gestures_pwd",
                SharedPreferencesHelper.get(NewMoreSettingsActivity.this, "NB-LOGIN-INFO",
                    "loginName") + "is_show_gesurest")) {
                gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
                change_gereustPwdLayout.setVisibility(View.GONE);
                show_gereustViewLayout.setVisibility(View.GONE);
            } else {
                gereust_switch.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
                change_gereustPwdLayout.setVisibility(View.VISIBLE);
                show_gereustViewLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.show_gereustView:
            if (!SharedPreferencesHelper.getValueBoolean("gestures_pwd",
                SharedPreferencesHelper.get(NewMoreSettingsActivity.this,
                    "NB-LOGIN-INFO", "loginName") + "is_show_gesurestview")) {
                show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
            } else {
                show_gereustView.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
            }
            break;
        default:
            break;
        }
        LogUtils.e("------gereust初始化开关的状态_switch----", SharedPreferencesHelper.getValueBoolean("gestures_pwd",
            SharedPreferencesHelper.get(NewMoreSettingsActivity.this, "NB-LOGIN-INFO", "loginName") + "is_show_gesurest")
            + "");
        LogUtils.e("------show_ge初始化开关的状态reustView----", SharedPreferencesHelper.getValueBoolean("gestures_pwd",
            SharedPreferencesHelper.get(NewMoreSettingsActivity.this, "NB-LOGIN-INFO", "loginName") + "is_show_gesurestview")
            + "");
    }

    /**
     * Builds a fresh confirmation dialog whose OK button runs logoutclick. Both texts come from
     * the language lookup.
     */
    private void logout_dialog() {
        unLoginDialog = new UnLoginDialog(NewMoreSettingsActivity.this);
        unLoginDialog.setMessageTv(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "back_unlogin"));
        unLoginDialog.setOkButtonText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "m_sure"));
        unLoginDialog.setCancelEnable(false);
        unLoginDialog.setSubUpdateOnClick(logoutclick);
        unLoginDialog.show();
    }

    /**
     * The order is to dismiss the dialog, ask XMPP to stop, and then tell the server. The server
     * call does not wait for the service to stop.
     */
    private View.OnClickListener logoutclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            unLoginDialog.dismiss();
            stopXmpp();
            postLogout();
        }
    };

    /**
     * Delivers the "action_stop_xmpp" action through startService, so the running service gets it
     * as a start command rather than being stopped outright. postLogout's success path also calls
     * stopService.
     */
    private void stopXmpp() {
        Intent xmpp_intent = new Intent(getApplicationContext(),
            XmppService.class);
        xmpp_intent.setAction("action_stop_xmpp");
        startService(xmpp_intent);
    }

    /**
     * 注销
     */
    public void postLogout() {
        // Sends the login name and session id from the stored login info. It also sends the push
        // registration id from NbookingApp as it stands now, since this method does not refresh it
        // as the request methods do.
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName",
            SharedPreferencesHelper.getLoginName(this));
        ajaxParams.put("JSESSIONIDADMIT",
            SharedPreferencesHelper.getJSESSIONIDADMIT(this));
        ajaxParams.put("deviceToken", NbookingApp.registrationID);
        ajaxParams.put("deviceType", "android");
        String deviceName = CommonUtils.getDevideName(); // 获取设备名 有可能为null
        // CommonUtils.getDevideName may return null, so it becomes an empty string to keep a null
        // out of the posted parameters.
        if (deviceName == null) {
            deviceName = "";
        }
        ajaxParams.put("deviceName", deviceName);
        // The same version string goes out twice, once as a form field and once as a request
        // header.
        ajaxParams.put("version", "1.8");
        FinalHttp fh = new FinalHttp();
        fh.addHeader("version", "1.8");

        fh.post(UrlConstant.LOGOUT_API, ajaxParams,
            new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Goes through mHandler so that the loading window is shown and hidden by
                    // posted messages rather than directly from the callback.
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    mHandler.sendEmptyMessage(2);
                    LogUtils.d("退出登录-API", t);
                    // The parsed success flag, error code and message are handed to
                    // broadcastReceiverCallBack before this method reads the body a second time
                    // with fastjson for its own success check.
                    HashMap<String, Object> apiResult = VolleyHelper
                        .parseApiResultCode(t);
                    broadcastReceiverCallBack((Boolean) apiResult
                        .get("success"), (String) apiResult.get("errorCode"),
                        (String) apiResult.get("msg"));
                    JSONObject res = JSON.parseObject(t);
                    boolean success = res.getBoolean("success");
                    // On success the XMPP service is stopped and the stored loginName and
                    // JSESSIONIDADMIT are blanked. LoginActivity is then started, emptyButExit is
                    // called on the application, a toast is shown, and this activity finishes
                    // last.
                    if (success) {
                        Context applicationContext = getApplicationContext();
                        Intent xmpp_intent = new Intent(applicationContext,
                            XmppService.class);
                        xmpp_intent.setAction("action_stop_xmpp");
                        stopService(xmpp_intent);

                        SharedPreferencesHelper.set(getApplicationContext(),
                            "NB-LOGIN-INFO", "loginName", "");
                        SharedPreferencesHelper.set(getApplicationContext(),
                            "NB-LOGIN-INFO", "JSESSIONIDADMIT", "");
                        Intent intent_login = new Intent(
                            NewMoreSettingsActivity.this, LoginActivity.class);
                        startActivity(intent_login);
                        NbookingApp.getInstance().emptyButExit();
                        Toast.makeText(
                            NewMoreSettingsActivity.this,
                            CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
                                "has_unlogin"), Toast.LENGTH_SHORT)
                            .show();
                        NewMoreSettingsActivity.this.finish();
                    } else {
                        Toast.makeText(
                            NewMoreSettingsActivity.this,
                            CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
                                "login_faild"), Toast.LENGTH_SHORT)
                            .show();
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    mHandler.sendEmptyMessage(2);
                    // The error text depends on CommonUtils.hasNetwork: "network_connect_error"
                    // with no network and "server_error" otherwise.
                    if (!CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                        CommonUtils.showDialog(NewMoreSettingsActivity.this,
                            CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
                                "network_connect_error"));
                    } else {
                        CommonUtils.showDialog(NewMoreSettingsActivity.this,
                            CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
                                "server_error"));
                    }
                    // Even after a failed call, the stored login name and session are blanked and
                    // LoginActivity opens, so the device logs out locally whatever the server did.
                    // This path does not call stopService or finish.
                    SharedPreferencesHelper.set(getApplicationContext(),
                        "NB-LOGIN-INFO", "loginName", "");
                    SharedPreferencesHelper.set(getApplicationContext(),
                        "NB-LOGIN-INFO", "JSESSIONIDADMIT", "");
                    Intent intent_login = new Intent(
                        NewMoreSettingsActivity.this, LoginActivity.class);
                    startActivity(intent_login);
                    NbookingApp.getInstance().emptyButExit();
                }

            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-reads the external cache size each time the screen resumes, so the label follows
            // a cache cleared elsewhere. A failure is only printed.
            chace_num
                .setText(DataCleanManager.getCacheSize(NewMoreSettingsActivity.this
                    .getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTitle.setText(CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
            "menu_more_item_settings"));
        // The JPush SDK's lifecycle hook for resume.
        JPushInterface.onResume(this);
        sendAppView(CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
            "ga_more_settings"));
    }

    /**
     * Builds the left sliding menu. A MenuLeftFragment gets this activity's simple class name as
     * "ActivityName" and is placed into id_left_menu_frame inside the behind view.
     */
    private void initRightMenu() {
        Fragment mFrag = new MenuLeftFragment();
        Bundle args = new Bundle();
        // getClass().getSimpleName() gives the runtime class, so a subclass would pass its own
        // name rather than "NewMoreSettingsActivity".
        args.putString("ActivityName", this.getClass().getSimpleName());
        mFrag.setArguments(args);
        // setBehindContentView must come before the fragment transaction, because
        // id_left_menu_frame only exists once this layout is inflated.
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.id_left_menu_frame, mFrag).commit();
        menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        // TOUCHMODE_MARGIN means a drag opens the menu only from the screen edge, so the settings
        // rows still take normal touches.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.beside_bg);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Fade of 0.35 on a 0 to 1 scale applies to the behind view while the menu slides.
        menu.setFadeDegree(0.35f);
    }

    @Override
    public void closeMenu() {
        menu.showContent();
    }

    /**
     * Opens the agency-switch dialog. Its text is later posted as tgtAgencyId, and on success it
     * is stored as the new loginName.
     */
    private void loginDialog() {
        dialog = new DialogByHu(NewMoreSettingsActivity.this);
        dialog.setTitileText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "write_login_user"));
        dialog.setLeftText(CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
            "dialog_title"));
        dialog.setHint(CommonUtils.curseLanguageVa(NewMoreSettingsActivity.this,
            "write_login_user"));
        // A transparent window background lets the dialog's own layout supply the visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setSubUpdateOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        dialog.show();
    }

    /**
     * Prefills the dialog with the stored login name and keeps the clicked id, final so that the
     * anonymous listener can capture it. Only the three gesture ids lead to a request; any other
     * id makes OK do nothing.
     */
    private void setLoginDialog(final int id) {
        dialogLogin = new DialogLogin(NewMoreSettingsActivity.this);
        dialogLogin.setContentText(SharedPreferencesHelper.get(
            NewMoreSettingsActivity.this, "NB-LOGIN-INFO", "loginName"));
        dialogLogin.setOkButtonText(CommonUtils.curseLanguageVa(
            NewMoreSettingsActivity.this, "m_sure"));
        dialogLogin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLogin.setSubUpdateOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (id) {
                case R.id.gereust_switch:
                    request(R.id.gereust_switch);
                    break;
                case R.id.show_gereustView:
                    request(R.id.show_gereustView);
                    break;
                case R.id.change_gereustPwdLayout:
                    request(R.id.change_gereustPwdLayout);
                    break;
                default:
                    break;
                }
            }
        });
        dialogLogin.show();
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters, two per byte. A
     * null argument throws from getBytes.
     */
    public String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as RuntimeException, so callers never have to
            // handle them.
            throw new RuntimeException("NoSuchAlgorithmException caught!", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1 becomes
            // 255, which gives "ff".
            int i = (b & 0xFF);
            // Values under 16 need a leading zero: byte 0x0A gives i = 10, which is "a" from
            // toHexString and becomes "0a", keeping every byte at two characters.
            if (i < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }

    private void request(final int viewId) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(this.tvBack.getWindowToken(), 0);
        // An empty password shows a toast and returns before any request. The dialog stays open
        // because only onStart dismisses it.
        if (dialogLogin.textVIsEmpty()) {
            CommonUtils.showToast(CommonUtils.curseLanguageVa(
                NewMoreSettingsActivity.this, "please_input_pwd"));
            return;
        }
        // Refreshes the shared push registration id from JPush before posting. postLogout later
        // reads this same static field.
        NbookingApp.registrationID = JPushInterface
            .getRegistrationID(getApplicationContext());
        FinalHttp fh = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.get(
            NewMoreSettingsActivity.this, "NB-LOGIN-INFO", "loginName"));
        // The password is sent as the md5 hex string and never as the typed text.
        ajaxParams.put("password", md5(dialogLogin.pwdTv()));

        fh.addHeader("version", "1.8");
        fh.post(UrlConstant.CHECK_PASSWORD, ajaxParams,
            new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The dialog closes as soon as the request starts, and the loading window is
                    // placed over fragmentContainer.
                    dialogLogin.dismiss();
                    loadingWindow.setMessage(CommonUtils.curseLanguageVa(
                        NewMoreSettingsActivity.this, "logining"));
                    loadingWindow.showOrHiddenWindow(true, fragmentContainer);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // An empty body skips all handling, so nothing changes and only the loading
                    // window is hidden below.
                    if (!TextUtils.isEmpty(t)) {
                        VolleyHelper.parseApiResultCode(t);
                        JSONObject res = JSON.parseObject(t);
                        boolean success = res.getBoolean("success");

                        if (success) {
                            try {
                                // The "data" field must parse into AgencyInfo before afterLogin
                                // runs. A missing or malformed field throws inside the try, which
                                // shows "server_error" and leaves the flags unchanged.
                                AgencyInfo agencyInfo = JSON
                                    .parseObject(res.get("data").toString(),
                                        AgencyInfo.class);
                                afterLogin(viewId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtils.showToast(CommonUtils.curseLanguageVa(
                                    NewMoreSettingsActivity.this, "server_error"));
                            }
                        } else {
                            // On a rejected password the server's message is shown and the same
                            // dialog is shown again, so the user can retry without reopening it.
                            CommonUtils.showToast(res.getString("msg"));
                            dialogLogin.show();
                        }
                    }
                    // Runs after every branch of onSuccess, so the loading window closes whether
                    // or not the password was accepted.
                    loadingWindow.showOrHiddenWindow(false, null);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A transport failure puts the network error text on dialogLogin and hides the
                    // loading window. The gesture settings are left untouched.
                    dialogLogin.showError(CommonUtils.curseLanguageVa(
                        NewMoreSettingsActivity.this, "network_connect_error"));
                    loadingWindow.showOrHiddenWindow(false, null);

                }

            });

    }

    // 网络请求
    private void request() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(this.tvBack.getWindowToken(), 0);
        // Works like request(int) but posts to the agency-switch endpoint. The typed text is sent
        // as tgtAgencyId next to the current login name, and an empty entry stops here with a
        // toast.
        if (dialog.textVIsEmpty()) {
            CommonUtils.showToast(CommonUtils.curseLanguageVa(
                NewMoreSettingsActivity.this, "write_login_user"));
            return;
        }
        NbookingApp.registrationID = JPushInterface
            .getRegistrationID(getApplicationContext());
        FinalHttp fh = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", SharedPreferencesHelper.get(
            NewMoreSettingsActivity.this, "NB-LOGIN-INFO", "loginName"));
        // pwdTv returns the dialog's typed text, and here it carries the target agency id, not a
        // password, so it is not hashed.
        ajaxParams.put("tgtAgencyId", dialog.pwdTv());

        fh.addHeader("version", "1.8");
        fh.post(UrlConstant.switchAgency, ajaxParams,
            new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    dialog.dismiss();
                    loadingWindow.setMessage(CommonUtils.curseLanguageVa(
                        NewMoreSettingsActivity.this, "logining"));
                    loadingWindow.showOrHiddenWindow(true, fragmentContainer);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    if (!TextUtils.isEmpty(t)) {
                        JSONObject res = JSON.parseObject(t);
                        boolean success = res.getBoolean("success");
                        // On success only loginName in NB-LOGIN-INFO is replaced with the typed
                        // value; JSESSIONIDADMIT is left as it was.
                        if (success) {
                            SharedPreferencesHelper
                                .set(NewMoreSettingsActivity.this,
                                    "NB-LOGIN-INFO", "loginName",
                                    dialog.pwdTv());
                            CommonUtils.showToast(CommonUtils.curseLanguageVa(
                                NewMoreSettingsActivity.this,
                                "qr_scan_login_success"));
                        } else {
                            // On refusal the server message is shown, the dialog reopens for
                            // another try, and a second toast gives the localized failure text.
                            CommonUtils.showToast(res.getString("msg"));
                            dialog.show();
                            CommonUtils.showToast(CommonUtils.curseLanguageVa(
                                NewMoreSettingsActivity.this,
                                "qr_scan_login_fail"));
                        }

                    }
                    loadingWindow.showOrHiddenWindow(false, null);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A transport failure sets the error on the dialog, closes the loading window
                    // and shows the failure toast; the stored login info is left as it was.
                    dialog.showError(CommonUtils.curseLanguageVa(
                        NewMoreSettingsActivity.this, "network_connect_error"));
                    loadingWindow.showOrHiddenWindow(false, null);
                    CommonUtils.showToast(CommonUtils.curseLanguageVa(
                        NewMoreSettingsActivity.this, "qr_scan_login_fail"));
                }

            });

    }

    /**
     * Runs only after the password check succeeds. Both switch ids go to showImamgeState to flip
     * their flag, and the change-password row opens SetGesturesPwdActivity.
     */
    private void afterLogin(int viewId) {
        switch (viewId) {
        case R.id.gereust_switch:
            showImamgeState(viewId);
            break;
        case R.id.show_gereustView:
            showImamgeState(viewId);
            break;
        case R.id.change_gereustPwdLayout:
            // The static flag is set before the intent is sent, the same way as when the lock is
            // turned on. The screen is started for a result with request code 0.
            SetGesturesPwdActivity.isFromNewSettingToIn = true;
            Intent intent = new Intent();
            intent.setClass(NewMoreSettingsActivity.this, SetGesturesPwdActivity.class);
            startActivityForResult(intent, 0);
            break;
        default:
            break;
        }
    }
}
