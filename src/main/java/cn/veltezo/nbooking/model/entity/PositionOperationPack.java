/*
 * Wraps a position-operation response by adding a data field on top of ProduceInfo.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 职位操作 返回体
 * 
 */
public class PositionOperationPack extends ProduceInfo {

	/**
	 * Because the field is public, it can be written directly as well as through setData.
	 */
	public PositionOperationItem data;

	public PositionOperationItem getData() {
		return data;
	}

	public void setData(PositionOperationItem data) {
		this.data = data;
	}

}
