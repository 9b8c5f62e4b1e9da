/*
 * Serializable type declaring no fields beyond its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 团签的确认单中的cfm_info
 */
public class TravelPackagCfmInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
