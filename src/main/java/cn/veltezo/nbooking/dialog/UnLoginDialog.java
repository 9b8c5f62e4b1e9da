package cn.veltezo.nbooking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

/**
 * Logout confirmation: the message, an OK button running the given listener and a cancel button
 * that only closes the dialog. Same API as LoginDialog.
 */
public class UnLoginDialog extends AlertDialog {

    public CharSequence contentText = "";

    public CharSequence okButtonText = "";

    private View.OnClickListener subUpdateOnClick;

    private Boolean isEnableCancel = true;

    private View.OnClickListener cancleButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UnLoginDialog.this.dismiss();
        }
    };

    public UnLoginDialog(Context context) {
        super(context);
    }

    public void setMessageTv(CharSequence message) {
        this.contentText = message;
    }

    public void setOkButtonText(CharSequence text) {
        this.okButtonText = text;
    }

    /**
     * Whether back or a tap outside closes the dialog; the cancel button always does. Applied at
     * creation, so it must come before the first show.
     */
    public void setCancelEnable(boolean enable) {
        this.isEnableCancel = enable;
    }

    public void setSubUpdateOnClick(View.OnClickListener listener) {
        subUpdateOnClick = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlogin);

        TextView messageTv = (TextView) findViewById(R.id.tv_unloginMessage);
        TextView okTv = (TextView) findViewById(R.id.tv_unloginOk);
        TextView cancelTv = (TextView) findViewById(R.id.tv_unloginCancel);
        messageTv.setText(contentText);
        okTv.setText(okButtonText);
        cancelTv.setText(CommonUtils.curseLanguageVa(getContext(), "common_info_dialog_field_cancel"));
        setCancelable(isEnableCancel);

        okTv.setOnClickListener(subUpdateOnClick);
        cancelTv.setOnClickListener(cancleButtonListener);
    }
}
