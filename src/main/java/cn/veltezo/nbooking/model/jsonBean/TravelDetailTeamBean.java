/*
 * Extends ProduceInfo with a single TravelDetailTeamData payload in data, plus a static accessor
 * that returns the fixed serialization id 1L.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailTeamBean extends ProduceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private TravelDetailTeamData data;

    public TravelDetailTeamData getData() {
        return data;
    }

    public void setData(TravelDetailTeamData data) {
        this.data = data;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
