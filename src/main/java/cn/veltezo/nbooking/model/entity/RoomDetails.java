/*
 * Serializable holder of a room booking's figures (room count, nights, meal type and count,
 * check-in and check-out times), all kept as strings, so callers must parse any number or time
 * themselves.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 房间详细信息实体类
 */
public class RoomDetails implements Serializable {
	/**
	 * Stored as text like the other counts here, with no numeric check or default, so it may be
	 * null.
	 */
	private String roomQuantity;
	private String nightNum;
	private String mealType;
	//早餐几份
	private String mealNum;
	private String checkOutTime;
	private String checkInTime;

	public String getRoomQuantity() {
		return roomQuantity;
	}

	public void setRoomQuantity(String roomQuantity) {
		this.roomQuantity = roomQuantity;
	}

	public String getNightNum() {
		return nightNum;
	}

	public void setNightNum(String nightNum) {
		this.nightNum = nightNum;
	}

	public String getMealType() {
		return mealType;
	}

	public void setMealType(String mealType) {
		this.mealType = mealType;
	}

	public String getMealNum() {
		return mealNum;
	}

	public void setMealNum(String mealNum) {
		this.mealNum = mealNum;
	}

	public String getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public String getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}

}
