/*
 * Carries a single ResXZDetailItem in data on top of ProduceInfo, and data is null until setData
 * is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class ResXZDetailPack extends ProduceInfo {
    private ResXZDetailItem data;

    public ResXZDetailItem getData() {
        return data;
    }

    public void setData(ResXZDetailItem data) {
        this.data = data;
    }

}
