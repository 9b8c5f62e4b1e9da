/*
 * Builds a text-input dialog from the dialog_login layout with a caller-supplied title, field
 * label, hint and OK text. The caller can then read what was typed and show an error line. The
 * texts and the OK handler must be set before the first show, because onCreate copies them into
 * the views once and resizes the layout sections through CommonUtils.getLength. Cancel dismisses.
 * OK does not dismiss on its own; it only runs the supplied handler, which can use textVIsEmpty,
 * pwdTv and showError.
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

public class DialogByHu extends Dialog {

	private RelativeLayout dialogLayout;
	private View dialogView;
	private EditText loginPwd;
	private Button btn_cancel, btn_ok;
	private LinearLayout dialogHeader, editextLayout, btnLayout;
	public CharSequence titleText = "", okButtonText = "", leftText = "",
			hint = "";
	private TextView login_pwd, errorTv, tv_title;
	private View.OnClickListener subUpdateOnClick;
	private android.view.View.OnClickListener cancleButtonListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private Context mContext;

	public DialogByHu(Context context) {
		super(context);
		this.mContext = context;
	}

	public void setOkButtonText(CharSequence text) {
		this.okButtonText = text;
	}

	public void setLeftText(CharSequence text) {
		this.leftText = text;
	}

	public void setTitileText(CharSequence text) {
		this.titleText = text;
	}

	public void setHint(CharSequence text) {
		this.hint = text;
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
		errorTv = (TextView) findViewById(R.id.error);

		// Sizes are overridden in code after inflation: the outer box gets a width and a height,
		// while the header, input row and button row get heights only.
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
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		login_pwd = (TextView) findViewById(R.id.login_pwd);
		loginPwd = (EditText) findViewById(R.id.loginPwd);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(titleText);
		login_pwd.setText(leftText);
		loginPwd.setHint(hint);
		btn_ok.setText(okButtonText);
		btn_cancel.setOnClickListener(cancleButtonListener);
		// Cancel's label is always the localized one; no setter changes it.
		btn_cancel.setText(CommonUtils.curseLanguageVa(mContext, "s_cancel"));
		// This localized label is used when no okButtonText was set.
		if (TextUtils.isEmpty(okButtonText)) {
			btn_ok.setText(CommonUtils.curseLanguageVa(mContext, "m_sure"));
		}
		// If no handler was set, OK gets a null listener, so tapping it does nothing and the
		// dialog stays open.
		btn_ok.setOnClickListener(subUpdateOnClick);
	}

	public void setSubUpdateOnClick(View.OnClickListener subUpdateOnClick) {
		this.subUpdateOnClick = subUpdateOnClick;
	}

	/**
	 * These helpers use views that are found in onCreate, so they can be called only after the
	 * dialog has been shown. Only zero-length text counts as empty; spaces count as input.
	 */
	public boolean textVIsEmpty() {
		return TextUtils.isEmpty(loginPwd.getText().toString());
	}

	public String pwdTv() {
		return loginPwd.getText().toString();
	}

	public void showError(CharSequence text) {
		errorTv.setText(text);
	}
}
