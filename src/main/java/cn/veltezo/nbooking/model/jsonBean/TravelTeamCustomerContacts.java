/*
 * Serializable type with no fields other than its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 团队报价的客人联系人信息json
 */
public class TravelTeamCustomerContacts implements Serializable {

    private static final long serialVersionUID = 1L;
}
