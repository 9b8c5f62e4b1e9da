/*
 * Serializable type declaring no fields beyond its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 门票确认单另加的信息json
 */
public class TravelTicketsCfmInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
