/*
 * Wraps a single ReceiveContents object in contents; the getter returns whatever was set, null
 * until then, and the static method returns the fixed id 1L.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 收货反应
 * 
 */
public class ReceiveData implements Serializable {
	private static final long serialVersionUID = 1L;

	// 问题反馈
	private ReceiveContents contents;

	public ReceiveContents getContents() {
		return contents;
	}

	public void setContents(ReceiveContents contents) {
		this.contents = contents;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
