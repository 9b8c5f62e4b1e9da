/*
 * Serializable type declaring no fields beyond its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 团签客人联系人信息json
 */
public class TravelPackagCustomerContacts implements Serializable {

    private static final long serialVersionUID = 1L;
}
