/*
 * Carries one FeedbackDetail in data alongside the fields inherited from ProduceInfo; data is null
 * until setData is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class FeedbackDetailPack extends ProduceInfo {

    private FeedbackDetail data;

    public FeedbackDetail getData() {
        return data;
    }

    public void setData(FeedbackDetail data) {
        this.data = data;
    }
}
