/*
 * Pairs the ProduceInfo base with a TravelDetailAddData payload in data, reachable through a plain
 * getter and setter.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailAddBean extends ProduceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private TravelDetailAddData data;

	public TravelDetailAddData getData() {
		return data;
	}

	public void setData(TravelDetailAddData data) {
		this.data = data;
	}
}
