package cn.veltezo.nbooking.dependency.dialogplus;

/**
 * An interface to a listener that listens to a dismiss events.
 */
public interface OnDismissListener {

    /**
     * Invoked once the dialogPlus is dismissed.
     *
     * @param dialogPlus the dialogPlus that was dismissed will be passed into the
     *                   method
     */
    void onDismiss(DialogPlus dialogPlus);
}
