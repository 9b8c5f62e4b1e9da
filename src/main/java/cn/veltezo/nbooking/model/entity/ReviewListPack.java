/*
 * Response envelope extending ProduceInfo whose data field holds one ReviewList, which stays null
 * until setData is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class ReviewListPack extends ProduceInfo {
    private ReviewList data;

    public ReviewList getData() {
        return data;
    }

    public void setData(ReviewList data) {
        this.data = data;
    }

}
