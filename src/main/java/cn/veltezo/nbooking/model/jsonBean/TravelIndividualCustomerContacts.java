/*
 * Serializable type with no fields other than its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 客人联系信息json
 */
public class TravelIndividualCustomerContacts implements Serializable {

    private static final long serialVersionUID = 1L;
}
