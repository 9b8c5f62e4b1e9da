/*
 * Non-cancelable single-button dialog with a title, message and OK label; the label defaults to
 * the localized "m_sure" text. Values given to the setters are stored and applied to the views in
 * onCreate on the first show. OK runs the listener from setSubUpdateOnClick.
 */
package cn.veltezo.nbooking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

public class OneBtnDialog extends AlertDialog {

    public CharSequence contentText = "";

    public CharSequence okButtonText = "";

    public CharSequence titleTv = "";

    private View.OnClickListener subUpdateOnClick;

    private TextView messageTv, title;

    private TextView okTv;

    private View.OnClickListener cancleButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            OneBtnDialog.this.dismiss();
        }
    };

    public OneBtnDialog(Context context) {
        super(context);
    }

    /**
     * Stores the text instead of calling the AlertDialog version; it is shown in the layout's own
     * title view only if set before onCreate runs.
     */
    @Override
    public void setTitle(CharSequence text) {
        this.titleTv = text;
    }

    public void setMessageTv(CharSequence message) {
        this.contentText = message;
    }

    public void setOkButtonText(CharSequence text) {
        this.okButtonText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_onebtn);
        // Back key and outside touches cannot close this dialog, so only the OK listener can end
        // it.
        setCancelable(false);
        messageTv = (TextView) findViewById(R.id.error_content);
        title = (TextView) findViewById(R.id.title);
        okTv = (TextView) findViewById(R.id.relogin_sure);
        okTv.setText(CommonUtils.curseLanguageVa(getContext(), "m_sure"));
        // okButtonText replaces the localized "m_sure" text only when setOkButtonText supplied a
        // non-empty label.
        if (okButtonText != null && okButtonText.length() > 0) {
            okTv.setText(okButtonText);
        }

        title.setText(titleTv);
        messageTv.setText(contentText);
        // The OK click does not dismiss the dialog by itself, and a null listener leaves the
        // button without action.
        okTv.setOnClickListener(subUpdateOnClick);
    }

    public void setSubUpdateOnClick(android.view.View.OnClickListener listener) {
        subUpdateOnClick = listener;
    }
}
