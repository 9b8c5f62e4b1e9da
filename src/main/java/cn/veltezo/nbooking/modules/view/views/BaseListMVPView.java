/*
 * Contract for list screens: presenters replace, append or clear rows, scroll to top, check
 * emptiness and trigger tracking.
 */
package cn.veltezo.nbooking.modules.view.views;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public interface BaseListMVPView<T extends ProduceInfo> extends BaseMVPView<T>{
    boolean isListEmpty();
    void showListContent(T data);
    void appendListContent(T data);
    void clearListContent();
    void toTop();
    void doGATracking();
    String getWhichPage();
}
