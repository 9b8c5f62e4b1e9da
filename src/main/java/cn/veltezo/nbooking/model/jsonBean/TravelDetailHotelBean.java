/*
 * Wraps one hotel order detail payload in the data field, on top of what ProduceInfo provides,
 * through a plain getter and setter.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailHotelBean extends ProduceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 酒店详情数据
     */
    private TravelDetailHotelData data;

    public TravelDetailHotelData getData() {
        return data;
    }

    public void setData(TravelDetailHotelData data) {
        this.data = data;
    }

}
