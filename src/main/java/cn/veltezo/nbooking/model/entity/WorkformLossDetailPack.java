/*
 * Response envelope extending ProduceInfo whose data field holds one WorkformLossDetailItem, which
 * stays null until setData is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * Json返回格式
 */
public class WorkformLossDetailPack extends ProduceInfo {
    private WorkformLossDetailItem data;

    public WorkformLossDetailItem getData() {
        return data;
    }

    public void setData(WorkformLossDetailItem data) {
        this.data = data;
    }
    
}
