/*
 * Couples the fields inherited from ProduceInfo with one WorkformLossList, stored in data and null
 * until setData runs.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * className：WorkformLossPack
 */
public class WorkformLossPack extends ProduceInfo {
	private WorkformLossList data;

	public WorkformLossList getData() {
		return data;
	}

	public void setData(WorkformLossList data) {
		this.data = data;
	}

}
