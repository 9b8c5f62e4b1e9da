/*
 * Carries a single ResConfirmList payload in data alongside what ProduceInfo supplies, and data
 * stays null until setData runs.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 已预控 未反馈 预订列表pack
 */
public class ResConfirmPack extends ProduceInfo {
    private ResConfirmList data;

    public ResConfirmList getData() {
        return data;
    }

    public void setData(ResConfirmList data) {
        this.data = data;
    }

}
