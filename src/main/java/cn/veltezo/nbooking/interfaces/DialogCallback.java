package cn.veltezo.nbooking.interfaces;

/**
 * 对话框回调
 */
public interface DialogCallback {
    /**
     * 刷新UI
     */
    void refreshUI(String... objects);
}
