/*
 * Shows a one-message alert with a single OK button. Its text, message, cancelability and click
 * handler come from fields set before the dialog is first created. If no click handler was
 * supplied, OK just dismisses the dialog.
 */
package cn.veltezo.nbooking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

public class CommonDialog extends AlertDialog {
	private TextView messageTv;
	public CharSequence contentText = "";
	public CharSequence okButtonText = "";
	private TextView okTv;
	private Boolean isEnableCancel=true;

	private View.OnClickListener subUpdateOnClick;
	private android.view.View.OnClickListener cancleButtonListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public CommonDialog(Context context) {
		super(context);
	}

	public void setMessageTv(CharSequence text) {
		this.contentText = text;
	}
	public void setOkButtonText(CharSequence text) {
		this.okButtonText = text;
	}
	public void setCancelEnable(boolean isEnable) {
		isEnableCancel= isEnable;
	}
	/**
	 * The stored fields are read only here, so setters called after the dialog has been created do
	 * not change the shown views. isEnableCancel defaults to true, so back-press cancelling stays
	 * on unless turned off beforehand.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commnon_dialog);
		messageTv = (TextView) findViewById(R.id.error_content);
		okTv = (TextView) findViewById(R.id.relogin_sure);
		okTv.setText(okButtonText);
		messageTv.setText(contentText);
		setCancelable(isEnableCancel);
		if (subUpdateOnClick != null)
			okTv.setOnClickListener(subUpdateOnClick);
		else {
			okTv.setOnClickListener(cancleButtonListener);
		}

	}

	public void setSubUpdateOnClick(View.OnClickListener subUpdateOnClick) {
		this.subUpdateOnClick = subUpdateOnClick;
	}
}
