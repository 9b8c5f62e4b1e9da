/*
 * Extends ProduceInfo with one TravelDetailIndividualData payload held in data, set and read
 * through a plain setter and getter; a static accessor exposes the fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailIndividualBean extends ProduceInfo implements
        Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 报价数据
     */
    private TravelDetailIndividualData data;

    public TravelDetailIndividualData getData() {
        return data;
    }

    public void setData(TravelDetailIndividualData data) {
        this.data = data;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
