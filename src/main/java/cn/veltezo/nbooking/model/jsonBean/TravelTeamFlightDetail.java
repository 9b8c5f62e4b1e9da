/*
 * Serializable type with no fields other than its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 团队报价单里的航班信息json
 */
public class TravelTeamFlightDetail implements Serializable {

    private static final long serialVersionUID = 1L;
}
