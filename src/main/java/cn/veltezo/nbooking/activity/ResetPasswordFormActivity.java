/*
 * Lets a logged-in user change their password in two server round trips. Tapping the finish button
 * reads the three fields, hides the keyboard and, if the old password is non-empty, posts its MD5
 * hash to a check endpoint. Only a positive reply runs the local checks on the new password, and
 * only when those pass is the change request posted. The fields oldpwd, newpwd1 and newpwd2 carry
 * the typed values from the submit tap to those later callbacks. When opened with an
 * isWeakPassword extra of 1, the header back button is disabled.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.VolleyHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/** <pre>
 * 修改密码
 * </pre>
 */
public class ResetPasswordFormActivity extends BaseActivity {

    private TextView passwordRuleRemind;

    private Bundle bundle;

    private Context context;
    private TextView tvTitle;
    private TextView tvBack;
    /**
     * Copy of the isWeakPassword extra; 1 disables the back button, any other value (or no extras
     * at all) leaves it working.
     */
    private int isWPassword;
    /**
     * Set on every submit tap and read afterwards by formvalidation and doResetpassword, which run
     * only from the check callback, so they always hold the values of the latest tap.
     */
    public String oldpwd ,newpwd1,newpwd2;
    public EditText edittext_oldpwd,edittext_newpwd1,edittext_newpwd2;
    public boolean checkoldpassword;
    /**
     * Matches 8 to 32 characters holding either a digit plus a non-digit or a letter plus a
     * non-letter; "abcdefg1" passes, while "abcdefgh" (letters only) and "12345678" (digits only)
     * fail both alternatives and are rejected by formvalidation.
     */
    private static final String IS_WEAK_PASSWORD = "((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))^.{8,32}$";
    private static final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-zA-Z])(?=\\S+$).{8,}$";
    private static final String TAG = "ResetPasswordFormActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_change_password);
        NbookingApp.getInstance().addActivity(this);
        context = this;
        ((TextView)findViewById(R.id.username_label)).setText(CommonUtils.curseLanguageVa(this, "username_label"));
        ((TextView)findViewById(R.id.oldpassword_label)).setText(CommonUtils.curseLanguageVa(this, "oldpassword_label"));
        ((TextView)findViewById(R.id.newpassword1_label)).setText(CommonUtils.curseLanguageVa(this, "newpassword1_label"));
        ((TextView)findViewById(R.id.newpassword2_label)).setText(CommonUtils.curseLanguageVa(this, "newpassword2_label"));
        tvBack = ((TextView)findViewById(R.id.tv_back));
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText(getResources().getString(R.string.menu_setting_item_resetpassword));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.login_username)).setText(SharedPreferencesHelper.get(this,"NB-LOGIN-INFO","loginName"));

        edittext_newpwd1 = (EditText)findViewById(R.id.newpassword1);
        edittext_newpwd2 = (EditText)findViewById(R.id.newpassword2);
        edittext_oldpwd = (EditText)findViewById(R.id.oldpassword);
        final TextView submitButton = (TextView)findViewById(R.id.changepassword_submit);
        submitButton.setText(CommonUtils.curseLanguageVa(context, "finish"));
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oldpwd = edittext_oldpwd.getText().toString();
                // newpwd1 is read from the second field and newpwd2 from the first; formvalidation
                // requires them to be equal before anything is sent, so the order does not change
                // the request.
                newpwd1 = edittext_newpwd2.getText().toString();
                newpwd2 = edittext_newpwd1.getText().toString();


                //收键盘
                InputMethodManager inputMethodManager =(InputMethodManager)ResetPasswordFormActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs on every tap, before any validation, whether or not the input is accepted.
                inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);

                Animation shakeAnim = AnimationUtils.loadAnimation(ResetPasswordFormActivity.this,
                    R.anim.shake);

                // Only emptiness of the old password is checked locally here; all new-password
                // checks wait until the server has accepted the old one.
                if(TextUtils.isEmpty(oldpwd)){
                    findViewById(R.id.oldpassword).startAnimation(shakeAnim);
                    CommonUtils.showToast(getResources().getString(R.string.old_pwd_is_not_null));
                }else{
                    checkOldPassword(oldpwd);//验证原密码是否正确
                }
            }
        });

        // getExtras returns null when the intent carries no extras, and the back button then stays
        // active.
        bundle = this.getIntent().getExtras();
        if(null != bundle) {
            isWPassword = bundle.getInt("isWeakPassword");
            // Must run after the back listener is set, because setOnClickListener makes a view
            // clickable again and would undo setClickable(false).
            checkIsWeakPassword(isWPassword);
        }

        sendAppView(getResources().getString(R.string.ga_more_settings_mod_passwd));
    }

    private void checkIsWeakPassword(int weakPassword) {
        if(weakPassword == 1) {// 弱密码的情况
            tvBack.setClickable(false);
        }
    }

    /**
     * <p>检测原密码是否正确</p>
     * @param oldpassword 原密码
     */
    private void checkOldPassword(String oldpassword) {
        // A new client per call; the post is asynchronous, so the flow continues in onSuccess or
        // onFailure rather than after this method returns.
        FinalHttp checkOldPassword=new FinalHttp();
        AjaxParams params=new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(ResetPasswordFormActivity.this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(ResetPasswordFormActivity.this));
        // The old password is sent only as its MD5 hash for this check.
        params.put("password", CommonUtils.md5Java(oldpassword));
        checkOldPassword.addHeader("version", "1.8");
        checkOldPassword.post(UrlConstant.CHECK_PASSWORD,params,
            new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JSONObject jsonobject = JSON.parseObject(t);
                    // Reads the reply's "success" flag; true moves on to validating the new
                    // password, anything else shows the wrong-password dialog and stops.
                    if (jsonobject.getBoolean("success")) {
                        formvalidation();
                    }else{
                        CommonUtils.showDialog(context,getResources().getString(R.string.pwd_is_not_true));
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // If the device has a network the failure is reported as a service error,
                    // otherwise as a network connection error.
                    CommonUtils.showDialog(context, getResources().getString(
                            CommonUtils.hasNetwork(NbookingApp.getInstance())
                                    ? R.string.service_conn_error : R.string.network_conn_error));
                }
            }
        );
    }

    /**
     * <pre>
     * 修改密码用户输入的表单验证
     * </pre>
     */
    private void formvalidation(){
        // Checks run in a fixed order and stop at the first failure with a shake and a toast: both
        // new fields non-empty, then equal, then complexity; only when all three pass is the
        // change request sent.
        Animation shakeAnim = AnimationUtils.loadAnimation(ResetPasswordFormActivity.this,
            R.anim.shake);

        // 表单非空验证
        if (newpwd1 == null || newpwd1.length() <= 0 || newpwd2 == null
            || newpwd2.length() <= 0) {
            // 表单验证为空
            findViewById(R.id.oldpassword).startAnimation(shakeAnim);
            CommonUtils.showToast(getResources().getString(R.string.old_and_new_pwd_not_null));
            return;
        }
        // 密码是否一致
        if (!newpwd1.equals(newpwd2)) {
            findViewById(R.id.newpassword1).startAnimation(shakeAnim);

            CommonUtils.showToast(getResources().getString(R.string.two_pwd_is_not_same));
            return;
        }
        // 新密码复杂度
        if(!newpwd1.matches(IS_WEAK_PASSWORD)||newpwd1.indexOf("veltezo")!=-1||newpwd1.indexOf("tn")!=-1){
            // Reached when the regex fails or the password contains "veltezo" or "tn" anywhere,
            // case-sensitively; "Stn12345" matches the regex but is still rejected here.
            findViewById(R.id.newpassword1).startAnimation(shakeAnim);
            CommonUtils.showToast(getResources().getString(R.string.password_rule_remind));
            return;
        }

        // Both values are passed although they are equal at this point; the server receives them
        // as newPassword and confirmPassword.
        doResetpassword(newpwd1, newpwd2);
    }

    /**
     * <p>修改密码</p>
     * @param password1
     * @param password2
     */
    public void doResetpassword(final String password1, String password2) {
        // Uses the same login name and session id as the check call, plus the version header
        // "1.8".
        FinalHttp resetpassword=new FinalHttp();
        AjaxParams params=new AjaxParams(true);
        params.put("loginName", SharedPreferencesHelper.getLoginName(ResetPasswordFormActivity.this));
        params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(ResetPasswordFormActivity.this));
        // oldpwd is the raw text read at submit time, not the MD5 hash sent by checkOldPassword.
        params.put("oldPassword", oldpwd);
        params.put("newPassword", password1);
        params.put("confirmPassword", password2);
        resetpassword.addHeader("version", "1.8");
        resetpassword.post(UrlConstant.changePasswordUrl, params,new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // The parsed success flag, error code and message are handed to
                    // broadcastReceiverCallBack whatever the outcome, before the success test
                    // below.
                    HashMap<String, Object> result = VolleyHelper.parseApiResultCode(t);
                    broadcastReceiverCallBack( (Boolean)result.get("success"),
                        (String)result.get("errorCode"), (String)result.get("msg"));
                    // On success a toast is shown and the settings screen is started; this
                    // activity is not finished here.
                    if (VolleyHelper.isSuccess(t)) {
                        CommonUtils.showToast(getResources().getString(R.string.pwd_change_success));
                        Intent intent = new Intent(ResetPasswordFormActivity.this, NewMoreSettingsActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    CommonUtils.showDialog(context, getResources().getString(
                            CommonUtils.hasNetwork(NbookingApp.getInstance())
                                    ? R.string.service_conn_error : R.string.network_conn_error));
                }
            }
        );
    }
}
