/*
 * Extends the common view callbacks with showing or hiding a typed ProduceInfo result and dialogs.
 */
package cn.veltezo.nbooking.modules.view.views;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public interface BaseMVPView<T extends ProduceInfo> extends MVPView{
    void showContent(T data);
    void hideContent();
    void showDialog(Object obj);
}
