package cn.veltezo.nbooking.dependency.dialogplus;

/**
 * Listener called when a back press event occurs.
 */

public interface OnBackPressListener {
    /**
     * Receives the same DialogPlus instance on which the back press happened.
     */
    void onBackPressed(DialogPlus dialogPlus);
}
