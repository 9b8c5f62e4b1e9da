/*
 * Response envelope extending ProduceInfo whose data field holds one UuidBean. The fixed
 * serialVersionUID keeps its serialized form matching across edits that would change a computed
 * one.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.model.jsonBean.UuidBean;

import java.io.Serializable;

/**
 * uuid json的封装
 */
public class UuidPack extends ProduceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private UuidBean data;

	public UuidBean getData() {
		return data;
	}

	public void setData(UuidBean data) {
		this.data = data;
	}

}
