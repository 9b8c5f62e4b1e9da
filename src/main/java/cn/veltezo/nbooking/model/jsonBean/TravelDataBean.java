/*
 * Places a TravelData payload in data alongside what ProduceInfo provides, with a getter and
 * setter that just read and write it.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDataBean extends ProduceInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private TravelData data;

	public TravelData getData() {
		return data;
	}

	public void setData(TravelData data) {
		this.data = data;
	}
	
	
}
