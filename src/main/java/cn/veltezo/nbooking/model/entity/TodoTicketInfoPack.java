package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 封装各任务对应个数的json返回
 */
public class TodoTicketInfoPack extends ProduceInfo {
	/**
	 * Holds the data part of the reply; null until setData is called.
	 */
	private TodoTicketInfo data;

	public TodoTicketInfo getData() {
		return data;
	}

	public void setData(TodoTicketInfo data) {
		this.data = data;
	}

}
