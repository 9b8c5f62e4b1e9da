/*
 * Asks for the login password in a dialog built from the dialog_login layout. The title, field
 * label and Cancel text are localized; the message and OK text are supplied by the caller. Helpers
 * read the input and show an error. The message, OK text and OK handler must be set before the
 * first show, because onCreate copies them into the views once. Cancel dismisses. OK only runs the
 * supplied handler, which can read the field through pwdTv or textVIsEmpty and report problems
 * with showError.
 */
package cn.veltezo.nbooking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

public class DialogLogin extends Dialog {

	private RelativeLayout dialogLayout;
	private View dialogView;
	private EditText loginPwd;
	private Button btn_cancel, btn_ok;
	private LinearLayout dialogHeader, editextLayout, btnLayout;
	public CharSequence contentText = "";
	public CharSequence okButtonText = "";
	private TextView tv_content, errorTv, login_pwd,tv_title;
	private View.OnClickListener subUpdateOnClick;
	private android.view.View.OnClickListener cancleButtonListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private Context mContext;

	public DialogLogin(Context context) {
		super(context);
		this.mContext = context;
	}

	public void setContentText(CharSequence text) {
		this.contentText = text;
	}

	public void setOkButtonText(CharSequence text) {
		this.okButtonText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);

		dialogLayout = (RelativeLayout) findViewById(R.id.dialogLayout);
		dialogHeader = (LinearLayout) findViewById(R.id.dialog_header);
		editextLayout = (LinearLayout) findViewById(R.id.editextLayout);
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		dialogView = findViewById(R.id.dialogView);
		loginPwd = (EditText) findViewById(R.id.loginPwd);
		errorTv = (TextView) findViewById(R.id.error);
		login_pwd = (TextView) findViewById(R.id.login_pwd); 
		login_pwd.setText(CommonUtils.curseLanguageVa(mContext, "login_pwd"));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(CommonUtils.curseLanguageVa(mContext,"write_login_pwd"));
		// Sizes are overridden after inflation: the outer box gets a width and a height, while the
		// header, input row and button row get heights from CommonUtils.getLength.
		android.view.ViewGroup.LayoutParams dialogLayoutParams = dialogLayout
				.getLayoutParams();
		dialogLayoutParams.width = CommonUtils.getLength(600, 0);
		dialogLayoutParams.height = CommonUtils.getLength(450, 1);

		RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) dialogHeader
				.getLayoutParams();
		headerLayoutParams.height = CommonUtils.getLength(90, 1);

		android.widget.LinearLayout.LayoutParams editLayoutParams = (android.widget.LinearLayout.LayoutParams) editextLayout
				.getLayoutParams();
		editLayoutParams.height = CommonUtils.getLength(75, 1);

		android.widget.RelativeLayout.LayoutParams btnLayoutParams = (android.widget.RelativeLayout.LayoutParams) btnLayout
				.getLayoutParams();
		btnLayoutParams.height = CommonUtils.getLength(85, 1);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_content.setText(contentText);
		btn_ok.setText(okButtonText);
		btn_cancel.setOnClickListener(cancleButtonListener);
		btn_cancel.setText(CommonUtils.curseLanguageVa(mContext, "s_cancel"));
		// The localized label is used only when no okButtonText was set.
		if (TextUtils.isEmpty(okButtonText)) {
			btn_ok.setText(CommonUtils.curseLanguageVa(mContext, "m_sure"));
		}
		// A null handler leaves OK with no action, so the dialog stays open.
		btn_ok.setOnClickListener(subUpdateOnClick);
	}

	public void setSubUpdateOnClick(View.OnClickListener subUpdateOnClick) {
		this.subUpdateOnClick = subUpdateOnClick;
	}
	/**
	 * loginPwd is assigned in onCreate, so these helpers must not be called before the dialog is
	 * shown. Only zero-length text counts as empty; spaces count as input.
	 */
	public boolean textVIsEmpty(){
		return TextUtils.isEmpty(loginPwd.getText().toString());
	}
	public String pwdTv(){
		return loginPwd.getText().toString();
	}
	/**
	 * Writes into the layout's error TextView without dismissing, so the user can correct the
	 * input and tap OK again.
	 */
	public void showError(CharSequence text){
		errorTv.setText(text);
	}
}
