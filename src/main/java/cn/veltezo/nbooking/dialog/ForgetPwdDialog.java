/*
 * Confirmation dialog for a forgotten password whose cancel label, OK label and message come from
 * CommonUtils.curseLanguageVa when it is created. onCreate also resizes the root and button
 * layouts with CommonUtils.getLength. Cancel dismisses the dialog, and OK runs the listener given
 * to setSubUpdateOnClick.
 */
package cn.veltezo.nbooking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.utils.CommonUtils;

public class ForgetPwdDialog extends AlertDialog {

    private Button btn_cancel, btn_ok;

    private TextView tv_content;

    private View.OnClickListener subUpdateOnClick;

    private RelativeLayout dialogLayout;

    private LinearLayout btnLayout;

    public ForgetPwdDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forget_pwd);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setText(CommonUtils.curseLanguageVa(getContext(), "s_cancel"));
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText(CommonUtils.curseLanguageVa(getContext(), "m_sure"));
        dialogLayout = (RelativeLayout) findViewById(R.id.dialogLayout);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(CommonUtils.curseLanguageVa(getContext(), "forget_pwd_and_login"));
        // 设置大小
        ViewGroup.LayoutParams dialogLayoutParams = dialogLayout.getLayoutParams();
        dialogLayoutParams.width = CommonUtils.getLength(400, 0);
        dialogLayoutParams.height = CommonUtils.getLength(250, 1);

        // The cast requires the button row's LayoutParams to be RelativeLayout params; any other
        // type throws ClassCastException.
        RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams) btnLayout.getLayoutParams();
        btnLayoutParams.height = CommonUtils.getLength(85, 1);

        btn_cancel.setOnClickListener(cancleButtonListener);
        // The listener is read only here, so setSubUpdateOnClick must be called before the first
        // show; if it is still null, OK has no action.
        btn_ok.setOnClickListener(subUpdateOnClick);
    }

    private View.OnClickListener cancleButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ForgetPwdDialog.this.dismiss();
        }
    };

    /**
     * Has no effect on a dialog that has already been created.
     */
    public void setSubUpdateOnClick(android.view.View.OnClickListener listener) {
        subUpdateOnClick = listener;
    }
}
