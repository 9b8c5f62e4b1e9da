/*
 * Carries no data; the only member is the fixed serialization id 1L.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelCruiseCustomerContacts implements Serializable{

	private static final long serialVersionUID = 1L;
}
