/*
 * Shows a two-button confirmation built from the dialog_upgrade layout with its header and
 * dialogView hidden. It displays a caller-supplied message and OK text. Cancel dismisses, and OK
 * runs the handler given through setSubUpdateOnClick. That handler, like the texts, must be set
 * before the first show, because onCreate reads them once.
 */
package cn.veltezo.nbooking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

public class DialogSetGestures extends AlertDialog {

	private View dialogView;
	private Button btn_cancel, btn_ok;
	private LinearLayout dialogHeader;
	public CharSequence contentText = "";
	public CharSequence okButtonText = "";
	private TextView tv_content;
	private View.OnClickListener subUpdateOnClick;
	private android.view.View.OnClickListener cancleButtonListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public DialogSetGestures(Context context) {
		super(context);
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
		setContentView(R.layout.dialog_upgrade);

		dialogHeader = (LinearLayout) findViewById(R.id.dialog_header);

		dialogView = findViewById(R.id.dialogView);
		// Both are set to GONE, so they take no space in the layout.
		dialogHeader.setVisibility(View.GONE);
		dialogView.setVisibility(View.GONE);

		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_content.setText(contentText);
		btn_ok.setText(okButtonText);
		btn_cancel.setOnClickListener(cancleButtonListener);
		// A null handler leaves OK without action and the dialog open. Cancel keeps whatever text
		// the layout defines.
		btn_ok.setOnClickListener(subUpdateOnClick);
	}

	public void setSubUpdateOnClick(View.OnClickListener subUpdateOnClick) {
		this.subUpdateOnClick = subUpdateOnClick;
	}
}
