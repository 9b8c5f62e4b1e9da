/*
 * One row of a loss work form list: identifiers, resource name and tour date as strings, plus
 * order status, resource type, work form type and source as int codes. Unlike
 * WorkformLossDetailItem, it does not implement Serializable.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 损失工单列表项
 */
public class WorkformLossListItem {
	private String nbWkfId;
	private String workformId;
	/** 订单Id */
	private String orderId;
	private String resourceName;
	/**
	 * tourDate is plain text, and no date parsing or format check happens here.
	 */
	private String tourDate;
	/**
	 * The four int codes default to 0 when never set, so an unset code cannot be told apart from
	 * an explicit zero.
	 */
	private int orderStatus;
	private int resType;
	private int workformType;
	private int source;
	
	public String getNbWkfId() {
		return nbWkfId;
	}
	public void setNbWkfId(String nbWkfId) {
		this.nbWkfId = nbWkfId;
	}
	public String getWorkformId() {
		return workformId;
	}
	public void setWorkformId(String workformId) {
		this.workformId = workformId;
	}
	public String getResourceName() {
		return resourceName;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public String getTourDate() {
		return tourDate;
	}
	public void setTourDate(String tourDate) {
		this.tourDate = tourDate;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public int getResType() {
		return resType;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}
	public int getWorkformType() {
		return workformType;
	}
	public void setWorkformType(int workformType) {
		this.workformType = workformType;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	
}
