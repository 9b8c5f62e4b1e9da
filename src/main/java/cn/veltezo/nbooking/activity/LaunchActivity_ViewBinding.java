/*
 * Binds LaunchActivity's views by resource id into the activity's fields and attaches click
 * handlers that call the activity's methods, and unbind undoes all of this. The one-argument
 * constructor uses the window's decor view as the lookup root. Each lookup uses the required
 * variants of ButterKnife's Utils, which throw if the view is absent or of another type. Every
 * clickable view is also kept in a private field so that unbind can detach its listener. unbind
 * works once; a second call throws IllegalStateException.
 */
package cn.veltezo.nbooking.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LaunchActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; it is set to null in unbind and serves as the guard against unbinding twice.
   */
  private LaunchActivity target;

  /**
   * Views that carry click listeners, held only so unbind can remove those listeners.
   */
  private View loginBtnView;
  private View meetingIconView;
  private View obtainCodeBtnView;
  private View meetingLoginBtnView;
  private View normalIconView;
  private View verifyImageView;
  private View cooperationConsultationView;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // Uses the decor view as the root, so every id is searched for in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and appears in the exception message if the view is
    // missing or has the wrong type.
    target.mCircle1 = Utils.findRequiredViewAsType(source, R.id.circle1, "field 'mCircle1'", ImageView.class);
    target.mCircle2 = Utils.findRequiredViewAsType(source, R.id.circle2, "field 'mCircle2'", ImageView.class);
    target.mCircle3 = Utils.findRequiredViewAsType(source, R.id.circle3, "field 'mCircle3'", ImageView.class);
    target.mCircle4 = Utils.findRequiredViewAsType(source, R.id.circle4, "field 'mCircle4'", ImageView.class);
    target.mCircle5 = Utils.findRequiredViewAsType(source, R.id.circle5, "field 'mCircle5'", ImageView.class);
    target.mCircle6 = Utils.findRequiredViewAsType(source, R.id.circle6, "field 'mCircle6'", ImageView.class);
    target.mCircle7 = Utils.findRequiredViewAsType(source, R.id.circle7, "field 'mCircle7'", ImageView.class);
    target.mCircle8 = Utils.findRequiredViewAsType(source, R.id.circle8, "field 'mCircle8'", ImageView.class);
    target.mCircle9 = Utils.findRequiredViewAsType(source, R.id.circle9, "field 'mCircle9'", ImageView.class);
    target.mCircle0 = Utils.findRequiredViewAsType(source, R.id.circle0, "field 'mCircle0'", ImageView.class);
    target.mLoginInfo = Utils.findRequiredViewAsType(source, R.id.login_info, "field 'mLoginInfo'", LinearLayout.class);
    // Clickable views follow one pattern: find the view once, cast it to the field's type,
    // remember it for unbind, and attach a DebouncingOnClickListener that calls the activity
    // method, so quick repeat clicks are dropped.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'login'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.mLaunchTitle = Utils.findRequiredViewAsType(source, R.id.launch_title, "field 'mLaunchTitle'", ImageView.class);
    target.mLaunchSubtitle = Utils.findRequiredViewAsType(source, R.id.launch_subtitle, "field 'mLaunchSubtitle'", TextView.class);
    target.mUsernameInfo = Utils.findRequiredViewAsType(source, R.id.username_info, "field 'mUsernameInfo'", EditText.class);
    target.mPwdInfo = Utils.findRequiredViewAsType(source, R.id.pwd_info, "field 'mPwdInfo'", EditText.class);
    target.mLoginInner = Utils.findRequiredViewAsType(source, R.id.login_inner, "field 'mLoginInner'", ImageView.class);
    target.mLoginHead = Utils.findRequiredViewAsType(source, R.id.login_head, "field 'mLoginHead'", ImageView.class);
    target.mLoginPoint = Utils.findRequiredViewAsType(source, R.id.login_point, "field 'mLoginPoint'", ImageView.class);
    // mTitleLL is bound as a plain View with no type check.
    target.mTitleLL = Utils.findRequiredView(source, R.id.ll_title, "field 'mTitleLL'");
    // Tapping the meeting icon calls switchMeetingLogin.
    view = Utils.findRequiredView(source, R.id.meeting_icon, "field 'mMeetingIcon' and method 'switchMeetingLogin'");
    target.mMeetingIcon = Utils.castView(view, R.id.meeting_icon, "field 'mMeetingIcon'", ImageView.class);
    meetingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMeetingLogin();
      }
    });
    target.mRlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'mRlLogin'", RelativeLayout.class);
    target.mPhoneInfo = Utils.findRequiredViewAsType(source, R.id.phone_info, "field 'mPhoneInfo'", EditText.class);
    target.mCodeInfo = Utils.findRequiredViewAsType(source, R.id.code_info, "field 'mCodeInfo'", EditText.class);
    // The obtain-code button calls obtainCode.
    view = Utils.findRequiredView(source, R.id.obtain_code_btn, "field 'mObtainCodeBtn' and method 'obtainCode'");
    target.mObtainCodeBtn = Utils.castView(view, R.id.obtain_code_btn, "field 'mObtainCodeBtn'", Button.class);
    obtainCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obtainCode();
      }
    });
    target.mMeetingLoginInfo = Utils.findRequiredViewAsType(source, R.id.meeting_login_info, "field 'mMeetingLoginInfo'", LinearLayout.class);
    // The meeting login button calls meetingLogin.
    view = Utils.findRequiredView(source, R.id.meeting_login_btn, "field 'mMeetingLoginBtn' and method 'meetingLogin'");
    target.mMeetingLoginBtn = Utils.castView(view, R.id.meeting_login_btn, "field 'mMeetingLoginBtn'", Button.class);
    meetingLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.meetingLogin();
      }
    });
    // normal_icon is cast to Button and calls normalLogin.
    view = Utils.findRequiredView(source, R.id.normal_icon, "field 'mNormalIcon' and method 'normalLogin'");
    target.mNormalIcon = Utils.castView(view, R.id.normal_icon, "field 'mNormalIcon'", Button.class);
    normalIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.normalLogin();
      }
    });
    target.mRlMeetingLogin = Utils.findRequiredViewAsType(source, R.id.rl_meeting_login, "field 'mRlMeetingLogin'", RelativeLayout.class);
    target.mVerifyLoading = Utils.findRequiredViewAsType(source, R.id.verify_loading, "field 'mVerifyLoading'", ProgressBar.class);
    // Tapping the verify image calls changeVerifyImage.
    view = Utils.findRequiredView(source, R.id.verify_image, "field 'mVerifyImage' and method 'changeVerifyImage'");
    target.mVerifyImage = Utils.castView(view, R.id.verify_image, "field 'mVerifyImage'", ImageView.class);
    verifyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeVerifyImage();
      }
    });
    target.mVerifyInfo = Utils.findRequiredViewAsType(source, R.id.verify_info, "field 'mVerifyInfo'", EditText.class);
    target.launchImage = Utils.findRequiredViewAsType(source, R.id.launch_image, "field 'launchImage'", FrameLayout.class);
    target.tvVerfiy = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'tvVerfiy'", TextView.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.ll_verify, "field 'llVerify'", RelativeLayout.class);
    // The cooperation consultation text calls openCooperationConsultation.
    view = Utils.findRequiredView(source, R.id.cooperation_consultation, "field 'cooperationConsultationTV' and method 'openCooperationConsultation'");
    target.cooperationConsultationTV = Utils.castView(view, R.id.cooperation_consultation, "field 'cooperationConsultationTV'", TextView.class);
    cooperationConsultationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCooperationConsultation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other step makes a repeated call fail at the guard above instead
    // of acting on fields that are already null.
    this.target = null;

    // Nulling the activity's view fields keeps the activity from holding views after unbinding.
    target.mCircle1 = null;
    target.mCircle2 = null;
    target.mCircle3 = null;
    target.mCircle4 = null;
    target.mCircle5 = null;
    target.mCircle6 = null;
    target.mCircle7 = null;
    target.mCircle8 = null;
    target.mCircle9 = null;
    target.mCircle0 = null;
    target.mLoginInfo = null;
    target.mLoginBtn = null;
    target.mLaunchTitle = null;
    target.mLaunchSubtitle = null;
    target.mUsernameInfo = null;
    target.mPwdInfo = null;
    target.mLoginInner = null;
    target.mLoginHead = null;
    target.mLoginPoint = null;
    target.mTitleLL = null;
    target.mMeetingIcon = null;
    target.mRlLogin = null;
    target.mPhoneInfo = null;
    target.mCodeInfo = null;
    target.mObtainCodeBtn = null;
    target.mMeetingLoginInfo = null;
    target.mMeetingLoginBtn = null;
    target.mNormalIcon = null;
    target.mRlMeetingLogin = null;
    target.mVerifyLoading = null;
    target.mVerifyImage = null;
    target.mVerifyInfo = null;
    target.launchImage = null;
    target.tvVerfiy = null;
    target.llVerify = null;
    target.cooperationConsultationTV = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity, so
    // the views no longer keep it reachable.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    meetingIconView.setOnClickListener(null);
    meetingIconView = null;
    obtainCodeBtnView.setOnClickListener(null);
    obtainCodeBtnView = null;
    meetingLoginBtnView.setOnClickListener(null);
    meetingLoginBtnView = null;
    normalIconView.setOnClickListener(null);
    normalIconView = null;
    verifyImageView.setOnClickListener(null);
    verifyImageView = null;
    cooperationConsultationView.setOnClickListener(null);
    cooperationConsultationView = null;
  }
}
