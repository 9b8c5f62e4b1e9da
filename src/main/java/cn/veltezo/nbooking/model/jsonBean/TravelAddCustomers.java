/*
 * Holds no data of its own; it only fixes the serialization id at 1L.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelAddCustomers implements Serializable {

	private static final long serialVersionUID = 1L;
}
