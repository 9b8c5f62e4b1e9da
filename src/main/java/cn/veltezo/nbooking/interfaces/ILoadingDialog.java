/*
 * Shows a loading window with a message over a parent view, and dismisses it.
 */
package cn.veltezo.nbooking.interfaces;

import android.content.Context;
import android.view.View;

public interface ILoadingDialog {

    void showLoadingWindow(Context context, View parentLayout, String message);

    void dismissLoadingWindow(Context context, View parentLayout);
}
