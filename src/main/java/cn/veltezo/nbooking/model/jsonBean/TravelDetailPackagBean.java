/*
 * Extends ProduceInfo with one TravelDetailPackagData payload in data; the field stays null until
 * setData is called.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailPackagBean extends ProduceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private TravelDetailPackagData data;

    public TravelDetailPackagData getData() {
        return data;
    }

    public void setData(TravelDetailPackagData data) {
        this.data = data;
    }

}
