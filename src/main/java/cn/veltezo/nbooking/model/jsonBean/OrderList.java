/*
 * Pairs the ProduceInfo base with a single OrderDataBean payload held in data; the accessors only
 * read and write that field.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 订单列表实体类
 * 
 */
public class OrderList extends ProduceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderDataBean data;

	public OrderDataBean getData() {
		return data;
	}

	public void setData(OrderDataBean data) {
		this.data = data;
	}
}
