/*
 * Adds a ReceiveData payload, field data, to the members inherited from ProduceInfo, exposed
 * through a plain getter and setter.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 收货反应
 * 
 */
public class ReceiveDetailBean extends ProduceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 问题反馈
	private ReceiveData data;

	public ReceiveData getData() {
		return data;
	}

	public void setData(ReceiveData data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
