/*
 * Centred popup that shows a loading message. The constructor inflates the layout and finds its
 * text view, setMessage changes that text, and showOrHiddenWindow opens or dismisses the window.
 */
package cn.veltezo.nbooking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

/**
 * 居中显示的“加载中”浮窗
 */
public class LoadingPopuWindow extends PopupWindow {

    private TextView messageView;

    public LoadingPopuWindow(Context context) {
        // Inflated with no parent, and the popup's own size is wrap content.
        super(LayoutInflater.from(context).inflate(R.layout.views_loading_popu_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView = (TextView) getContentView().findViewById(R.id.views_loading_text);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // 浮窗中显示的提示文字
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * show为true时在parent上居中显示，为false时关闭（parent可为null）
     */
    public void showOrHiddenWindow(boolean show, View parent) {
        // The isShowing checks make repeated calls harmless: a second show does not re-attach, and
        // a hide while closed does nothing.
        if (show) {
            if (!isShowing()) {
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        } else if (isShowing()) {
            dismiss();
        }
    }
}
