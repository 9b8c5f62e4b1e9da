/*
 * Wraps an OrderCompensBean payload of type OrderCompensDataBean in data on top of the members
 * inherited from ProduceInfo, with plain accessors.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 订单赔偿实体类
 * 
 */
public class OrderCompensBean extends ProduceInfo implements Serializable {
	private OrderCompensDataBean data;

	public OrderCompensDataBean getData() {
		return data;
	}

	public void setData(OrderCompensDataBean data) {
		this.data = data;
	}
}
