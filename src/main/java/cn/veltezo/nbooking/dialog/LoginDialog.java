/*
 * Single-button message dialog: the caller sets the message, button label, cancelability and click
 * listener, and onCreate applies all of them on the first show. Setters called after that do not
 * update the views.
 */
package cn.veltezo.nbooking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

public class LoginDialog extends AlertDialog {

    /**
     * Public, and empty by default, so an unset message shows blank text.
     */
    public CharSequence contentText = "";

    public CharSequence okButtonText = "";

    private View.OnClickListener subUpdateOnClick;

    private TextView messageTv;

    private TextView okTv;

    /**
     * Applied through setCancelable in onCreate; false stops the back key from dismissing the
     * dialog.
     */
    private Boolean isEnableCancel = true;

    private View.OnClickListener cancleButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LoginDialog.this.dismiss();
        }
    };

    public LoginDialog(Context context) {
        super(context);
    }

    public void setMessageTv(CharSequence message) {
        this.contentText = message;
    }

    public void setOkButtonText(CharSequence text) {
        this.okButtonText = text;
    }

    public void setCancelEnable(boolean enable) {
        this.isEnableCancel = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commnon_dialog);

        messageTv = (TextView) findViewById(R.id.error_content);
        okTv = (TextView) findViewById(R.id.relogin_sure);
        okTv.setText(okButtonText);

        messageTv.setText(contentText);
        setCancelable(isEnableCancel);

        // OK runs only the given listener and does not dismiss the dialog itself, so the listener
        // must call dismiss if the dialog should close.
        okTv.setOnClickListener(subUpdateOnClick);
    }

    public void setSubUpdateOnClick(android.view.View.OnClickListener listener) {
        subUpdateOnClick = listener;
    }
}
