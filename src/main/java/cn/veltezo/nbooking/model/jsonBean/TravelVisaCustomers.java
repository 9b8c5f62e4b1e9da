/*
 * Serializable type declaring no fields beyond its fixed serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 签证确认单的客人详细信息
 */
public class TravelVisaCustomers implements Serializable {

    private static final long serialVersionUID = 1L;
}
