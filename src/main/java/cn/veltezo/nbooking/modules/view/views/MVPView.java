/*
 * Defines loading, retry and error states plus context access; hideLoading's flag distinguishes
 * list screens.
 */
package cn.veltezo.nbooking.modules.view.views;

import android.content.Context;

/**
 * Common interface for all views
 */
public interface MVPView {
    Context getContext();
    void showLoading();
    void hideLoading(boolean isList);
    void showRetry(boolean refreshStatus);
    void hideRetry();
    void showError();
}
