/*
 * Drives the app's launch screen: onCreate copies any gesture-password preferences file into the
 * encrypted database, settles the UI language and requests string updates, then plays an intro
 * animation whose end posts startLoginPage. That runnable either auto-logs in through verifyLogin,
 * which routes to the main, gesture-setup or gesture-unlock screen, or reveals the login form. The
 * form offers account login, an SMS-code meeting login and a guest consultation chat; both logins
 * post to the server and meet in afterLogin, which stores the returned profile and permissions in
 * preferences, routes onward and finishes. securityFlag, set from a failed login response, decides
 * whether an image verification code is shown and sent.
 */
package cn.veltezo.nbooking.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import cn.veltezo.nbooking.model.jsonBean.LanguageBean;
import cn.veltezo.nbooking.service.WriteDataToSpService;
import cn.veltezo.nbooking.service.XmppService;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.DialogHelper;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.utils.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends BaseActivity, from which sendAppView, sendEvent and broadcastReceiverCallBack are called
 * without being defined here. Each path that routes the user onward (afterLogin on success,
 * verifyLogin) ends with finish(), so the launch screen does not stay under the next screen.
 */
public class LaunchActivity extends BaseActivity {
    public static final String IS_SHOW_BTN = "isShowViewBtn";

    /**
     * Request code passed with the runtime permission request in requestNeedPermissions;
     * onRequestPermissionsResult receives it back.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1;

    @BindView(R.id.rl_meeting_login)
    RelativeLayout mRlMeetingLogin;
    @BindView(R.id.rl_login)
    RelativeLayout mRlLogin;
    @BindView(R.id.phone_info)
    EditText mPhoneInfo;
    @BindView(R.id.code_info)
    EditText mCodeInfo;
    @BindView(R.id.obtain_code_btn)
    Button mObtainCodeBtn;
    @BindView(R.id.meeting_login_btn)
    Button mMeetingLoginBtn;
    @BindView(R.id.normal_icon)
    Button mNormalIcon;
    @BindView(R.id.meeting_login_info)
    LinearLayout mMeetingLoginInfo;
    @BindView(R.id.launch_image)
    FrameLayout launchImage;
    @BindView(R.id.ll_title)
    View mTitleLL;
    /**
     * The ten circle images are revealed one per 40 ms animator step in onCreate, index 0 first
     * and index 9 last.
     */
    @BindView(R.id.circle0)
    ImageView mCircle0;
    @BindView(R.id.circle1)
    ImageView mCircle1;
    @BindView(R.id.circle2)
    ImageView mCircle2;
    @BindView(R.id.circle3)
    ImageView mCircle3;
    @BindView(R.id.circle4)
    ImageView mCircle4;
    @BindView(R.id.circle5)
    ImageView mCircle5;
    @BindView(R.id.circle6)
    ImageView mCircle6;
    @BindView(R.id.circle7)
    ImageView mCircle7;
    @BindView(R.id.circle8)
    ImageView mCircle8;
    @BindView(R.id.circle9)
    ImageView mCircle9;
    /**
     * The point and inner images are revealed together with the last circle (step 9); the point is
     * then pulsed by pointAnim and restored to full size and opacity when that pulse ends.
     */
    @BindView(R.id.login_point)
    ImageView mLoginPoint;
    @BindView(R.id.login_inner)
    ImageView mLoginInner;
    @BindView(R.id.login_head)
    ImageView mLoginHead;
    @BindView(R.id.launch_title)
    ImageView mLaunchTitle;
    @BindView(R.id.launch_subtitle)
    TextView mLaunchSubtitle;
    @BindView(R.id.meeting_icon)
    ImageView mMeetingIcon;
    @BindView(R.id.username_info)
    EditText mUsernameInfo;
    @BindView(R.id.pwd_info)
    EditText mPwdInfo;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.login_info)
    LinearLayout mLoginInfo;
    @BindView(R.id.verify_info)
    EditText mVerifyInfo;
    @BindView(R.id.verify_image)
    ImageView mVerifyImage;
    @BindView(R.id.verify_loading)
    ProgressBar mVerifyLoading;
    /**
     * The verification row and its label are shown only while securityFlag is 1, both when the
     * login form first appears and after a failed login.
     */
    @BindView(R.id.ll_verify)
    RelativeLayout llVerify;
    @BindView(R.id.tv_verify)
    TextView tvVerfiy;

    private boolean isWriteDateToSpService = true; // 是否启动写入SP数据的服务
    /**
     * Countdown seconds shared by obtainCode's callbacks and its codeCount runnable; a value below
     * 0 means the countdown is over and the button is re-enabled.
     */
    private int time;
    /**
     * Created with the activity, so posted runnables (startLoginPage, the code countdown) run on
     * the UI thread's looper.
     */
    Handler handler = new Handler();
    FinalHttp finalHttp = new FinalHttp();
    /**
     * Set to this in onCreate and used as the Context inside anonymous callbacks, where plain
     * "this" would be the callback object.
     */
    private Context context;

    // 记录是否需要云会议入口（动画展示）
    private boolean isConferenceTime = false;
    /**
     * Holds the most recently parsed language-update response from addLanguageValue.
     */
    private LanguageBean languageBean;

    @BindView(R.id.cooperation_consultation)
    TextView cooperationConsultationTV;

    private boolean flag = false;
    /**
     * The intent that launched this activity; its data URI, when present, is forwarded to
     * whichever screen the user is routed to.
     */
    private Intent mIntent;

    /*
    **  根据本地登录信息自动登录，或展示登录页
     */
    private Runnable startLoginPage = new Runnable() {
        // Posted by the intro AnimatorSet's end listener in onCreate, so it runs only after the
        // full intro sequence has played.
        @Override
        public void run() {

            // Gesture settings live in the gestures_pwd store keyed by login name: for login name
            // "u1" the on/off switch is "u1is_show_gesurest" and the pattern itself is stored
            // under "u1".
            final String loginName = SharedPreferencesHelper.get(LaunchActivity.this, "NB-LOGIN-INFO", "loginName");
            String sessionId = SharedPreferencesHelper.get(LaunchActivity.this, "NB-LOGIN-INFO", "JSESSIONIDADMIT");
            if (SharedPreferencesHelper.getValueBoolean("gestures_pwd", loginName + "is_show_gesurest")) {
                // 开启了手势密码但未设置时，清空登录凭证
                String gesturesPwd = SharedPreferencesHelper.get(LaunchActivity.this, "gestures_pwd", loginName);
                // The local sessionId is cleared together with the stored one, so the check below
                // shows the login form. verifyLogin reads the preference again instead of using
                // this local.
                if (TextUtils.isEmpty(gesturesPwd)) {
                    SharedPreferencesHelper.set(LaunchActivity.this, "NB-LOGIN-INFO", "JSESSIONIDADMIT", "");
                    sessionId = "";
                }
            }

            // An empty login name or session id means there is nothing to auto-login with, so the
            // form is shown instead.
            if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(sessionId)) {
                // Stored version name is what onCreate compares against on the next launch to
                // detect an app update.
                SharedPreferencesHelper.set(LaunchActivity.this, "version_code", "version_name", CommonUtils.getVersionName());
                // The three review-remark filters all start one day before the current moment,
                // computed once here and written to the same value.
                String mRemarkStartTime = TimeUtils.getDatetimeString(TimeUtils.getSpecifiedDateBefore(new Date(), 1));
                SharedPreferencesHelper.set(LaunchActivity.this, "file_order_review", "field_remark_unsatisfied_start_time", mRemarkStartTime);
                SharedPreferencesHelper.set(LaunchActivity.this, "file_order_review", "field_remark_normal_start_time", mRemarkStartTime);
                SharedPreferencesHelper.set(LaunchActivity.this, "file_order_review", "field_remark_satisfied_start_time", mRemarkStartTime);


                mRlLogin.setVisibility(View.VISIBLE);
                // 如果是需要校验验证码
                if (securityFlag == 1) {
                    // securityFlag is 0 until a failed login response sets it in afterLogin, so on
                    // a fresh launch this branch shows the form without the verification row.
                    queryVerifyImage();

                    tvVerfiy.setVisibility(View.VISIBLE);
                    llVerify.setVisibility(View.VISIBLE);
                } else {
                    tvVerfiy.setVisibility(View.GONE);
                    llVerify.setVisibility(View.GONE);
                }

                // The form is moved 300 px down before the set starts because the slide-up
                // animator only begins after the title and alpha animators; without this the form
                // would first fade in at its final place and then jump down.
                mLoginInfo.setTranslationY(300);

                // Played one after another: 200 ms title fade-out, 200 ms form fade-in, 600 ms
                // slide-up from 300 px, 200 ms button fade-in, 1200 ms in total.
                ObjectAnimator title = ObjectAnimator.ofFloat(mTitleLL, "alpha", 1f, 0f).setDuration(200);
                ObjectAnimator loginInfo = ObjectAnimator.ofFloat(mLoginInfo, "alpha", 0f, 1f).setDuration(200);
                ObjectAnimator loginInfo1 = ObjectAnimator.ofFloat(mLoginInfo, "translationY", 300f, 0f).setDuration(600);
                ObjectAnimator loginBtn = ObjectAnimator.ofFloat(mLoginBtn, "alpha", 0f, 1f).setDuration(200);

                AnimatorSet loginSet = new AnimatorSet();
                loginSet.playSequentially(title, loginInfo, loginInfo1, loginBtn);
                loginSet.start();
            } else {
                // Both stored values are non-empty here, so verifyLogin re-reads them and routes
                // the user; it also finishes this activity.
                SharedPreferencesHelper.set(LaunchActivity.this, "version_code", "version_name", CommonUtils.getVersionName());
                verifyLogin();
                return;
            }
        }
    };
    /**
     * 1 means the server asked for an image verification code; set only from the data of a failed
     * login response in afterLogin and read by startLoginPage, login() and the three-argument
     * login.
     */
    private int securityFlag;

    /**
     * Reads a boolean straight from the named preferences file, returning true when the key is
     * missing.
     */
    private boolean getSheredPreBool(String keyName, String key) {
        SharedPreferences sharedPreferences;
        sharedPreferences = SharedPreferencesHelper.getSharePreferences(keyName, LaunchActivity.this);
        return sharedPreferences.getBoolean(key, true);
    }

    /**
     * Reads a string straight from the named preferences file, returning an empty string when the
     * key is missing.
     */
    private String getSheredPre(String keyName, String key) {
        SharedPreferences sharedPreferences;
        sharedPreferences = SharedPreferencesHelper.getSharePreferences(keyName, LaunchActivity.this);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Order matters here: the gesture data is migrated and the language applied before
     * setContentView, so the layout inflates with the chosen locale; views are bound before the
     * animations and listeners that use them are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 查看是否存在gestures_pwd文件
        File f = new File("/data/data/cn.veltezo.nbooking.activity/shared_prefs/gestures_pwd.xml");
        // When the gestures_pwd preferences file exists, its values for the stored login name are
        // copied into the gestures table of the encrypted database and the file is then deleted.
        if (f.exists()) {
            DBCipherManager.getInstance().openDb();
            // Arguments, all as strings: gesture switch, gesture pattern, error count, view flag,
            // login name. The two flags come from getSheredPreBool, so a missing flag is written
            // as "true".
            DBCipherManager.getInstance().insertLineDataInGesturesTable(getSheredPreBool("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName") + "is_show_gesurest") + ""
                    , getSheredPre("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName")), getSheredPre("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName") + "pwd_error_num")
                    , getSheredPreBool("gestures_pwd", getSheredPre("NB-LOGIN-INFO", "loginName") + "is_show_gesurestview") + ""
                    , getSheredPre("NB-LOGIN-INFO", "loginName"));

            DBCipherManager.getInstance().closeDb();
            // Deleting the file makes this migration run at most once per file; the next launch
            // finds no file and skips it.
            f.delete();
        }


        super.onCreate(savedInstanceState);
        System.currentTimeMillis();
        // Kept so afterLogin and verifyLogin can forward this intent's data URI.
        mIntent = getIntent();
        // 将此Activity添加到Activity栈，便于管理
        NbookingApp.getInstance().addActivity(this);

        // 程序版本号更新时,清空历史滑动时间的记录
        if (TextUtils.isEmpty(SharedPreferencesHelper.get(this, "is_first", "is_first")) ||
                !TextUtils.isEmpty(SharedPreferencesHelper.get(this, "version_code", "version_name")) && !SharedPreferencesHelper.get(this, "version_code", "version_name").equals(CommonUtils.getVersionName())) {
            // Reads as A || (B && C): runs on a first launch (no is_first value) or when a stored
            // version name exists and differs from the current one. Stored "2.0" with current
            // "2.1" enters the block; no stored version with is_first set skips it.
            SharedPreferencesHelper.set(this, "time", "time", "");
            // 启动写入SP数据的服务
            if (isWriteDateToSpService) {
                // The preferences service is started only under the condition above, and only
                // while isWriteDateToSpService is true.
                startService(new Intent(LaunchActivity.this, WriteDataToSpService.class));
            }
        }
        // 第一次进来直接获取当前设备的语言
        if (TextUtils.isEmpty(SharedPreferencesHelper.get(this, "my_languare", "is_first_setting_language"))) {
            // The marker is written first, so the device-language detection below runs once; later
            // launches take the else branch and use the stored choice.
            SharedPreferencesHelper.set(this, "my_languare", "is_first_setting_language", "first");
            if (CommonUtils.isZh(this)) {
                // Two numbering schemes meet here: wh_languare uses "0" for Chinese and "1" for
                // English, while requestChangeLanguage is passed 1 for Chinese and 2 for English.
                SharedPreferencesHelper.set(this, "my_languare", "wh_languare", "0");
                CommonUtils.requestChangeLanguage(this, 1);
            } else {
                SharedPreferencesHelper.set(this, "my_languare", "wh_languare", "1");
                CommonUtils.requestChangeLanguage(this, 2);
            }
        } else {
            // wh_languare为1代表英文，否则为中文
            if ("1".equals(SharedPreferencesHelper.get(this, "my_languare", "wh_languare"))) {
                // switchLanguage updates this activity's resources before setContentView, so the
                // layout's strings resolve in the chosen locale.
                switchLanguage(Locale.US);
                CommonUtils.requestChangeLanguage(this, 2);
            } else {
                switchLanguage(Locale.CHINA);
                CommonUtils.requestChangeLanguage(this, 1);
            }
        }

        // 第一次直接加载所有的语言value值到DB文件中，以后按需加载变更的value值。
        if (TextUtils.isEmpty(SharedPreferencesHelper.get(this, "my_languare", "wh_languare"))) {
            // Both bundled string XML resources are parsed, then addLanguageValue(3) asks the
            // server for updates to both languages; an IOException from parsing is only printed
            // and the server request still goes out.
            try {
                /**
                 * 解析中文value值
                 */
                CommonUtils.XmlPullParserToXml(this, R.xml.cn_strings);
                /**
                 * 解析英文value值
                 */
                CommonUtils.XmlPullParserToXml(this, R.xml.en_strings);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // 增量增加数据库
            addLanguageValue(3);

        } else {
            // wh_languare为1代表英文，否则为中文
            if ("1".equals(SharedPreferencesHelper.get(this, "my_languare", "wh_languare"))) {
                // addLanguageValue numbers differ again: 1 means English (server type 2) and 2
                // means Chinese (server type 1).
                addLanguageValue(1);
            } else {
                addLanguageValue(2);
            }
        }

        // Inflated only after the locale has been set above.
        setContentView(R.layout.launch);
        context = this;

        // Binds the @BindView fields and @OnClick handlers; every view access below depends on it.
        ButterKnife.bind(this);

        // Collects the whole intro in play order: ten 40 ms reveal steps, then head fade, title
        // fade and point pulse.
        final List<Animator> animators = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            // ValueAnimator做延时作用
            ValueAnimator anim = ValueAnimator.ofInt(1).setDuration(40);
            // finalI is a per-iteration final copy so each listener knows which circle to reveal;
            // the loop variable itself cannot be captured by the anonymous class.
            final int finalI = i;
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Each 40 ms step does nothing but wait; its end listener makes the matching
                    // circle visible, so circles appear one by one at 40 ms intervals.
                    switch (finalI) {
                        case 0:
                            mCircle0.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            mCircle1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            mCircle2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            mCircle3.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            mCircle4.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            mCircle5.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            mCircle6.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            mCircle7.setVisibility(View.VISIBLE);
                            break;
                        case 8:
                            mCircle8.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            // The last step also reveals the inner and point images so the point
                            // pulse that follows has something to animate.
                            mCircle9.setVisibility(View.VISIBLE);
                            mLoginInner.setVisibility(View.VISIBLE);
                            mLoginPoint.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
            animators.add(anim);
        }


        // Head and title each fade in over 500 ms, one after the other, after all ten circles are
        // visible.
        ObjectAnimator headAnim = ObjectAnimator.ofFloat(mLoginHead, "alpha", 0f, 1f).setDuration(500);
        ObjectAnimator title = ObjectAnimator.ofFloat(mTitleLL, "alpha", 0f, 1f).setDuration(500);

        // Point pulse: alpha 1 to 0 while scaling 1x to 4x over 600 ms, an expanding ring that
        // fades out.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 4f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 4f);

        AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets the point to full opacity and normal scale, so after the pulse it stays
                // visible instead of remaining transparent and four times larger.
                mLoginPoint.setAlpha(1f);
                mLoginPoint.setScaleX(1f);
                mLoginPoint.setScaleY(1f);
            }
        };

        ObjectAnimator pointAnim = ObjectAnimator.ofPropertyValuesHolder(mLoginPoint, pvhAlpha, pvhScaleX, pvhScaleY).setDuration(600);
        pointAnim.addListener(listenerAdapter);

        animators.add(headAnim);
        animators.add(title);
        animators.add(pointAnim);

        // Total intro length: 10 x 40 + 500 + 500 + 600 = 2000 ms, after which startLoginPage is
        // posted.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 动画结束后开始判断是否需要从本地取用户登录状态，进入登录页
                handler.post(startLoginPage);
            }
        });
        set.start();


        // Asks the server whether a conference is currently on, with an empty loginName; the
        // request runs alongside the intro animation.
        AjaxParams params = new AjaxParams(true);
        params.put("loginName", "");
        // 查询当前是否为云会议召开时间
        finalHttp.get(UrlConstant.conferenceTime, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    ConferencetimePack conferencetimePack = JSON.parseObject(s, ConferencetimePack.class);
                    int conferenceTime = conferencetimePack.getData().getIsConferencetime();
                    // 0 leaves the meeting entrance hidden; 1 pops it in. Any other value changes
                    // nothing.
                    if (conferenceTime == 0) {
                        // 该时间不是云会议现场，登出账号回到登录页时不显示云会议标识
                        isConferenceTime = false;
                    } else if (conferenceTime == 1) {
                        // 使用属性动画打开云会议动画入口
                        isConferenceTime = true;
                        // The meeting icon scales from 0 to full size on both axes together over
                        // 500 ms with a bounce at the end.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mMeetingIcon, "scaleX", 0f, 1f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mMeetingIcon, "scaleY", 0f, 1f);

                        AnimatorSet set = new AnimatorSet();
                        set.setDuration(500);
                        set.setInterpolator(new BounceInterpolator());
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Made visible only when the pop-in starts, so it is never seen at
                                // full size before its scale animation.
                                mMeetingIcon.setVisibility(View.VISIBLE);
                            }
                        });
                        set.playTogether(animator1, animator2);
                        set.start();
                    }
                } catch (Exception e) {
                    // A malformed response or missing data object lands here; it is printed and
                    // sent to FabricHelper, and the meeting entrance stays hidden.
                    e.printStackTrace();
                    FabricHelper.logException(e);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });


        // Reports the launch page view through the inherited sendAppView.
        sendAppView(getResources().getString(R.string.ga_launcher_page));

        // 安全凭证校验码输入完毕后回车触发登录
        mVerifyInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's send action or on an Enter key event from a hardware or
                // soft keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // A keyboard action arrives with a null event and logs in at once; for key
                    // events only ACTION_DOWN logs in, so the matching ACTION_UP does not send a
                    // second login.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        login();
                        return true;
                    }
                }
                return false;
            }
        });

        // 获取读取本地硬盘权限，获取GPS权限
        requestNeedPermissions();
    }

    /*
    **   请求需要使用的权限--读PHONE_STATE/外部存储读取、写入/GPS定位(高精度、低精度)
    * 在运行时检测权限是否开启
     */
    private void requestNeedPermissions() {
        // Runtime permission requests exist only from Android 6.0 (API 23); on older versions
        // permissions are granted at install and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    private void queryVerifyImage() {
        // The image is downloaded to verify.jpg in the external cache directory, overwriting the
        // previous one on each refresh.
        String target = getExternalCacheDir() + "/verify.jpg";
        finalHttp.download(UrlConstant.queryValidateImage, target,
                new AjaxCallBack<File>() {
                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        mVerifyLoading.setVisibility(View.GONE);
                        mVerifyImage.setVisibility(View.VISIBLE);
                        // Decodes the freshly downloaded file from the same target path.
                        mVerifyImage.setImageBitmap(BitmapFactory.decodeFile(target));
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the image view comes back too, so the user can tap it to
                        // retry through changeVerifyImage.
                        mVerifyLoading.setVisibility(View.GONE);
                        mVerifyImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The spinner replaces the image while downloading, and onSuccess or
                        // onFailure swaps them back.
                        mVerifyImage.setVisibility(View.GONE);
                        mVerifyLoading.setVisibility(View.VISIBLE);
                    }

                });
    }


    /*
     *  修改本地中英文语言
     */
    public void switchLanguage(Locale locale) {
        // Sets the locale on the shared Resources configuration and applies it with the current
        // display metrics; strings looked up afterwards through these resources use the new
        // locale.
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }


    @Override
    public void onResume() {
        super.onResume();
        // JPush is told when this activity comes to the foreground; onPause makes the matching
        // call before the activity pauses.
        JPushInterface.onResume(this);
    }


    @Override
    public void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    /*
     * 刷新验证码.
     */
    @OnClick(R.id.verify_image)
    public void changeVerifyImage() {
        // Tapping the verification image downloads a new one through queryVerifyImage.
        queryVerifyImage();
    }

    /*
    ** 切换到普通登录页.
     */
    @OnClick(R.id.normal_icon)
    public void normalLogin() {
        // Both panels slide by one screen width; with a width of 1080 px the account panel moves
        // from -1080 to 0 while the meeting panel moves from 0 to 1080.
        int width = NbookingApp.getWidth();

        ObjectAnimator normal = ObjectAnimator.ofFloat(mRlLogin, "translationX", -width, 0);
        ObjectAnimator metting = ObjectAnimator.ofFloat(mRlMeetingLogin, "translationX", 0, width);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(normal, metting);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The meeting panel is hidden once it has slid off screen, leaving only the
                // account panel in the layout.
                mRlMeetingLogin.setVisibility(View.GONE);
            }
        });
        set.start();

    }

    /*
    **   切换到云会议登录页.
     */
    @OnClick(R.id.meeting_icon)
    public void switchMeetingLogin() {
        int width = NbookingApp.getWidth();

        // The reverse of normalLogin: the account panel slides out to the left while the meeting
        // panel slides in from the right edge.
        ObjectAnimator normal = ObjectAnimator.ofFloat(mRlLogin, "translationX", 0, -width);
        ObjectAnimator metting = ObjectAnimator.ofFloat(mRlMeetingLogin, "translationX", width, 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(normal, metting);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the meeting panel can be seen while it slides in.
                mRlMeetingLogin.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    /*
    ** 获取验证码.
    */
    @OnClick(R.id.obtain_code_btn)
    public void obtainCode() {
        // Phone number to receive the SMS code; an empty value shows a dialog and sends nothing.
        final String phone = mPhoneInfo.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showDialog(this, getResources().getString(R.string.phone_required));
            return;
        }
        // The button is disabled while waiting for the response. codeCount enables it again when
        // the countdown ends or the request fails.
        mObtainCodeBtn.setText(getResources().getString(R.string.obtaining));
        mObtainCodeBtn.setEnabled(false);

        // Trace with time = 60: the first run shows 60 and leaves 59, and each run reposts itself
        // after 1 s until the run that shows 0 leaves -1; the run after that re-enables the
        // button, about 61 seconds after the response.
        final Runnable codeCount = new Runnable() {
            @Override
            public void run() {
                // time below 0 means the countdown is over or the request failed: restore the
                // button's color, text and clickability.
                if (time < 0) {
                    mObtainCodeBtn.setEnabled(true);
                    mObtainCodeBtn.setTextColor(getResources().getColor(R.color.global_main_color));
                    mObtainCodeBtn.setText(getResources().getString(R.string.obtain));
                } else {
                    mObtainCodeBtn.setEnabled(false);
                    mObtainCodeBtn.setTextColor(getResources().getColor(R.color.white_trans));
                    // Post-decrement shows the current value and then lowers it for the next tick.
                    String text = String.format(getResources().getString(R.string.re_obtain_code), String.valueOf(time--));
                    mObtainCodeBtn.setText(text);
                    handler.postDelayed(this, 1000);

                }
            }
        };


        // Requests an SMS verification code for the entered phone number.
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("phoneNumber", phone);
        finalHttp.get(UrlConstant.vertificationCode, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject object = JSON.parseObject(s);
                // A server-side refusal shows its message and sets time to -1, so the runnable
                // restores the button immediately instead of counting down.
                if (!object.getBoolean("success")) {
                    CommonUtils.showDialog(context, object.getString("msg"));
                    time = -1;
                    handler.post(codeCount);
                } else {
                    // A successful send starts a 60-second countdown before the user may request
                    // again.
                    time = 60;
                    handler.post(codeCount);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure the button is restored at once so the user can retry.
                time = -1;
                handler.post(codeCount);
            }
        });

    }

    /*
    ** 登录.
     */
    @OnClick(R.id.meeting_login_btn)
    public void meetingLogin() {
        // Both the phone number and the SMS code are required; each empty field stops with its own
        // dialog.
        String phone = mPhoneInfo.getText().toString();
        String code = mCodeInfo.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showDialog(this, getResources().getString(R.string.phone_required));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showDialog(this, getResources().getString(R.string.code_required));
            return;
        }

        // The SMS code is sent as the password to the meeting login endpoint.
        committingLogin(phone, code, null);
    }

    /*
    ** 跳转到合作咨询
     */
    @OnClick(R.id.cooperation_consultation)
    public void openCooperationConsultation() {

        // The XMPP service is started twice: first with action_init, then with action_start_xmpp
        // carrying the consultation flag, so initialization is requested before the connection.
        Intent intent = new Intent(this.getApplicationContext(), XmppService.class);
        intent.setAction("action_init");
        this.startService(intent);
        Intent intent2 = new Intent(this.getApplicationContext(), XmppService.class);
        intent2.putExtra("isCooperationConsultation", true);
        intent2.setAction("action_start_xmpp");
        this.startService(intent2);

        // Guest request parameters: a fixed guest login name and room name, room type 6 and an
        // empty email.
        ObjectParams params = new ObjectParams();
        String loginName = "agency-cooperator";
        params.put("loginName", loginName);// 用户登录名
        params.put("name", "agency-cooperator");// 群名称
        params.put("mucRoomType", "6"); // 群类型
        params.put("email", ""); // 邮箱

        // The guest room id is saved per server domain, so a room created on one domain is not
        // reused on another.
        String beforeRoomID = SharedPreferencesHelper.getValueStr("xmpp_info", "Key_tourist_login_xmpp_roomid" + UrlConstant.DOMAIN);
        if (!TextUtils.isEmpty(beforeRoomID)) {
            Intent intent1 = new Intent(this.context, OnlineConsultationDetailActivity.class);
            // The saved id was stored as a decimal string in onSuccess below and is parsed back to
            // an integer here; a reused room is always opened with create_room set to true.
            intent1.putExtra("room_id", Integer.valueOf(beforeRoomID));
            intent1.putExtra("create_room", true);
            intent1.putExtra("cooperation_consultation", true);
            intent1.putExtra("room_name", "nbmucroom_" + Integer.valueOf(beforeRoomID));
            startActivity(intent1);
        } else {
            // No saved room for this domain: ask the server to create one for the guest.
            finalHttp.get(UrlConstant.createConsultRoomByTourist, params, new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // An empty response is ignored without any message.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            CreateRoomBean createRoomBean = JSON.parseObject(result, CreateRoomBean.class);
                            if (createRoomBean.getSuccess()) {
                                // Saves the new room id under the domain-specific key, so later
                                // taps reuse it instead of creating another room.
                                SharedPreferencesHelper.saveShareValueStr("xmpp_info", "Key_tourist_login_xmpp_roomid" + UrlConstant.DOMAIN, createRoomBean.getData().getRoomID() + "");
                                Intent intent = new Intent(LaunchActivity.this.context, OnlineConsultationDetailActivity.class);
                                intent.putExtra("room_id", createRoomBean.getData().getRoomID());
                                // Whether the room is new is taken from the server here, unlike
                                // the reuse branch above.
                                intent.putExtra("create_room", createRoomBean.getData().getIsNew());
                                intent.putExtra("cooperation_consultation", true);
                                intent.putExtra("room_name", "nbmucroom_" + createRoomBean.getData().getRoomID());
                                startActivity(intent);
                            } else {
                                CommonUtils.showDialog(LaunchActivity.this, createRoomBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FabricHelper.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // A network failure shows the localized connection-error text looked up by
                    // CommonUtils.curseLanguageVa.
                    CommonUtils.showDialog(LaunchActivity.this, "" + CommonUtils.curseLanguageVa(LaunchActivity.this.getApplicationContext(),"network_connect_error"));
                }
            });
        }


    }

    /*
    ** 普通登录.
     */
    @OnClick(R.id.login_btn)
    public void login() {
        // Validates in order: name, then password, then (only when securityFlag is 1) the
        // verification code; the first empty one shows its localized prompt and stops.
        String username = mUsernameInfo.getText().toString();
        String pwd = mPwdInfo.getText().toString();
        String verify = mVerifyInfo.getText().toString();

        if (TextUtils.isEmpty(username)) {
            CommonUtils.showDialog(this, CommonUtils.curseLanguageVa(LaunchActivity.this, "please_input_name"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            CommonUtils.showDialog(this, CommonUtils.curseLanguageVa(LaunchActivity.this, "please_input_pwd"));
            return;
        }

        if (securityFlag == 1 && TextUtils.isEmpty(verify)) {
            CommonUtils.showDialog(this, CommonUtils.curseLanguageVa(LaunchActivity.this, "please_input_verify"));
            return;
        }

        // Hands the three field values to the private three-argument login, which builds and posts
        // the request.
        login(mUsernameInfo.getText().toString(), mPwdInfo.getText().toString(), mVerifyInfo.getText().toString());
    }

    /**
     * 云会议登录
     */
    private void committingLogin(final String phone, String code, String verify) {
        // Hides the soft keyboard so the loading window and any result dialog are not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginBtn.getWindowToken(), 0);
        // The JPush registration ID is stored on the app object and sent as deviceToken so the
        // server can target this device.
        String registSionId = JPushInterface.getRegistrationID(getApplicationContext());
        NbookingApp.registrationID = registSionId;

        // Same device and protocol fields as the account login, with the phone number as
        // loginName.
        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", phone);// 接收短信验证码的手机号
        ajaxParams.put("password", code);// 密码
        ajaxParams.put("deviceType", "android");// 设备类型
        ajaxParams.put("deviceName", CommonUtils.getDevideName());// 设备名称
        ajaxParams.put("deviceToken", registSionId);// 设备通信令牌
        ajaxParams.put("version", "1.8");// 协议版本号
        ajaxParams.put("appVersion", CommonUtils.getVersionName());
        // Both outcomes dismiss the loading window shown in onStart.
        finalHttp.post(UrlConstant.MEETING_LOGIN_API, ajaxParams,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the loading window and records a login event through the inherited
                        // sendEvent when the request starts.
                        DialogHelper.showLoadingWindow(LaunchActivity.this, CommonUtils.curseLanguageVa(getApplicationContext(), "logining"));
                        sendEvent(getResources().getString(R.string.ga_login_page), getResources().getString(R.string.ga_do_login), "", 0);
                    }

                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        // 如果返回结果为空，则弹出默认提示框，否则根据返回结果弹出提示框
                        if (!TextUtils.isEmpty(json)) {
                            // The response is parsed twice: VolleyHelper extracts success,
                            // errorCode and msg for broadcastReceiverCallBack, and fastjson builds
                            // the JSONObject that afterLogin reads.
                            HashMap<String, Object> map = VolleyHelper
                                    .parseApiResultCode(json);
                            broadcastReceiverCallBack((Boolean) map
                                            .get("success"),
                                    (String) map.get("errorCode"),
                                    (String) map.get("msg"));
                            JSONObject object = JSON.parseObject(json);

                            // afterLogin either stores the session and leaves this screen or, on
                            // failure, clears the password fields and updates the verification
                            // row.
                            afterLogin(object);
                        }
                        // Runs whether or not the response was empty, so the loading window never
                        // stays up after a reply.
                        DialogHelper.dismissLoadingWindow();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        CommonUtils.showDialog(LaunchActivity.this, "" + CommonUtils.curseLanguageVa(LaunchActivity.this.getApplicationContext(),"network_connect_error"));
                        DialogHelper.dismissLoadingWindow();
                    }
                });
    }

    /**
     * 执行登录功能
     *
     * @param loginname(登录名)
     * @param password  （密码）
     */
    private void login(String loginname, String password, String verify) {
        // Same flow as committingLogin but against LOGIN_API, with an optional verification code.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginBtn.getWindowToken(), 0);
        String registSionId = JPushInterface
                .getRegistrationID(getApplicationContext());
        NbookingApp.registrationID = registSionId;

        AjaxParams ajaxParams = new AjaxParams(true);
        ajaxParams.put("loginName", loginname);// 登录名
        ajaxParams.put("password", password);// 密码
        ajaxParams.put("deviceType", "android");// 设备类型
        ajaxParams.put("deviceName", CommonUtils.getDevideName());// 设备名称
        ajaxParams.put("deviceToken", registSionId);// 设备通信令牌
        ajaxParams.put("version", "1.8");// 协议版本号
        ajaxParams.put("appVersion", CommonUtils.getVersionName());

        // 如果当前是安全凭证登录，添加安全凭证字段
        if (securityFlag == 1) {
            // The security field is sent only while securityFlag is 1; an empty code is sent as an
            // empty string.
            ajaxParams.put("security", TextUtils.isEmpty(verify) ? "" : verify);
        }

        // Posted with the form values; onStart, onSuccess and onFailure below manage the loading
        // window.
        finalHttp.post(UrlConstant.LOGIN_API, ajaxParams,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogHelper.showLoadingWindow(LaunchActivity.this, CommonUtils.curseLanguageVa(getApplicationContext(), "logining"));
                        sendEvent(getResources().getString(R.string.ga_login_page), getResources().getString(R.string.ga_do_login), "", 0);
                    }

                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        // 如果返回结果为空，则弹出默认提示框，否则根据返回结果弹出提示框
                        if (!TextUtils.isEmpty(json)) {
                            // Any running XMPP service, including a guest consultation session, is
                            // stopped before the account login result is handled.
                            Intent intent = new Intent(LaunchActivity.this.getApplicationContext(), XmppService.class);
                            intent.setAction("action_stop_xmpp");
                            LaunchActivity.this.stopService(intent);
                            // Same two-step parse as in committingLogin: result codes to
                            // broadcastReceiverCallBack, full object to afterLogin.
                            HashMap<String, Object> map = VolleyHelper
                                    .parseApiResultCode(json);
                            broadcastReceiverCallBack((Boolean) map
                                            .get("success"),
                                    (String) map.get("errorCode"),
                                    (String) map.get("msg"));
                            JSONObject object = JSON.parseObject(json);
                            afterLogin(object);
                        }
                        // Dismissed on every non-failure reply, empty or not.
                        DialogHelper.dismissLoadingWindow();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Network failure shows the localized connection error and closes the
                        // loading window.
                        CommonUtils.showDialog(LaunchActivity.this, "" + CommonUtils.curseLanguageVa(LaunchActivity.this.getApplicationContext(),"network_connect_error"));
                        DialogHelper.dismissLoadingWindow();
                    }
                });
    }

    /**
     * 执行登陆后的操作
     */
    private void afterLogin(JSONObject object) {
        // Shared by both logins: on success store the profile and route onward, otherwise clear
        // the password fields and read securityFlag from the response data.
        if (object.getBoolean("success")) {
            AgencyInfo agencyInfo;
            try {
                // If the data object cannot be mapped to AgencyInfo, the error is logged, a
                // system-error dialog is shown and nothing is stored.
                agencyInfo = JSON.parseObject(object.get("data").toString(), AgencyInfo.class);
            } catch (Exception e) {
                FabricHelper.logException(e);
                CommonUtils.showDialog(this, getResources().getString(R.string.system_error));
                return;
            }
            // Every profile value and permission flag is written as a string into NB-LOGIN-INFO;
            // JSESSIONIDADMIT is the session id that startLoginPage and verifyLogin check for
            // auto-login.
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "agencyId", String.valueOf(agencyInfo.getAgencyId()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "loginName", agencyInfo.getLoginName());
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "name", agencyInfo.getName());
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "fullName", agencyInfo.getFullName());
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT", agencyInfo.getJSESSIONIDADMIT());
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "isAdmin", agencyInfo.getIsAdmin());
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "askOrder", String.valueOf(agencyInfo.getAskOrder()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "gtOrder", String.valueOf(agencyInfo.getGtOrder()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "complaintOrder", String.valueOf(agencyInfo.getComplaintOrder()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "gtProduct", String.valueOf(agencyInfo.getGtProduct()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "onlineOffline", String.valueOf(agencyInfo.getOnlineOffline()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "backPosition", String.valueOf(agencyInfo.getBackPosition()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "placeholder", String.valueOf(agencyInfo.getPlaceholder()));
            // 酒店、机票、配载资源分别设置
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "hotelRes", String.valueOf(agencyInfo.getHotelResource()));
            // 设置自由行确认功能权限
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "IndependenTravelConfirm", String.valueOf(agencyInfo.getIndependenTravelConfirm()));

            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "planeRes", String.valueOf(agencyInfo.getPlaneResource()));
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "packetRes", String.valueOf(agencyInfo.getPackgeResource()));
            // 设置预付机票确认功能权限
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "prepayTicketOrder", String.valueOf(agencyInfo.getPrePaidTicket()));
            // 设置客评管理功能权限
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "orderComments", String.valueOf(agencyInfo.getOrderComments()));
            // 设置数据图表权限
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "diagramData", String.valueOf(agencyInfo.getDiagramData()));

            // 设置工单流失功能权限
            SharedPreferencesHelper.set(this, "NB-LOGIN-INFO", "workformLoss", String.valueOf(agencyInfo.getWorkformLoss()));

            // Per-category push settings come from the server's pushState map, except
            // ask_pushRateType, which is always written as "1".
            Map<String, String> pushRateType = agencyInfo.getPushState();
            SharedPreferencesHelper.set(this, "NB-NOTIFICATION-SETTINGS", "ask_pushRateType", "1");
            SharedPreferencesHelper.set(this, "NB-NOTIFICATION-SETTINGS", "confirm_pushRateType", pushRateType.get("gt"));
            SharedPreferencesHelper.set(this, "NB-NOTIFICATION-SETTINGS", "complaint_pushRateType", pushRateType.get("complain"));
            // 设置自由行推送
            SharedPreferencesHelper.set(this, "NB-NOTIFICATION-SETTINGS", "diyConfirm_pushRateType", pushRateType.get("independenTravel"));
            // 设置预付机票推送
            SharedPreferencesHelper.set(this, "NB-NOTIFICATION-SETTINGS", "prepayTicket_pushRateType", pushRateType.get("preTicketConfirm"));
            // 设置placeholder推送
            SharedPreferencesHelper.set(this, "NB-NOTIFICATION-SETTINGS", "placeholder_pushRateType", pushRateType.get("placeholder"));

            // 每次登录时，清空所有关于工单资料的修改
            if(InformationHomelHelper.getAllValue()!= null&& InformationHomelHelper.getAllValue().size()>0){
                // Clears stored work-order edits only when there are some, so every login starts
                // without edits left from an earlier session.
                InformationHomelHelper.detelAllValue();
            }

            // 验证手势密码，显示隐藏校验，退出
            if (!SharedPreferencesHelper.getValueBoolean("gestures_pwd",SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName")+"is_show_gesurest")) {
                // Routing: gesture switch off goes to MainActivity; switch on with a stored
                // pattern also goes to MainActivity; switch on without a pattern goes to
                // SetGesturesPwdActivity so the user must create one.
                Intent intent = new Intent();
                intent.setClass(LaunchActivity.this, MainActivity.class);
                // A deep-link URI from the launching intent is forwarded, and
                // FLAG_ACTIVITY_NEW_TASK is added only in that case.
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                mPwdInfo.setText("");
            } else if (!TextUtils.isEmpty(SharedPreferencesHelper.get(this, "gestures_pwd", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName")))) {
                Intent intent = new Intent();
                intent.setClass(LaunchActivity.this, MainActivity.class);
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                mPwdInfo.setText("");
            } else {
                Intent intent = new Intent();
                intent.setClass(LaunchActivity.this, SetGesturesPwdActivity.class);
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                mPwdInfo.setText("");
            }
            // This screen is closed after routing, so Back from the next screen does not return to
            // the login form.
            finish();
        } else {
            // On failure the data object is expected to carry securityFlag, which decides whether
            // the next attempt needs a verification code.
            JSONObject data = JSON.parseObject(object.get("data").toString());
            try {
                // If securityFlag is absent, getInteger returns null and unboxing throws; the
                // catch keeps the previous securityFlag value.
                securityFlag = data.getInteger("securityFlag");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Password and verification code are cleared after every failed attempt; the user name
            // is kept.
            mPwdInfo.setText("");

            mVerifyInfo.setText("");

            // A required code triggers a fresh image download and shows the row; otherwise the row
            // is hidden again.
            if (securityFlag == 1) {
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
     * 自动登录
     */
    private void verifyLogin() {
        // Auto-login reports the login page view even though the form is not shown.
        sendAppView(getResources().getString(R.string.ga_login_page));

        String loginName = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName");
        String sessionId = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "JSESSIONIDADMIT");
        String realName = SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "fullName");
        // Re-reads both values from preferences rather than trusting the caller; startLoginPage
        // calls this only when both are non-empty.
        if (loginName != null && loginName.length() != 0 && sessionId != null && sessionId.length() != 0) {
            FabricHelper.setUserName(loginName + "#" + realName);

            Intent intent = null;
            // Failed-unlock count for this user, stored as a string in gestures_pwd under
            // loginName + "pwd_error_num".
            String pwd_error_num = SharedPreferencesHelper.get(this, "gestures_pwd", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName") + "pwd_error_num");
            LogUtils.e("------gereust校验登录信息switch----", SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName") + "is_show_gesurest") + "");
            LogUtils.e("------show_ge校验登录信息reustView----", SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName") + "is_show_gesurestview") + "");
            // 验证手势密码，显示隐藏校验，退出
            if (!SharedPreferencesHelper.getValueBoolean("gestures_pwd",SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName")+"is_show_gesurest")) {
                // Gesture switch off: straight to MainActivity, forwarding any deep-link URI with
                // FLAG_ACTIVITY_NEW_TASK.
                Intent dintent = new Intent();
                dintent.setClass(this, MainActivity.class);
                if (mIntent.getData() != null) {
                    dintent.setData(mIntent.getData());
                    dintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(dintent);

            } else if (TextUtils.isEmpty(SharedPreferencesHelper.get(this, "gestures_pwd", SharedPreferencesHelper.get(this, "NB-LOGIN-INFO", "loginName")))) {
                // Switch on but no stored pattern: the user must set one first; the data URI is
                // forwarded without the new-task flag.
                Intent dintent = new Intent();
                dintent.setClass(this, SetGesturesPwdActivity.class);
                if (mIntent.getData() != null) {
                    dintent.setData(mIntent.getData());
                }
                startActivity(dintent);

            } else if (TextUtils.isEmpty(pwd_error_num) || !TextUtils.isEmpty(pwd_error_num) && Integer.valueOf(pwd_error_num) >= 0) {
                // Pattern set and error count empty or zero and above ("", "0", "3"): the user
                // unlocks with the gesture in PwdLoginActivity. A count of "-1" matches none of
                // these branches and no screen is started.
                intent = new Intent(LaunchActivity.this, PwdLoginActivity.class);
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                }

                startActivity(intent);

            }
        }
        // Runs on every path, including when no screen was started above.
        this.finish();
    }

    /**
     * languageType 1 fetches English (server type 2), 2 fetches Chinese (server type 1), any other
     * value fetches both; the version last saved for that language is sent so the server returns
     * only newer strings.
     */
    private void addLanguageValue(int languageType) {
        int[] updateLanguageTypes;

        final int type = languageType;
        // Used when no version has been saved yet for the requested language.
        String version = "1.0.0";
        if (1 == languageType) {
            updateLanguageTypes = new int[]{2};
            if (!TextUtils.isEmpty(SharedPreferencesHelper.get(this, "language_insert_en", "language_version"))) {

                version = SharedPreferencesHelper.get(this, "language_insert_en", "language_version");
            }
        } else if (2 == languageType) {
            updateLanguageTypes = new int[]{1};
            if (!TextUtils.isEmpty(SharedPreferencesHelper.get(this, "language_insert_cn", "language_version"))) {
                version = SharedPreferencesHelper.get(this, "language_insert_cn", "language_version");
            }
        } else {
            // For both languages the Chinese saved version is sent as the single baseline, and it
            // is read even when empty.
            updateLanguageTypes = new int[]{1, 2};
            version = SharedPreferencesHelper.get(this, "language_insert_cn", "language_version");

        }
        // updateLanguageType takes an array, so one request can ask for one language or both.
        ObjectParams params = new ObjectParams();
        params.put("languageVersion", version);// 语言版本
        params.put("updateLanguageType", updateLanguageTypes);// 需要更新的语言种类：1中文,2英文
        params.put("deviceType", 2);// app设备类型：安卓
        // Sets the protocol version header on the shared client before this request.
        finalHttp.addHeader("version", "1.8");
        finalHttp.get(UrlConstant.addLanguage, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // 如果返回结果不为空，则获取返回结果，并进行相关判断
                if (!TextUtils.isEmpty(s)) {
                    // Parsed with Gson into LanguageBean; any parse or null-access failure is
                    // caught below and only printed.
                    Gson gson = new Gson();
                    try {
                        languageBean = gson.fromJson(s, new TypeToken<LanguageBean>() {
                        }.getType());
                        // 判断请求的状态，如果成功，则插入value到DB文件
                        if (languageBean.isSuccess()) {
                            // Each case first saves the version just received, so the next launch
                            // asks only for later changes, then writes every updated key and value
                            // into the language database.
                            switch (type) {
                                case 1:
                                    // 保存本次的语言版本号
                                    SharedPreferencesHelper.set(LaunchActivity.this, "language_insert_en", "language_version", languageBean.getData().getEng().getLanguageVersion());
                                    // 获取所有value值并插入数据库
                                    for (Map.Entry<String, String> entry : languageBean.getData().getEng().getUpdateData().entrySet()) {
                                        Object key = entry.getKey();
                                        Object val = entry.getValue();
                                        // The language type passed to insertLanguageVa is the same
                                        // number the method was called with.
                                        CommonUtils.insertLanguageVa(LaunchActivity.this, type, key.toString(), val.toString());
                                    }
                                    break;
                                case 2:
                                    // 保存本次的语言版本号
                                    SharedPreferencesHelper.set(LaunchActivity.this, "language_insert_cn", "language_version", languageBean.getData().getChs().getLanguageVersion());
                                    for (Map.Entry<String, String> entry : languageBean.getData().getChs().getUpdateData().entrySet()) {
                                        Object key = entry.getKey();
                                        Object val = entry.getValue();
                                        CommonUtils.insertLanguageVa(LaunchActivity.this, type, key.toString(), val.toString());
                                    }
                                    break;
                                // Both versions are saved and both maps inserted, English first;
                                // both loops pass type 3.
                                case 3:
                                    // 保存本次的语言版本号
                                    SharedPreferencesHelper.set(LaunchActivity.this, "language_insert_en", "language_version", languageBean.getData().getEng().getLanguageVersion());
                                    SharedPreferencesHelper.set(LaunchActivity.this, "language_insert_cn", "language_version", languageBean.getData().getChs().getLanguageVersion());
                                    for (Map.Entry<String, String> entry : languageBean.getData().getEng().getUpdateData().entrySet()) {
                                        Object key = entry.getKey();
                                        Object val = entry.getValue();
                                        CommonUtils.insertLanguageVa(LaunchActivity.this, type, key.toString(), val.toString());
                                    }
                                    for (Map.Entry<String, String> entry : languageBean.getData().getChs().getUpdateData().entrySet()) {
                                        Object key = entry.getKey();
                                        Object val = entry.getValue();
                                        CommonUtils.insertLanguageVa(LaunchActivity.this, type, key.toString(), val.toString());
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // A failed parse leaves the saved versions unchanged, so the next launch
                        // requests the same updates again.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    // 测试用，目前用于切换服务器
    private void setRequestDomainURL() {
        // Tap on the launch image shows the device's JPush registration ID in a long toast.
        launchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rid = NbookingApp.registrationID;
                Toast.makeText(context, "设备RID: " + rid, Toast.LENGTH_LONG).show();
            }
        });
        // Long press stops the XMPP service and offers a choice of four server hosts; the click is
        // consumed by returning true.
        launchImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                Intent intent1 = new Intent(getApplicationContext(), XmppService.class);
                intent1.setAction("action_stop_xmpp");
                stopService(intent1);

                // Each item rewrites the API domain and the XMPP host in the URL constants and
                // saves the new domain under APP_SYS_INFO/DOMAIN.
                new AlertDialog.Builder(v.getContext())
                        .setTitle("Select Host")
                        .setItems(new String[]{"sst环境", "www.booking.example", "sit环境", "灰度"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item, 0 to 3 for the four
                                // listed hosts.
                                switch (which) {
                                    case 0:
                                        resetDomainURL(UrlConstant.DOMAIN, "http://sst.api.example/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "203.0.113.30");
                                        SharedPreferencesHelper.set(context, "APP_SYS_INFO", "DOMAIN", "http://sst.api.example/noah");
                                        break;
                                    case 1:
                                        resetDomainURL(UrlConstant.DOMAIN, "https://www.booking.example/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "chat.booking.example");
                                        SharedPreferencesHelper.set(context, "APP_SYS_INFO", "DOMAIN", "https://www.booking.example/noah");
                                        break;
                                    case 2:
                                        resetDomainURL(UrlConstant.DOMAIN, "http://sit.api.example/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "203.0.113.32");
                                        SharedPreferencesHelper.set(context, "APP_SYS_INFO", "DOMAIN", "http://sit.api.example/noah");
                                        break;
                                    case 3:
                                        resetDomainURL(UrlConstant.DOMAIN, "http://203.0.113.10:80/noah");
                                        resetDomainURL(UrlConstant.XMPP_CLIENT_HOST, "203.0.113.21");
                                        SharedPreferencesHelper.set(context, "APP_SYS_INFO", "DOMAIN", "http://203.0.113.10:80/noah");
                                        break;
                                    default:
                                        resetDomainURL(UrlConstant.DOMAIN, "");
                                        SharedPreferencesHelper.set(context, "APP_SYS_INFO", "DOMAIN", "");
                                        break;
                                }
                                // The toast appends the chosen index.
                                Toast.makeText(context, "请求域名设置成功" + which, Toast.LENGTH_LONG).show();
                            }
                        })
                        .show();
                return true;
            }
        });

    }

    /**
     * Rewrites every public field of UrlConstant by replacing each occurrence of oldURL with URL,
     * so a field holding the old domain followed by a path ends up with the new domain and the
     * same path.
     */
    private void resetDomainURL(String oldURL, String URL) {
        UrlConstant.class.getModifiers();
        Class<?> clazz;
        try {
            clazz = Class.forName("cn.veltezo.nbooking.constant.UrlConstant");
            Field[] fields = clazz.getFields();
            for (Field field : fields) {
                // The object argument to get and set is ignored for static fields, so this works
                // only when the fields are static; an instance field or a null value throws.
                String value = field.get(field.getName()).toString();
                // String.replace swaps every occurrence, not only a leading one.
                value = value.replace(oldURL, URL);
                field.set(field.getName(), value);
            }
        } catch (Exception e) {
            // The try wraps the whole loop, so the first field that throws stops the rewrite and
            // the fields after it keep their old values.
            e.printStackTrace();
        }

    }
}
