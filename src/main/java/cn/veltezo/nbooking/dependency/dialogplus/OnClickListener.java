package cn.veltezo.nbooking.dependency.dialogplus;

import android.view.View;

/**
 * Called when a view has been clicked.
 */
public interface OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param dialogPlus the dialog interface
     * @param view       The view that was clicked.
     */
    void onClick(DialogPlus dialogPlus, View view);
}
