/*
 * Detail-screen contract that adds a page identifier to the base view callbacks.
 */
package cn.veltezo.nbooking.modules.view.views;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public interface BaseDetailMVPView<T extends ProduceInfo> extends BaseMVPView<T>{
    String getWhichPage();
}
