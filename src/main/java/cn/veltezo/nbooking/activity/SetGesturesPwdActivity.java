/*
 * Runs a two-step gesture password setup: the first drawing is hashed and previewed, and the
 * second must match it before the hash is saved for the current login name. The completion
 * listener on the pattern view drives the flow through the isFirstSetPwd flag, and the static
 * password field carries the first hash into the second draw. The static entry flags decide
 * whether a back or a skip button is shown, and where the activity goes after success. The skip
 * dialog erases the stored hash and goes straight to the main screen.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.R;
import cn.veltezo.nbooking.dialog.DialogSetGestures;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.gesturesview.LocusPassWordView;
import cn.veltezo.nbooking.view.gesturesview.Md5Utils;
import cn.veltezo.nbooking.view.gesturesview.SmallPwdView;

import java.util.List;

/**
 * Description  : 设置手势密码.<br>
 */
public class SetGesturesPwdActivity extends BaseActivity implements
        View.OnClickListener {
    public static boolean isSameLoginName = true;
    /**
     * Read in initView and after a match; with isFromNewSettingToIn, these choose the back button
     * over the skip button and choose the screen shown after success.
     */
    public static boolean isFromManagerGeurst = false;
    public static boolean isFromNewSettingToIn = false;
    /**
     * True while waiting for the first drawing; onComplete sets it false after any accepted
     * drawing, and only the setPwd button sets it back to true.
     */
    private boolean isFirstSetPwd = true; // 是否第一次设置密码.
    private TextView setPwd, promatInfo, cancel, skipTo;
    private SmallPwdView smallPwdView;
    private LocusPassWordView mPwdView;
    List<Integer> pointList;
    /**
     * Static, so the hashed first drawing outlives this activity instance; it is only read after
     * the first draw has set it.
     */
    private static String password;
    private Context mContext;
    /**
     * Kept so that its data URI can be passed on to MainActivity on both the skip and the success
     * paths.
     */
    private Intent mIntent;
    private DialogSetGestures dialogSetGestures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        setContentView(R.layout.activity_set_gestures);
        NbookingApp.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        mContext = this;
        dialogSetGestures = new DialogSetGestures(mContext);
        dialogSetGestures.setOkButtonText(getResources().getString(R.string.jump_out));

        dialogSetGestures.setContentText(getResources().getString(R.string.sure_is_jump_out));
        dialogSetGestures.setSubUpdateOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login name saved under "NB-LOGIN-INFO" is the key, so each user has a
                // separate gesture hash, and skipping sets it to an empty string.
                SharedPreferencesHelper.set(mContext,
                        "gestures_pwd", SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO",
                                "loginName"), "");
                mPwdView.clearList();
                // A per-user boolean key (login name + "is_show_gesurest") is set to false when
                // the user skips.
                SharedPreferencesHelper.saveShareValueBoolean(
                        "gestures_pwd", SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO",
                                "loginName")
                                + "is_show_gesurest", false);
                Intent intent = new Intent();
                intent.setClass(SetGesturesPwdActivity.this, MainActivity.class);
                // The incoming data URI is only forwarded when one exists, and NEW_TASK is added
                // only in that case.
                if (mIntent.getData() != null) {
                    intent.setData(mIntent.getData());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                finish();
            }
        });

        ((TextView) findViewById(R.id.setHanPwd))
                .setText(CommonUtils.curseLanguageVa(this, "set_gerust_pwd"));

        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setText(CommonUtils.curseLanguageVa(this, "back_to"));
        cancel.setOnClickListener(this);
        skipTo = (TextView) findViewById(R.id.skipTo);
        skipTo.setText(CommonUtils.curseLanguageVa(this, "jump_out"));
        skipTo.setOnClickListener(this);
        // 从设置或手势管理页面过来时显示取消按钮，隐藏跳出按钮.
        if (isFromNewSettingToIn || isFromManagerGeurst) {
            cancel.setVisibility(View.VISIBLE);
            skipTo.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.GONE);
            skipTo.setVisibility(View.VISIBLE);
        }

        setPwd = (TextView) findViewById(R.id.setPwd);
        setPwd.setText(CommonUtils.curseLanguageVa(this, "set_gerust_again"));
        setPwd.setOnClickListener(this);
        // Hidden until a mismatch or a rejected drawing, so the user can restart from the first
        // step.
        setPwd.setVisibility(View.GONE);
        promatInfo = (TextView) findViewById(R.id.promatInfo);
        promatInfo.setText(getResources().getString(R.string.set_gerust_pic));
        smallPwdView = (SmallPwdView) findViewById(R.id.smallPwdView);
        LinearLayout.LayoutParams lmParams = (LinearLayout.LayoutParams) smallPwdView
                .getLayoutParams();
        lmParams.height = CommonUtils.getLength(250, 1);
        lmParams.topMargin = CommonUtils.getLength(15, 1);
        RelativeLayout.LayoutParams lmParams2 = (RelativeLayout.LayoutParams) promatInfo
                .getLayoutParams();
        lmParams2.topMargin = CommonUtils.getLength(-60, 1);

        mPwdView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        mPwdView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

            @Override
            public void onComplete(String mPassword) {
                Md5Utils utils = new Md5Utils();
                if (!TextUtils.isEmpty(mPassword)) {
                    // First drawing: keep its hash, show it in the small preview, and ask for the
                    // same pattern again.
                    if (isFirstSetPwd) { // 首次设置手势密码.
                        password = utils.toMd5(mPassword, "");// 要进行MD5一下.
                        updatePreviewViews();
                        promatInfo.setText(getResources()
                                .getString(R.string.set_gerust_pic_again));
                        promatInfo.setTextColor(getResources().getColor(
                                R.color.white));
                    }

                    // This is checked after the first-draw block, but isFirstSetPwd is still true
                    // during a first draw, so one call never runs both blocks.
                    if (!isFirstSetPwd) {
                        // Both drawings are compared by hash. The stored value is the same hash,
                        // so the raw pattern is never written to preferences.
                        if (password.equals(utils.toMd5(mPassword, ""))) {
                            SharedPreferencesHelper
                                    .set(mContext, "gestures_pwd", SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO",
                                                    "loginName"),
                                            utils.toMd5(mPassword, ""));
                            // From settings, the activity only closes and falls back to the screen
                            // below it. The other entries open MainActivity.
                            if (isFromNewSettingToIn) {
                                finish();
                                CommonUtils
                                        .showToast(getResources().getString(
                                                R.string.change_pwd_scuss));
                            } else {
                                if (isFromManagerGeurst) {
                                    CommonUtils
                                            .showToast(getResources().getString(
                                                    R.string.change_pwd_scuss));
                                    // Arriving from gesture management expects both static
                                    // instances to be set, since both are finished here with no
                                    // null check.
                                    PwdLoginActivity.instance.finish();
                                    ManagerGeurstActivity.instace.finish();
                                } else {
                                    CommonUtils
                                            .showToast(getResources().getString(
                                                    R.string.change_pwd_scuss));
                                }
                                Intent intent = new Intent();
                                intent.setClass(SetGesturesPwdActivity.this,
                                        MainActivity.class);
                                if (mIntent.getData() != null) {
                                    intent.setData(mIntent.getData());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // On a mismatch isFirstSetPwd stays false, so the next drawing is
                            // compared with the same first hash until setPwd is pressed.
                            mPwdView.markError();
                            promatInfo
                                    .setText(getResources().getString(
                                            R.string.please_draw_again));
                            promatInfo.setTextColor(getResources().getColor(
                                    R.color.red));
                            setPwd.setVisibility(View.VISIBLE);
                        }
                    }
                    mPwdView.clearPassword(1000);// 1000毫秒的缓冲时间后自动清除图案和密码.

                    mPwdView.clearList();
                    // Placed after both branches, so a successful first draw moves the flow to
                    // confirmation; after a mismatch it is already false.
                    isFirstSetPwd = false;
                }
            }

            @Override
            public void onSetPwdSize(int size) {
                mPwdView.markError();
                promatInfo.setTextColor(getResources().getColor(R.color.red));
                // The short-length message appears only during the first draw and only when size
                // is below pwdMinLen; every other case asks for a redraw and shows the restart
                // button.
                if (isFirstSetPwd && size < LocusPassWordView.pwdMinLen) {
                    promatInfo.setText(getResources().getString(
                            R.string.pwd_is_short));
                } else {
                    promatInfo.setText(getResources().getString(
                            R.string.please_draw_again));
                    setPwd.setVisibility(View.VISIBLE);
                }
                mPwdView.clearPassword(1000);
                mPwdView.clearList();
            }
        });
    }

    private void updatePreviewViews() {
        pointList = mPwdView.getPointList();
        smallPwdView.setPointState(pointList);

        Log.e("---mPwdView---", mPwdView + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                mPwdView.clearList();
                finish();
                break;
            case R.id.skipTo:
                dialogSetGestures.show();
                break;
            case R.id.setPwd:
                // 重新绘制一下密码.
                isFirstSetPwd = true;
                mPwdView.clearList();
                promatInfo.setText(getResources().getString(
                        R.string.set_gerust_pic));
                promatInfo.setTextColor(getResources().getColor(R.color.white));
                smallPwdView.initState();
                break;
            default:
                break;
        }
    }
}
