/*
 * Carries the hotel values submitted by a position operation: the departure date, the adult and
 * child costs and the single-room cost. All four are Strings that are stored as given, with no
 * parsing or arithmetic.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 职位 操作 提交酒店项目的的数据
 * 
 */
public class PositionOPForHotelParam {

	private String departDate;

	private String costAdult;

	private String costChild;

	/**
	 * The single-room cost is kept apart from the adult and child costs and is not added into them
	 * here.
	 */
	private String singleRoomCost;

	public String getCostAdult() {
		return costAdult;
	}

	public void setCostAdult(String costAdult) {
		this.costAdult = costAdult;
	}

	public String getCostChild() {
		return costChild;
	}

	public void setCostChild(String costChild) {
		this.costChild = costChild;
	}

	public String getDepartDate() {
		return departDate;
	}

	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}

	public String getSingleRoomCost() {
		return singleRoomCost;
	}

	public void setSingleRoomCost(String singleRoomCost) {
		this.singleRoomCost = singleRoomCost;
	}

}
