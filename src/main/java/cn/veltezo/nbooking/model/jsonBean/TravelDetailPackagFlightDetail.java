/*
 * Serializable type that declares no fields beyond its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailPackagFlightDetail implements Serializable {

    private static final long serialVersionUID = 1L;

}
