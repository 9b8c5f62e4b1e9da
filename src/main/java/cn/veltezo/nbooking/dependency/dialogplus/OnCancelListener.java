package cn.veltezo.nbooking.dependency.dialogplus;

/**
 * An interface for a listener that listens to cancel events.
 */
public interface OnCancelListener {

    /**
     * Invoked one the dialogPlus is cancelled.
     *
     * @param dialogPlus the dialogPlus that was cancelled
     */
    void onCancel(DialogPlus dialogPlus);
}
