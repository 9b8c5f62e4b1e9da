/*
 * Serializable type with no fields other than its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 个性签证确认单的客人信息json
 */
public class TravelIndividualCustomers implements Serializable {

    private static final long serialVersionUID = 1L;
}
