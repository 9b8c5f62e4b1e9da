/*
 * Icon that opens the dialer or a mail composer when tapped. Each constructor registers the view
 * as its own click listener. onClick builds the intent from the type given to setIntentType and
 * the "call" or "email" entry of the parameter map.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 带动作的图标：点击后按类型拨打电话或发送邮件。参数 "call" 为电话号码，"email" 为邮箱地址
 */
public class ActionImageView extends ImageView implements View.OnClickListener {

    public enum IntentType {
        DIAL, EMAIL
    }

    private IntentType intentType;
    private HashMap<String, String> parameters = new HashMap<String, String>();

    public ActionImageView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setIntentType(IntentType intentType) {
        this.intentType = intentType;
    }

    /**
     * Replaces the map outright; keys other than "call" and "email" are never read.
     */
    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public void onClick(View v) {
        // Until a type is set, taps do nothing.
        if (intentType == null) {
            return;
        }
        Intent intent;
        switch (intentType) {
            case DIAL:
                // 打开拨号界面，由用户确认拨出
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parameters.get("call")));
                break;
            case EMAIL:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + parameters.get("email")));
                break;
            default:
                return;
        }
        getContext().startActivity(intent);
    }
}
