/*
 * Extends ProduceInfo with one TravelDetailVisaData payload in data, read and written through a
 * plain getter and setter; a static accessor returns the fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailVisaBean extends ProduceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 签证详情数据
     */
    private TravelDetailVisaData data;

    public TravelDetailVisaData getData() {
        return data;
    }

    public void setData(TravelDetailVisaData data) {
        this.data = data;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
