/*
 * Adds a TravelDetailCruiseData payload under data to the ProduceInfo base; its getter returns
 * null until the setter has been called.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailCruiseBean extends ProduceInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private TravelDetailCruiseData data;

	public TravelDetailCruiseData getData() {
		return data;
	}

	public void setData(TravelDetailCruiseData data) {
		this.data = data;
	}
	
}
