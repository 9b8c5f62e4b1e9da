/*
 * Wraps a FeedbackList as data beside the inherited ProduceInfo fields; data is null until setData
 * stores one.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class FeedbackListPack extends ProduceInfo {

    private FeedbackList data;

    public FeedbackList getData() {
        return data;
    }

    public void setData(FeedbackList data) {
        this.data = data;
    }
}
