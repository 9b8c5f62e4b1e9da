/*
 * Serializable type with no fields other than its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 团队的客人信息json
 */
public class TravelTeamCustomers implements Serializable {

    private static final long serialVersionUID = 1L;
}
