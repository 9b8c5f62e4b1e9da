/*
 * Carries a single HotelPlanDetail in data beside the ProduceInfo fields; data is null until
 * setData is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class HotelPlanDetailPack extends ProduceInfo {

    private HotelPlanDetail data;

    public HotelPlanDetail getData() {
        return data;
    }

    public void setData(HotelPlanDetail data) {
        this.data = data;
    }
}
