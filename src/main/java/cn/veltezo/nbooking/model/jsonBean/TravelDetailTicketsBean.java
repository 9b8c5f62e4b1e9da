/*
 * Extends ProduceInfo with one TravelDetailTicketsData payload in data, which stays null until
 * setData is called.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailTicketsBean extends ProduceInfo implements
        Serializable {

    private static final long serialVersionUID = 1L;

    private TravelDetailTicketsData data;

    public TravelDetailTicketsData getData() {
        return data;
    }

    public void setData(TravelDetailTicketsData data) {
        this.data = data;
    }

}
