/*
 * Carries one ResConfirmDetailItem as its data payload on top of what ProduceInfo supplies, and
 * data stays null until setData is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 已预控 未反馈 预订listpack
 */
public class ResConfirmDetailPack extends ProduceInfo {
    private ResConfirmDetailItem data;

    public ResConfirmDetailItem getData() {
        return data;
    }

    public void setData(ResConfirmDetailItem data) {
        this.data = data;
    }
}
