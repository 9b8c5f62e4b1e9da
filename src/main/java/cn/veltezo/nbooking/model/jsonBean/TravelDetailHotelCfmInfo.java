/*
 * A serializable type that declares no fields beyond its serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailHotelCfmInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
