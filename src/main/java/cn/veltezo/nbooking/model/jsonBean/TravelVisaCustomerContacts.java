/*
 * Serializable type declaring no fields beyond its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 签证确认单客人联系人json
 */
public class TravelVisaCustomerContacts implements Serializable {

    private static final long serialVersionUID = 1L;
}
