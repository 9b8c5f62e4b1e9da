/*
 * Unlocks the app with a drawn gesture pattern for the user stored as loginName in
 * "NB-LOGIN-INFO". The pattern is hashed with Md5Utils and compared with the hash stored under
 * that name in "gestures_pwd". Beside that hash sits a per-user count of remaining attempts, kept
 * as a string under loginName + "pwd_error_num". A match clears the count and routes onward
 * through jumpToMessageRouter. Each miss or too-short pattern uses up one attempt, and at zero the
 * stored login name is cleared and a dialog leads to postLogout, which ends in LoginActivity
 * whatever the server answers.
 */
package cn.veltezo.nbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.dialog.OneBtnDialog;
import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.receiver.MessageRouter;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.view.CircleImageView;
import cn.veltezo.nbooking.view.gesturesview.LocusPassWordView;
import cn.veltezo.nbooking.view.gesturesview.Md5Utils;

import java.io.File;
import java.util.HashMap;

public class PwdLoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView loginName,managerPwd,promatInfo;  //@Name 用户名
	private LocusPassWordView mPwdView; //@gestures
	/**
	 * Set to the running screen in onCreate so that other code can reach it statically.
	 */
	public static PwdLoginActivity instance;
	private TextView setPwd,loginOhterApp;
	private LinearLayout settingLayout,loginLayout,bottomResLayout;
	private CircleImageView logionIcon;
	private Intent mIntent;
	private OneBtnDialog dialog;
	/**
	 * Attempts left before the forced logout: 5, unless an earlier session stored fewer.
	 */
	private int errorNum = 5;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before content is set, so this call comes ahead of
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		setContentView(R.layout.activity_set_gestures);
		mContext = this;
		instance = this;
		// One dialog is created here and reused by both failure paths.
		dialog = new OneBtnDialog(mContext);
		settingLayout = (LinearLayout)findViewById(R.id.settingLayout);
		loginLayout = (LinearLayout)findViewById(R.id.loginLayout);
		bottomResLayout = (LinearLayout)findViewById(R.id.bottomResLayout);
		setPwd = (TextView)findViewById(R.id.setPwd);
		setPwd.setText(CommonUtils.curseLanguageVa(this, "set_gerust_again"));  //@再次绘制手势
		((TextView)findViewById(R.id.cancel)).setText(CommonUtils.curseLanguageVa(this, "back_to"));  //@返回
		((TextView)findViewById(R.id.setHanPwd)).setText(CommonUtils.curseLanguageVa(this, "set_gerust_pwd"));  //@设置手势密码
		((TextView)findViewById(R.id.skipTo)).setText(CommonUtils.curseLanguageVa(this, "jump_out"));  //@跳过
		logionIcon = (CircleImageView)findViewById(R.id.logionIcon);
		promatInfo = (TextView)findViewById(R.id.promatInfo);
		loginName = (TextView)findViewById(R.id.loginName);
		mPwdView = (LocusPassWordView)findViewById(R.id.mLocusPassWordView); //@gestures
		managerPwd = (TextView)findViewById(R.id.managerPwd);
		managerPwd.setText(CommonUtils.curseLanguageVa(this, "manager_gerust_pwd")); //@管理手势密码
		managerPwd.setOnClickListener(this);
		loginOhterApp = (TextView)findViewById(R.id.loginOhterApp);
		loginOhterApp.setText(CommonUtils.curseLanguageVa(this, "login_other_id")); //@登录其他账号
		loginOhterApp.setOnClickListener(this);
		
		// This screen uses only the unlock layout; the pattern-setting parts stay hidden.
		setPwd.setVisibility(View.GONE);
		settingLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
		bottomResLayout.setVisibility(View.VISIBLE);
		// A stored count is adopted only when it is non-empty and not "5"; this class writes only
		// decimal numbers or an empty string there. For example, "2" gives 2 attempts, "0" or
		// below resets to 5, and an empty value keeps the default 5.
		if(!TextUtils.isEmpty(SharedPreferencesHelper.get(mContext, "gestures_pwd", SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")+"pwd_error_num"))
				&&!"5".equals(SharedPreferencesHelper.get(mContext, "gestures_pwd", SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")+"pwd_error_num"))){
			errorNum = Integer.valueOf(SharedPreferencesHelper.get(mContext, "gestures_pwd", SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")+"pwd_error_num"));
			if(errorNum<=0){
				errorNum=5;
			}
		}
		// The count is written back at once, so from here on the stored value matches errorNum.
		SharedPreferencesHelper.set(mContext, "gestures_pwd",SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")+"pwd_error_num" , errorNum+"");
		mPwdView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {  //@gestures
			@Override
			public void onComplete(String mPassword) {
				// The stored hash is looked up with the login name as its key, so each user has
				// their own pattern.
				if(new Md5Utils().toMd5(mPassword, "").equals(SharedPreferencesHelper.get(mContext, "gestures_pwd", SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")))){
					
					// Clearing the count makes the next unlock start again from 5 attempts.
					SharedPreferencesHelper.set(mContext, "gestures_pwd",SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")+"pwd_error_num" , "");
					jumpToMessageRouter();
					finish();
				}else{
					// For example, with 3 attempts left a wrong pattern stores "2" and shows the
					// remaining-attempts text with 2 inserted; starting from 1, it reaches 0.
					errorNum--;
					SharedPreferencesHelper.set(mContext, "gestures_pwd",SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")+"pwd_error_num" , errorNum+"");
					if(errorNum<=0){
						// At zero attempts the stored login name is cleared, so the user has to
						// sign in again; the dialog's button runs postLogout.
						SharedPreferencesHelper.set(PwdLoginActivity.this, "NB-LOGIN-INFO", "loginName", "");
						dialog.setTitle(getResources().getString(R.string.pwd_title));
						dialog.setMessageTv(getResources().getString(R.string.pwd_msg));
						dialog.setOkButtonText(getResources().getString(R.string.pwd_btn));
						dialog.setSubUpdateOnClick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								postLogout();
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					mPwdView.markError();
					promatInfo.setTextColor(getResources().getColor(R.color.red));
					if(errorNum<=0){
						promatInfo.setText(getResources().getString(R.string.pwd_error_zero));
					}else{
						promatInfo.setText(getResources().getString(R.string.pwd_error_has_other)+errorNum+getResources().getString(R.string.ci));
					}
				}
			}

			@Override
			public void onSetPwdSize(int size) {
				// A pattern shorter than pwdMinLen costs an attempt exactly as a wrong pattern
				// does, with the same zero-attempt dialog and prompt.
				if(size<LocusPassWordView.pwdMinLen){
					errorNum--;
					SharedPreferencesHelper.set(mContext, "gestures_pwd",SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName")+"pwd_error_num" , errorNum+"");
					if(errorNum<=0){
						SharedPreferencesHelper.set(PwdLoginActivity.this, "NB-LOGIN-INFO", "loginName", "");
						dialog.setTitle(getResources().getString(R.string.pwd_title));
						dialog.setMessageTv(getResources().getString(R.string.pwd_msg));
						dialog.setOkButtonText(getResources().getString(R.string.pwd_btn));
						dialog.setSubUpdateOnClick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								postLogout();
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					mPwdView.markError();
					promatInfo.setTextColor(getResources().getColor(R.color.red));
					if(errorNum<=0){
						promatInfo.setText(getResources().getString(R.string.pwd_error_zero));
					}else{
						promatInfo.setText(getResources().getString(R.string.pwd_error_has_other)+errorNum+getResources().getString(R.string.ci));
					}
				}
				mPwdView.markError();
			}});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//@gestures
		mPwdView.setNeedArrow(false);
		// Whether the line is drawn follows a per-user boolean stored under loginName +
		// "is_show_gesurestview".
		if(SharedPreferencesHelper.getValueBoolean("gestures_pwd", SharedPreferencesHelper.get(PwdLoginActivity.this, "NB-LOGIN-INFO", "loginName")+"is_show_gesurestview")){
			mPwdView.setShowLine(true);
		}else{
			mPwdView.setShowLine(false);
		}
		// The prompt margin and the avatar size are rescaled through CommonUtils.getLength before
		// the avatar is loaded.
		RelativeLayout.LayoutParams  mParams1 = (RelativeLayout.LayoutParams) promatInfo
				.getLayoutParams();
		mParams1.topMargin = CommonUtils.getLength(30, 1);
		LinearLayout.LayoutParams  mParams2 = (LinearLayout.LayoutParams) logionIcon
				.getLayoutParams();
		mParams2.width = CommonUtils.getLength(120, 0);
		mParams2.height = CommonUtils.getLength(120, 1);
		setImage(logionIcon,false);
		loginName.setText(SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName"));
	}
	@Override
	public void setImage(ImageView imageVi,boolean ishow){
		this.imageVi = imageVi;
		// With ishow true the work is handed to setMyImage; otherwise the avatar depends on the
		// per-user "has_set_image_file" flag.
		if(ishow){
			setMyImage();
			return;
		}
		// Exceptions are caught and ignored, so a failed avatar load does not interrupt onResume.
		try{
			LogUtils.e("-----=====aaaaaaaaa=====", SharedPreferencesHelper.get(this, "has_set_image_file", SharedPreferencesHelper.getLoginName(this)));
			if(!TextUtils.isEmpty(SharedPreferencesHelper.get(this, "has_set_image_file", SharedPreferencesHelper.getLoginName(this)))){
				// Only the exact string "true" loads the saved image file; any other value, or an
				// empty one, shows the default head_agency drawable.
				if("true".equals(SharedPreferencesHelper.get(this, "has_set_image_file", SharedPreferencesHelper.getLoginName(this)))){
					decodeUriAsBitmap(Uri.fromFile(new File(imageFilePath, IMAGE_FILE_NAME)));
				}else{
					imageVi.setImageDrawable(this.getResources().getDrawable(R.drawable.head_agency));
				}
			}else{
				imageVi.setImageDrawable(this.getResources().getDrawable(R.drawable.head_agency));
			}
		}catch(Exception e){
		}
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.loginOhterApp:{
			postLogout();
			break;
		}
		case R.id.managerPwd:{
			startActivity(new Intent(PwdLoginActivity.this,ManagerGeurstActivity.class));
			break;
		}
		}
	}
	
	public void postLogout() {
		// The request carries the user, the session id, the push registration id, and the device
		// type and name. It also carries the fixed version string "1.8", which is sent as a header
		// as well.
		AjaxParams params = new AjaxParams(true);
		params.put("loginName", SharedPreferencesHelper.getLoginName(this));
		params.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(this));
		params.put("deviceToken", NbookingApp.registrationID);
		params.put("deviceType", "android");
		String device = CommonUtils.getDevideName();
		// A null device name is sent as an empty string.
		params.put("deviceName", device == null ? "" : device);
		String versionName = "1.8";
		params.put("version", versionName);
		FinalHttp http = new FinalHttp();
		http.addHeader("version", versionName);
		http.post(UrlConstant.LOGOUT_API, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			// Success and failure run the same steps. In both cases the user lands on
			// LoginActivity with the stored login name cleared, emptyButExit is called on the app,
			// and LoginActivity is flagged through setRetuenFormPwnAct(true).
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Intent intent = new Intent(PwdLoginActivity.this,LoginActivity.class);
				startActivity(intent);
				SharedPreferencesHelper.set(PwdLoginActivity.this, "NB-LOGIN-INFO", "loginName", "");
				NbookingApp.getInstance().emptyButExit();
				LoginActivity.setRetuenFormPwnAct(true);
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Intent intent = new Intent(PwdLoginActivity.this,LoginActivity.class);
				startActivity(intent);
				SharedPreferencesHelper.set(PwdLoginActivity.this, "NB-LOGIN-INFO", "loginName", "");
				NbookingApp.getInstance().emptyButExit();
				LoginActivity.setRetuenFormPwnAct(true);
				finish();
			}
		});
	}
	private void jumpToMessageRouter() {
		// 额外信息
		try {
			Bundle bundle = getIntent().getExtras();
			// A launch from a push notice is routed to its order through MessageRouter. Any other
			// launch opens MainActivity unless isFormLoginA is true; in that case nothing is
			// started, and the caller's finish simply closes this screen.
			if (bundle != null && bundle.containsKey("source")
					&& bundle.getString("source")
							.equals("FROM_PUSH_NOTICE")) {
				// 需要跳转到订单详情页面
				HashMap<String, String> pushMessage = new HashMap<String, String>();
				pushMessage.put("orderType",bundle.getString("orderType"));
				pushMessage.put("orderId",bundle.getString("orderId"));
				pushMessage.put("askType",bundle.getString("askType"));
				pushMessage.put("resType",bundle.getString("resType"));
				pushMessage.put("loginName",bundle.getString("loginName"));
				pushMessage.put("startDate",bundle.getString("startDate"));
				pushMessage.put("productMode",bundle.getString("productMode"));
				pushMessage.put("id",bundle.getString("id"));
				pushMessage.put("resOrderType",bundle.getString("resOrderType"));
				pushMessage.put("complaintId",bundle.getString("complaintId"));
				pushMessage.put("ticketType",bundle.getString("ticketType"));
				pushMessage.put("roomName",bundle.getString("roomName"));
				pushMessage.put("productId",bundle.getString("productId"));
				pushMessage.put("busAskOrderId",bundle.getString("busAskOrderId"));
				pushMessage.put("busAskResId",bundle.getString("busAskResId"));
				pushMessage.put("nbWkfId",bundle.getString("nbWkfId"));
				pushMessage.put("workformType",bundle.getString("workformType"));
				// The map's "source" entry takes the "workformSource" extra, not the
				// "FROM_PUSH_NOTICE" marker checked above.
				pushMessage.put("source",bundle.getString("workformSource"));
				new MessageRouter(this).routeOrderPaper(bundle.getString("orderId"), bundle.getString("orderType"),bundle.getString("resType"),pushMessage);
			} else if(isFormLoginA==false){
				Intent mIntentRouter = new Intent();
				mIntentRouter.setClass(PwdLoginActivity.this, MainActivity.class);
				// 数据检查
				 if(mIntent.getData() != null){
					 mIntentRouter.setData(mIntent.getData());
					 mIntentRouter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 }
                startActivity(mIntentRouter);	
			}
		} catch (Exception e) {
			// Errors are logged here, so the finish call that follows this method still runs.
			FabricHelper.logException(e);
		}
	}
}
