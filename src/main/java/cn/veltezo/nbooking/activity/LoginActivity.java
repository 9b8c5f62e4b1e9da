/*
 * Runs the sign-in screen. On creation it moves old gesture-lock preferences into the encrypted
 * database, then either forwards a user with a saved session straight on or builds the form.
 * Password sign-in (login) and phone/code sign-in (mettingLogin) both post device details, and
 * afterLogin handles both replies: it stores the account profile and push settings in shared
 * preferences and picks the next screen from the gesture-lock state. A failed reply can set
 * securityFlag to 1, which shows an image code that loginByHu then requires and login sends.
 * onClick also slides between the two panels, runs the code-resend countdown and opens a
 * consultation chat.
 */
package cn.veltezo.nbooking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.db.DBCipherManager;
import cn.veltezo.nbooking.db.InformationHomelHelper;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.entity.AgencyInfo;
import cn.veltezo.nbooking.model.entity.ConferencetimePack;
import cn.veltezo.nbooking.model.jsonBean.CreateRoomBean;
import cn.veltezo.nbooking.service.XmppService;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;
import cn.veltezo.nbooking.view.LoadingPopuWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView cooperationConsultationTV;
    private EditText loginNameET;
    private EditText loginPasswordET;
    /**
     * Header view; setRequestDomainURL attaches its tap and long-press handlers to it.
     */
    private View backgroundLayout;
    private Button mLoginButton;
    private String TAG = LoginActivity.class.getSimpleName();
    /**
     * Launch intent, kept so its data URI can be forwarded to whichever screen follows this one.
     */
    private Intent mIntent;
    /**
     * One HTTP client shared by every request made from this screen.
     */
    FinalHttp finalHttp = new FinalHttp();
    private Context context;
    private ImageView mMeetingIcon;
    /**
     * The password panel and the phone-code panel; onClick slides them horizontally by width.
     */
    private View mRlLogin, mRlMeetingLogin;
    private Button mMeetingLoginBtn;
    private Button mNormalBtn;
    private Button mObtainCodeBtn;
    private EditText mPhoneInfo;
    private EditText mCodeInfo;
    /**
     * Screen width, read once when the activity object is built and used as the slide distance.
     * For example, a width of 1080 moves the password panel from 0 to -1080 while the meeting
     * panel moves from 1080 to 0.
     */
    int width = NbookingApp.getWidth();
    /**
     * Stays 0 until a failed sign-in reply carries securityFlag. A value of 1 shows the image-code
     * row, makes loginByHu demand a code and makes login send it.
     */
    private int securityFlag;
    private EditText loginVerifyET;
    private ImageView mVerifyImage;
    private RelativeLayout llVerify;
    private TextView tvVerfiy;
    private LoadingPopuWindow loadingWindow;
    private ProgressBar mVerifyProgress;
    /**
     * Seconds left in the resend countdown. The request callback sets it to 60 or -1, and the
     * countdown runnable shows it and decrements it.
     */
    int time = 0;
    private boolean flag = false;
    /**
     * Static, so another screen can set it before this one is created. When true, onCreate skips
     * auto-forwarding and shows the form even if a session is saved.
     */
    public static boolean isRetuenFormPwnAct = false;

    public static void setRetuenFormPwnAct(boolean retuenFormPwnAct) {
        isRetuenFormPwnAct = retuenFormPwnAct;
    }

    /**
     * Reads a string from the named preference file, with the empty string when the key is
     * missing.
     */
    private String getSheredPre(String key, String value) {
        return SharedPreferencesHelper.getSharePreferences(key, LoginActivity.this).getString(value, "");

    }

    /**
     * A missing boolean reads as true, so the migration treats a switch that was never stored as
     * on.
     */
    private boolean getSheredPreBool(String key, String value) {
        return SharedPreferencesHelper.getSharePreferences(key, LoginActivity.this).getBoolean(value, true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old gesture preference file; if it exists, its values are copied into the database
        // once. Deleting it afterwards keeps later launches from repeating the copy.
        File file = new File("/data/data/cn.veltezo.nbooking.activity/shared_prefs/gestures_pwd.xml");
        // 旧版手势密码配置文件迁移到加密数据库
        if (file.exists()) {
            DBCipherManager.getInstance().openDb();
            // Each preference key is the saved login name plus a suffix; for name "abc" the error
            // count is read from "abcpwd_error_num". The two switches are stored as the strings
            // "true" or "false".
            DBCipherManager.getInstance().insertLineDataInGesturesTable(
                    getSheredPreBool("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName") + "is_show_gesurest") + "",
                    getSheredPre("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName")), getSheredPre("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName") + "pwd_error_num"),
                    getSheredPreBool("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName") + "is_show_gesurestview") + "",
                    getSheredPre("NB-LOGIN-INFO", "loginName"));
            DBCipherManager.getInstance().closeDb();
            file.delete();
        }
        mIntent = getIntent();
        String name = SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName");
        // 获取保存的用户请求标识JSESSIONIDADMIT
        String JSESSIONIDADMIT = SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "JSESSIONIDADMIT");

        LogUtils.e("-----onCreateLogin-----", "-----onCreateLogin-----");
        // Clears the saved vendor filter of the order search each time this screen is created.
        SharedPreferencesHelper.set(this, "order_search_data", "vendor_id", "");
        isFormLoginA = false;
        // 判读版本是否修改，升级完成之前不让直接跳入输入手势的界面，只有修改密码的时候可以直接有保存的用户名密码，走原来的流程
        LogUtils.e("---getVersionName----", CommonUtils.getVersionName());
        // If the stored version name is empty or differs from the current one, it is recorded and
        // the form is shown, so the first launch after an install or upgrade never auto-forwards.
        // If the user is returning from the password screen, or the name or session is missing,
        // the version is also recorded and the form shown. Only in the remaining case does
        // verifyLogin run.
        if (TextUtils.isEmpty(SharedPreferencesHelper.get(LoginActivity.this, "version_code", "version_name"))
                || !SharedPreferencesHelper.get(LoginActivity.this, "version_code", "version_name").equals(CommonUtils.getVersionName())) {
            SharedPreferencesHelper.set(LoginActivity.this, "version_code", "version_name", CommonUtils.getVersionName());
        } else if (isRetuenFormPwnAct || TextUtils.isEmpty(name) || TextUtils.isEmpty(JSESSIONIDADMIT)) {
            SharedPreferencesHelper.set(LoginActivity.this, "version_code", "version_name", CommonUtils.getVersionName());
        } else {
            // verifyLogin starts another screen and calls finish(). finish() does not return from
            // onCreate, so the view setup below still runs.
            verifyLogin();
        }

        // requestWindowFeature has to run before setContentView, which is why the title is removed
        // here before the layout is set.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.login_new);
        context = this;
        cooperationConsultationTV = (TextView) findViewById(R.id.cooperation_consultation);
        cooperationConsultationTV.setOnClickListener(this);
        mMeetingIcon = (ImageView) findViewById(R.id.meeting_icon);
        mMeetingIcon.setOnClickListener(this);
        mRlLogin = findViewById(R.id.rl_login);
        mRlMeetingLogin = findViewById(R.id.rl_meeting_login);
        mMeetingLoginBtn = (Button) findViewById(R.id.meeting_login_btn);
        mMeetingLoginBtn.setOnClickListener(this);
        mNormalBtn = (Button) findViewById(R.id.normal_icon);
        mNormalBtn.setOnClickListener(this);
        mObtainCodeBtn = (Button) findViewById(R.id.obtain_code_btn);
        mObtainCodeBtn.setOnClickListener(this);
        mPhoneInfo = (EditText) findViewById(R.id.phone_info);
        mCodeInfo = (EditText) findViewById(R.id.code_info);
        backgroundLayout = findViewById(R.id.login_head);
        loginNameET = (EditText) findViewById(R.id.login_id);
        loginPasswordET = (EditText) findViewById(R.id.login_password);
        loginVerifyET = (EditText) findViewById(R.id.verify_info);
        mVerifyImage = (ImageView) findViewById(R.id.verify_image);
        mVerifyProgress = (ProgressBar) findViewById(R.id.verify_loading);
        tvVerfiy = (TextView) findViewById(R.id.tv_verify);
        llVerify = (RelativeLayout) findViewById(R.id.ll_verify);
        loadingWindow = new LoadingPopuWindow(this);

        // 登陆按钮 绑定事件
        mLoginButton = (Button) findViewById(R.id.login_submit);

        // The label text comes from the curseLanguageVa lookup, as do the dialog messages used
        // below.
        mLoginButton.setText(CommonUtils.curseLanguageVa(this, "login_submit"));

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loginByHu();

            }
        });

        mVerifyImage.setOnClickListener(this);
        // Asks the server, with an empty loginName, whether the meeting sign-in is offered right
        // now. The failure callback does nothing, so the meeting icon keeps its layout visibility.
        AjaxParams mParams = new AjaxParams(true);
        mParams.put("loginName", "");
        finalHttp.get(UrlConstant.conferenceTime, mParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                try {
                    ConferencetimePack conferencetime = JSON.parseObject(s, ConferencetimePack.class);
                    // When the server reports 1, the icon pops in. Both axes scale from 0 to 1
                    // over 500 ms with a bounce, starting 500 ms after the reply, and the icon is
                    // made visible only when the animation starts, at scale 0.
                    if (conferencetime.getData().getIsConferencetime() == 1) {
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mMeetingIcon, "scaleX", 0f, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mMeetingIcon, "scaleY", 0f, 1f);
                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(500);
                        animatorSet.setInterpolator(new BounceInterpolator());
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                mMeetingIcon.setVisibility(View.VISIBLE);
                            }
                        });
                        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animatorSet.start();
                            }
                        }, 500);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FabricHelper.logException(e);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
        // Nothing before this line assigns securityFlag, so it still holds 0 and the code row
        // starts hidden. afterLogin repeats this same choice once a reply supplies the flag.
        if (securityFlag == 1) {
            // 显示登录验证码界面
            queryVerifyImage();
            tvVerfiy.setVisibility(View.VISIBLE);
            llVerify.setVisibility(View.VISIBLE);
        } else {
            tvVerfiy.setVisibility(View.GONE);
            llVerify.setVisibility(View.GONE);
        }
        // The keyboard's send action or the Enter key submits the form. A hardware Enter produces
        // both a down and an up event, and only ACTION_DOWN (or an IME action with a null event)
        // submits, so one press calls loginByHu once. Returning false leaves other actions to
        // default handling.
        loginVerifyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        loginByHu();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Checks the name, then the password, then the code, and the first empty one shows a dialog
     * and stops. The code is required only when securityFlag is 1, but its text is always passed
     * to login.
     */
    public void loginByHu() {
        if (TextUtils.isEmpty(loginNameET.getText().toString())) {
            CommonUtils.showDialog(LoginActivity.this, CommonUtils.curseLanguageVa(context, "please_input_name"));
            return;
        } else if (TextUtils.isEmpty(loginPasswordET.getText().toString())) {
            CommonUtils.showDialog(LoginActivity.this, CommonUtils.curseLanguageVa(context, "please_input_pwd"));
            return;
        } else if (securityFlag == 1 && TextUtils.isEmpty(loginVerifyET.getText().toString())) {
            CommonUtils.showDialog(LoginActivity.this, CommonUtils.curseLanguageVa(context, "please_input_verify"));
            return;
        } else {
            login(loginNameET.getText().toString(), loginPasswordET.getText().toString(), loginVerifyET.getText().toString());
        }
    }

    private void queryVerifyImage() {
        // The path is fixed, so each download overwrites the previous image; onSuccess decodes
        // this path rather than the File it receives.
        final String target = getExternalCacheDir() + "/verify.jpg";
        finalHttp.download(UrlConstant.queryValidateImage, target, new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                mVerifyProgress.setVisibility(View.GONE);
                mVerifyImage.setVisibility(View.VISIBLE);
                mVerifyImage.setImageBitmap(BitmapFactory.decodeFile(target));
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mVerifyProgress.setVisibility(View.GONE);
                mVerifyImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                mVerifyImage.setVisibility(View.GONE);
                mVerifyProgress.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the phone number as loginName and the SMS code as password to the meeting endpoint;
     * verifyCode is not used. Unlike login, it sends no security field and does not stop the chat
     * service. The reply takes the same path through broadcastReceiverCallBack and afterLogin.
     */
    private void mettingLogin(final String loginName, final String password, String verifyCode) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginButton.getWindowToken(), 0);

        // 获取push RegistrationID
        final String deviceToken = NbookingApp.registrationID = JPushInterface.getRegistrationID(getApplicationContext());

        AjaxParams params = new AjaxParams(true);
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("deviceType", "android");
        params.put("deviceName", CommonUtils.getDevideName());
        params.put("deviceToken", deviceToken);
        // A fixed API version "1.8" is sent alongside the app's own version name.
        params.put("version", "1.8");
        params.put("appVersion", CommonUtils.getVersionName());

        finalHttp.post(UrlConstant.MEETING_LOGIN_API, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading window opened here is dismissed in both onSuccess and onFailure,
                // including when the body is empty.
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "logining"));
                sendEvent(getResources().getString(R.string.ga_login_page), getResources().getString(R.string.ga_do_login), "", 0);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An empty body only dismisses the loading window. Otherwise success, errorCode
                // and msg are passed to broadcastReceiverCallBack, and the same text is parsed
                // again for afterLogin.
                if (!TextUtils.isEmpty(s)) {
                    HashMap<String, Object> resultMap = VolleyHelper.parseApiResultCode(s);
                    broadcastReceiverCallBack((Boolean) resultMap.get("success"), (String) resultMap.get("errorCode"), (String) resultMap.get("msg"));
                    JSONObject responseJson = JSON.parseObject(s);
                    afterLogin(responseJson);
                }
                DialogHelper.dismissLoadingWindow();
            }

            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CommonUtils.showDialog(LoginActivity.this, "" + CommonUtils.curseLanguageVa(context, "network_connect_error"));
                DialogHelper.dismissLoadingWindow();
            };

        });

    }

    /**
     * Password sign-in; the request matches mettingLogin apart from the endpoint and the optional
     * security field.
     */
    private void login(final String loginName, String password, String verifyCode) {

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginButton.getWindowToken(), 0);

        // 获取push RegistrationID
        final String deviceToken = NbookingApp.registrationID = JPushInterface.getRegistrationID(getApplicationContext());

        AjaxParams params = new AjaxParams(true);
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("deviceType", "android");
        params.put("deviceName", CommonUtils.getDevideName());
        params.put("deviceToken", deviceToken);
        params.put("version", "1.8");
        params.put("appVersion", CommonUtils.getVersionName());
        if (securityFlag == 1) {
            // The code is sent only when securityFlag is 1; a null or empty code is sent as the
            // empty string.
            params.put("security", TextUtils.isEmpty(verifyCode) ? "" : verifyCode);
        }

        finalHttp.post(UrlConstant.LOGIN_API, params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoadingWindow(context, CommonUtils.curseLanguageVa(context, "logining"));
                sendEvent(getResources().getString(R.string.ga_login_page), getResources().getString(R.string.ga_do_login), "", 0);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s)) {
                    // The chat service is stopped with action_stop_xmpp before the reply is
                    // handled, ahead of afterLogin storing the account data.
                    Intent socketService = new Intent(getApplicationContext(), XmppService.class);
                    socketService.setAction("action_stop_xmpp");
                    stopService(socketService);
                    HashMap<String, Object> resultMap = VolleyHelper.parseApiResultCode(s);
                    broadcastReceiverCallBack((Boolean) resultMap.get("success"), (String) resultMap.get("errorCode"), (String) resultMap.get("msg"));
                    JSONObject responseJson = JSON.parseObject(s);
                    afterLogin(responseJson);
                }
                DialogHelper.dismissLoadingWindow();
            }

            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CommonUtils.showDialog(LoginActivity.this, "" + CommonUtils.curseLanguageVa(context, "network_connect_error"));
                DialogHelper.dismissLoadingWindow();
            };

        });

    }

    /**
     * Handles both sign-in replies. On success it stores the profile, push rates and navigation
     * target, then finishes. On failure it reads securityFlag, clears the secret fields and shows
     * or hides the image code, and the activity stays open.
     */
    private void afterLogin(JSONObject responseJson) {
        if (responseJson.getBoolean("success")) {
            AgencyInfo agencyInfo = null;
            try {
                // If data cannot be parsed, a dialog is shown and the method returns before
                // anything is stored or any screen is started.
                agencyInfo = JSON.parseObject(responseJson.get("data").toString(), AgencyInfo.class);
            } catch (Exception e) {
                FabricHelper.logException(e);
                CommonUtils.showDialog(LoginActivity.this, "系统异常");
                return;
            }

            SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName");
            // Each value is stored as a string. Appending "" turns numbers into their text form
            // and a null object into "null".
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "loginName", agencyInfo.getLoginName());
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "name", agencyInfo.getName());
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "fullName", agencyInfo.getFullName());
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "JSESSIONIDADMIT", agencyInfo.getJSESSIONIDADMIT());
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "isAdmin", agencyInfo.getIsAdmin());
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "askOrder", agencyInfo.getAskOrder() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "gtOrder", agencyInfo.getGtOrder() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "complaintOrder", agencyInfo.getComplaintOrder() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "gtProduct", agencyInfo.getGtProduct() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "placeholder", agencyInfo.getPlaceholder() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "onlineOffline", agencyInfo.getOnlineOffline() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "backPosition", agencyInfo.getBackPosition() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "hotelRes", agencyInfo.getHotelResource() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "IndependenTravelConfirm", agencyInfo.getIndependenTravelConfirm() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "planeRes", agencyInfo.getPlaneResource() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "packetRes", agencyInfo.getPackgeResource() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "prepayTicketOrder", agencyInfo.getPrePaidTicket() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "orderComments", agencyInfo.getOrderComments() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "diagramData", agencyInfo.getDiagramData() + "");
            SharedPreferencesHelper.set(LoginActivity.this, "NB-LOGIN-INFO", "workformLoss", agencyInfo.getWorkformLoss() + "");

            // The ask push rate is fixed at "1", while the other five rates are copied from the
            // server map by key.
            Map<String, String> pushDatas = agencyInfo.getPushState();
            SharedPreferencesHelper.set(LoginActivity.this, "NB-NOTIFICATION-SETTINGS", "ask_pushRateType", "1"); // 默认为
            // 即时推送
            SharedPreferencesHelper.set(LoginActivity.this, "NB-NOTIFICATION-SETTINGS", "confirm_pushRateType", pushDatas.get("gt"));
            SharedPreferencesHelper.set(LoginActivity.this, "NB-NOTIFICATION-SETTINGS", "complaint_pushRateType", pushDatas.get("complain"));
            SharedPreferencesHelper.set(LoginActivity.this, "NB-NOTIFICATION-SETTINGS", "diyConfirm_pushRateType", pushDatas.get("independenTravel"));
            SharedPreferencesHelper.set(LoginActivity.this, "NB-NOTIFICATION-SETTINGS", "prepayTicket_pushRateType", pushDatas.get("preTicketConfirm"));
            SharedPreferencesHelper.set(LoginActivity.this, "NB-NOTIFICATION-SETTINGS", "placeholder_pushRateType", pushDatas.get("placeholder"));

            // 登陆成功之后查询本地信息记录，删除信息。
            if (InformationHomelHelper.getAllValue() == null || InformationHomelHelper.getAllValue().size() <= 0) {
            } else {
                InformationHomelHelper.detelAllValue();
            }

            EditText passwordDuiying = (EditText) findViewById(R.id.login_password);

            // The login name is read back from preferences, so it is the one just stored. If the
            // gesture switch is off, or it is on and a gesture password exists for that name,
            // MainActivity follows. Otherwise SetGesturesPwdActivity follows. Unlike verifyLogin,
            // a fresh sign-in with a saved gesture skips PwdLoginActivity.
            if (!SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName") + "is_show_gesurest")) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                // A data URI from the launch intent is forwarded, and the new task is requested
                // only in that case.
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                passwordDuiying.setText("");
            } else if (!TextUtils.isEmpty(SharedPreferencesHelper.get(LoginActivity.this, "gestures_pwd", SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName")))) {

                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                passwordDuiying.setText("");

            } else {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, SetGesturesPwdActivity.class);
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                passwordDuiying.setText("");
            }
            // The sign-in screen closes after the next screen is started, so back does not return
            // to it.
            finish();
        } else {
            // fastjson's getInteger returns null when securityFlag is absent. Unboxing that null
            // throws, the exception is caught, and the previous flag value is kept.
            JSONObject data = JSON.parseObject(responseJson.get("data").toString());
            try {
                securityFlag = data.getInteger("securityFlag");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((EditText) findViewById(R.id.login_password)).setText("");
            loginVerifyET.setText("");
            if (securityFlag == 1) {
                // 显示登录验证码界面
                queryVerifyImage();
                tvVerfiy.setVisibility(View.VISIBLE);
                llVerify.setVisibility(View.VISIBLE);
            } else {
                tvVerfiy.setVisibility(View.GONE);
                llVerify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards a user with a saved name and session without a request; onCreate calls it only when
     * both are present. It reports a screen view, and the guard below leaves both values needing
     * content.
     */
    private void verifyLogin() {

        sendAppView(getResources().getString(R.string.ga_login_page));

        // 获取用户信息进行登陆后跳转
        String loginName = SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName");
        // 获取保存的用户请求标识JSESSIONIDADMIT
        String JSESSIONIDADMIT = SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "JSESSIONIDADMIT");
        String fullName = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "fullName");

        if (loginName == null || loginName.length() == 0 || JSESSIONIDADMIT == null || JSESSIONIDADMIT.length() == 0) {
        } else {
            // The crash reporter's user becomes the name and full name joined by "#", for example
            // "abc#ABC".
            FabricHelper.setUserName(loginName + "#" + fullName);
            // 获取保存的手势错误密码次数
            String gestures_pwd_error_num = SharedPreferencesHelper.get(LoginActivity.this, "gestures_pwd", SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName") + "pwd_error_num");
            LogUtils.e("------gereust校验登录信息switch----", SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName")
                    + "is_show_gesurest") + "");
            LogUtils.e("------show_ge校验登录信息reustView----", SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName")
                    + "is_show_gesurestview") + "");
            // If the gesture switch is off, MainActivity follows, with the data URI and the
            // new-task flag. If the switch is on but no gesture password is saved,
            // SetGesturesPwdActivity follows, with the data URI only. If a gesture exists and the
            // count is empty or at least 0 (for example "3"), PwdLoginActivity follows. A negative
            // count such as "-1" starts nothing.
            if (!SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName") + "is_show_gesurest")) {
                Intent intentAfterLogin = new Intent(LoginActivity.this, MainActivity.class);
                if (mIntent.getData() != null) {
                    intentAfterLogin.setData(mIntent.getData());
                    intentAfterLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intentAfterLogin);
            } else if (TextUtils.isEmpty(SharedPreferencesHelper.get(LoginActivity.this, "gestures_pwd",
                    SharedPreferencesHelper.get(LoginActivity.this, "NB-LOGIN-INFO", "loginName")))) {
                Intent intentAfterLogin = new Intent(LoginActivity.this, SetGesturesPwdActivity.class);
                if (mIntent.getData() != null) {
                    intentAfterLogin.setData(mIntent.getData());
                }
                startActivity(intentAfterLogin);
            } else if (TextUtils.isEmpty(gestures_pwd_error_num)
                    || !TextUtils.isEmpty(gestures_pwd_error_num) && Integer.valueOf(gestures_pwd_error_num) >= 0) {
                // 已经设置手势并且密码在允许范围内
                Intent intent = new Intent(LoginActivity.this, PwdLoginActivity.class);
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                }
                startActivity(intent);
            }
        }
        // Runs on every path, so this activity closes even when no next screen was started.
        finish();

    }

    /**
     * 屏蔽物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press opens the home screen instead of closing this activity, so it stays
        // in the task. A repeat count of 0 ignores auto-repeat while the key is held, and other
        // keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A tap on the header shows the push registration ID. A long press stops the chat service and
     * then offers four hosts to switch all request URLs to.
     */
    private void setRequestDomainURL() {
        backgroundLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String did = NbookingApp.registrationID;
                Toast.makeText(context, "设备RID: " + did, Toast.LENGTH_LONG).show();
            }
        });

        backgroundLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(final View v) {
                Intent socketService = new Intent(getApplicationContext(), XmppService.class);
                socketService.setAction("action_stop_xmpp");
                stopService(socketService);

                new AlertDialog.Builder(v.getContext()).setTitle("Select Host")
                        .setItems(new String[]{"sst环境", "www.travel.example", "sit环境", "灰度"}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Each choice first replaces the current DOMAIN text in every
                                // UrlConstant field, then the chat host text, then saves the new
                                // domain under APP_SYS_INFO/DOMAIN. The toast shows the chosen
                                // index.
                                switch (which) {
                                    case 3:
                                        resetDomainURL(UrlConstant.DOMAIN, "http://10.41.10.14:80/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "10.40.187.24");
                                        SharedPreferencesHelper.set(LoginActivity.this.context, "APP_SYS_INFO", "DOMAIN", "http://10.41.10.14:80/noah");
                                        break;
                                    case 2:
                                        resetDomainURL(UrlConstant.DOMAIN, "http://api.sit-env.example/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "10.10.32.208");
                                        SharedPreferencesHelper.set(LoginActivity.this.context, "APP_SYS_INFO", "DOMAIN", "http://api.sit-env.example/noah");
                                        break;
                                    case 1:
                                        resetDomainURL(UrlConstant.DOMAIN, "https://www.travel.example/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "chat.travel.example");
                                        SharedPreferencesHelper.set(LoginActivity.this.context, "APP_SYS_INFO", "DOMAIN", "https://www.travel.example/noah");
                                        break;
                                    case 0:
                                        resetDomainURL(UrlConstant.DOMAIN, "http://api.sst-env.example/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "10.10.30.141");
                                        SharedPreferencesHelper.set(LoginActivity.this.context, "APP_SYS_INFO", "DOMAIN", "http://api.sst-env.example/noah");
                                        break;
                                    default:
                                        resetDomainURL(UrlConstant.DOMAIN, "");
                                        SharedPreferencesHelper.set(LoginActivity.this.context, "APP_SYS_INFO", "DOMAIN", "");
                                        break;
                                }
                                Toast.makeText(context, "请求域名设置成功" + which, Toast.LENGTH_LONG).show();
                            }

                        }).show();
                return true;
            }
        });
    }

    /**
     * Walks every public field of UrlConstant found by getFields, replaces each occurrence of
     * oldString with newString in the field's string value, and writes it back. For static fields,
     * get and set ignore their object argument, so the field name passed there has no effect. For
     * example, with old "D1" and new "D2", a field holding "D1/login" becomes "D2/login". Any
     * exception ends the loop, and fields already rewritten keep their new values.
     */
    private void resetDomainURL(String oldString, String newString) {
        UrlConstant.class.getModifiers();
        // 通过反射替换UrlConstant中所有公开字段里的域名
        try {
            Field[] fields = Class.forName("cn.veltezo.nbooking.constant.UrlConstant").getFields();
            for (Field field : fields) {

                String value = field.get(field.getName()).toString().replace(oldString, newString);
                field.set(field.getName(), value);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cooperation_consultation:
                openCooperationConsultation();
                break;
            case R.id.meeting_icon:
                // Slides the password panel left by one screen width while the meeting panel
                // enters from the right, both over 500 ms. The meeting panel is made visible at
                // the start so it can be seen as it slides in.
                final ObjectAnimator animatorX = ObjectAnimator.ofFloat(mRlLogin, "translationX", 0f, -width);
                ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(mRlMeetingLogin, "translationX", width, 0f);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(500);
                set.playTogether(animatorX, animatorX2);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mRlMeetingLogin.setVisibility(View.VISIBLE);
                    }
                });
                set.start();
                break;
            case R.id.meeting_login_btn:
                // The phone is checked before the code, and return leaves onClick at the first
                // empty field.
                String phone = mPhoneInfo.getText().toString();
                String code = mCodeInfo.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showDialog(LoginActivity.this, getResources().getString(R.string.phone_required));
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    CommonUtils.showDialog(LoginActivity.this, getResources().getString(R.string.code_required));
                    return;
                } else {
                    mettingLogin(phone, code, null);
                }
                break;
            case R.id.normal_icon:
                // The reverse slide hides the meeting panel only at the end, after it has left the
                // screen.
                ObjectAnimator normalAnimatorX = ObjectAnimator.ofFloat(mRlLogin, "translationX", -width, 0f);
                ObjectAnimator normalAnimatorX2 = ObjectAnimator.ofFloat(mRlMeetingLogin, "translationX", 0f, width);
                AnimatorSet setNormal = new AnimatorSet();
                setNormal.setDuration(500);
                setNormal.playTogether(normalAnimatorX, normalAnimatorX2);
                setNormal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRlMeetingLogin.setVisibility(View.GONE);
                    }
                });
                setNormal.start();
                break;
            case R.id.obtain_code_btn:
                String codePhone = mPhoneInfo.getText().toString();
                if (TextUtils.isEmpty(codePhone)) {
                    CommonUtils.showDialog(LoginActivity.this, getResources().getString(R.string.phone_required));
                    return;
                }
                // The button is disabled with an "obtaining" label right away, so repeated taps
                // send no further requests until the reply restarts the countdown.
                mObtainCodeBtn.setText(getResources().getString(R.string.obtaining));
                mObtainCodeBtn.setEnabled(false);
                // 验证码倒计时，time小于0时恢复按钮
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (time < 0) {
                            mObtainCodeBtn.setEnabled(true);
                            mObtainCodeBtn.setTextColor(getResources().getColor(R.color.global_main_color));
                            mObtainCodeBtn.setText(getResources().getString(R.string.obtain));
                        } else {
                            mObtainCodeBtn.setEnabled(false);
                            mObtainCodeBtn.setTextColor(getResources().getColor(R.color.white_trans));
                            mObtainCodeBtn.setText(String.format(getResources().getString(R.string.re_obtain_code), time-- + ""));
                            mHandler.postDelayed(this, 1000);
                        }
                    }
                };
                AjaxParams paramsObtain = new AjaxParams(true);
                paramsObtain.put("phoneNumber", codePhone);

                finalHttp.get(UrlConstant.vertificationCode, paramsObtain, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // A rejected request shows the server message and sets time to -1, so the
                        // first run restores the button at once. Success starts the countdown at
                        // 60, and a network failure restores the button like a rejection.
                        if (!jsonObject.getBoolean("success")) {
                            CommonUtils.showDialog(context, jsonObject.getString("msg"));
                            time = -1;
                            mHandler.post(runnable);
                        } else {
                            time = 60;
                            mHandler.post(runnable);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        time = -1;
                        mHandler.post(runnable);
                    }
                });
                break;
            case R.id.verify_image:
                queryVerifyImage();
                break;
        }
    }

    /**
     * Starts the chat service twice, first with action_init and then with action_start_xmpp and
     * the consultation flag, then opens a guest consultation room. The room ID is cached under a
     * key that includes the current DOMAIN, so after a host switch the key differs and a new room
     * is requested.
     */
    public void openCooperationConsultation() {
        Intent intent = new Intent(getApplicationContext(), XmppService.class);
        intent.setAction("action_init");
        startService(intent);
        Intent intentStartXmpp = new Intent(getApplicationContext(), XmppService.class);
        intentStartXmpp.putExtra("isCooperationConsultation", true);
        intentStartXmpp.setAction("action_start_xmpp");
        startService(intentStartXmpp);
        ObjectParams params = new ObjectParams();
        params.put("loginName", "agency-cooperator");
        params.put("name", "agency-cooperator");
        params.put("mucRoomType", "6");
        params.put("email", "");
        String roomId = SharedPreferencesHelper.getValueStr("xmpp_info", "Key_tourist_login_xmpp_roomid" + UrlConstant.DOMAIN);
        if (!TextUtils.isEmpty(roomId)) {
            Intent chatIntent = new Intent(context, OnlineConsultationDetailActivity.class);
            // The cached ID is parsed with Integer.valueOf, and the room name prefixes it; ID 42
            // gives "nbmucroom_42". A cached room always opens with create_room true.
            chatIntent.putExtra("room_id", Integer.valueOf(roomId));
            chatIntent.putExtra("create_room", true);
            chatIntent.putExtra("cooperation_consultation", true);
            chatIntent.putExtra("room_name", "nbmucroom_" + Integer.valueOf(roomId));
            startActivity(chatIntent);
        } else {
            finalHttp.get(UrlConstant.createConsultRoomByTourist, params, new AjaxCallBack<String>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                    if (!TextUtils.isEmpty(s)) {
                        try {
                            CreateRoomBean bean = JSON.parseObject(s, CreateRoomBean.class);
                            if (bean.getSuccess()) {
                                // The ID is saved before the chat opens so later taps reuse the
                                // room, and create_room carries the server's isNew flag.
                                SharedPreferencesHelper.saveShareValueStr("xmpp_info", "Key_tourist_login_xmpp_roomid" + UrlConstant.DOMAIN, bean.getData().getRoomID() + "");
                                Intent chatIntent = new Intent(context, OnlineConsultationDetailActivity.class);
                                chatIntent.putExtra("room_id", bean.getData().getRoomID());
                                chatIntent.putExtra("create_room", bean.getData().getIsNew());
                                chatIntent.putExtra("cooperation_consultation", true);
                                chatIntent.putExtra("room_name", "nbmucroom_" + bean.getData().getRoomID());
                                startActivity(chatIntent);
                            } else {
                                // An unsuccessful reply shows its message. Parse errors are
                                // printed and reported, and an empty body does nothing.
                                CommonUtils.showDialog(LoginActivity.this, bean.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            FabricHelper.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure shows the generic connection error dialog and opens no
                    // chat.
                    CommonUtils.showDialog(LoginActivity.this, "" + CommonUtils.curseLanguageVa(getApplicationContext(), "network_connect_error"));

                }
            });
        }

    }

}
