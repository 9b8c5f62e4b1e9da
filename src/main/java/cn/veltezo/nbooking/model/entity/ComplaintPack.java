/*
 * Adds one Complaint payload, data, to ProduceInfo; data is null until setData stores one.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class ComplaintPack extends ProduceInfo {

    private Complaint data;

    public Complaint getData() {
        return data;
    }

    public void setData(Complaint data) {
        this.data = data;
    }
}
