/*
 * Keeps at most one loading dialog in a static field. Each show call first dismisses any previous
 * dialog, inflates the loading layout with the given or the default localized text, builds a new
 * Dialog, and shows it. dismissLoadingWindow and the dialog's own dismiss listener clear the
 * field.
 */
package cn.veltezo.nbooking.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.R;

public class DialogHelper {
    /**
     * Holds the current dialog, and with it the Context it was built from, until the dialog is
     * dismissed.
     */
    private static Dialog loadingDialog;

    public static void showLoadingWindow(Context context, String showText) {
        // Short form: both cancel-by-back and cancel-on-touch-outside are enabled.
        configLoadingWindow(context, showText, true, true);
        showLoadingWindow();
    }

    public static void showLoadingWindow(Context context, String showText, boolean cancelable,
                                         boolean canceledOnTouchOutside) {
        configLoadingWindow(context, showText, cancelable, canceledOnTouchOutside);
        showLoadingWindow();
    }

    private static void showLoadingWindow() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public static void dismissLoadingWindow() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private static void configLoadingWindow(Context context, String showText, boolean cancelable,
                                            boolean canceledOnTouchOutside) {
        if (loadingDialog != null) {
            // The old dialog is replaced below, so its dismiss must happen here or it would stay
            // on screen with no reference.
            loadingDialog.dismiss();
        }
        // 提示语为空则获取默认提示
        if (showText == null) {
            // Only null selects the default "txt_loading" text; an empty string is shown as is.
            showText = CommonUtils.curseLanguageVa(context, "txt_loading");
        }
        // 获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null);
        // Above API 22 the layout's progress indicator is given the frame_loading_n drawable;
        // older versions keep the layout's own indicator.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Drawable drawable = context.getApplicationContext().getResources().getDrawable(R.drawable.frame_loading_n);
            ProgressBar progressBar = view.findViewById(R.id.progress_bar);
            progressBar.setIndeterminateDrawable(drawable);
        }
        TextView loadingTextView = view.findViewById(R.id.tv_showText);
        loadingTextView.setText(showText);
        // 初始化弹窗
        loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a late dismiss callback from an older dialog from
                // clearing a newer one stored here.
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                }
            }
        });
        // Makes the dialog window slightly translucent.
        loadingDialog.getWindow().getAttributes().alpha = 0.9f;
    }
}
