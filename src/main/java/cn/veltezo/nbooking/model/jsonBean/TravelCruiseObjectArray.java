/*
 * Holds one cruise resource line entirely as Strings: adult and child costs in plain and exaRes
 * variants, departure date, exaId, linked persons, customer count, promotion remark and price
 * difference, room name, currency and resource type. Each field has a plain getter and setter with
 * no parsing, so amounts, dates and counts stay as the text supplied and are null until set.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelCruiseObjectArray implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Costs, customerNum and departsDate are Strings, so any arithmetic, comparison or date
	 * handling must parse them first; a malformed or empty value fails only at that point, not
	 * here.
	 */
	private String costChild;
	private String costAdult;
	private String departsDate;
	private String exaId;
	private String exaResCostAdult;
	private String exaResCostChild;
	private String linkPersons;
	private String customerNum;
	private String promotionRemark;
	private String resPromotionDifferPrice;
	private String resType;
	private String roomName;
	private String foreignCurrencyType;
	/**
	 * The accessor pairs are not in field order; for example exaId and roomName come right after
	 * costChild.
	 */
	public String getCostChild() {
		return costChild;
	}
	public void setCostChild(String costChild) {
		this.costChild = costChild;
	}
	public String getExaId() {
		return exaId;
	}
	public void setExaId(String exaId) {
		this.exaId = exaId;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getDepartsDate() {
		return departsDate;
	}
	public void setDepartsDate(String departsDate) {
		this.departsDate = departsDate;
	}
	public String getCostAdult() {
		return costAdult;
	}
	public void setCostAdult(String costAdult) {
		this.costAdult = costAdult;
	}
	public String getExaResCostAdult() {
		return exaResCostAdult;
	}
	public void setExaResCostAdult(String exaResCostAdult) {
		this.exaResCostAdult = exaResCostAdult;
	}
	public String getExaResCostChild() {
		return exaResCostChild;
	}
	public void setExaResCostChild(String exaResCostChild) {
		this.exaResCostChild = exaResCostChild;
	}
	public String getResPromotionDifferPrice() {
		return resPromotionDifferPrice;
	}
	public void setResPromotionDifferPrice(String resPromotionDifferPrice) {
		this.resPromotionDifferPrice = resPromotionDifferPrice;
	}
	public String getPromotionRemark() {
		return promotionRemark;
	}
	public void setPromotionRemark(String promotionRemark) {
		this.promotionRemark = promotionRemark;
	}
	public String getCustomerNum() {
		return customerNum;
	}
	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}
	public String getLinkPersons() {
		return linkPersons;
	}
	public void setLinkPersons(String linkPersons) {
		this.linkPersons = linkPersons;
	}
	public String getForeignCurrencyType() {
		return foreignCurrencyType;
	}
	public void setForeignCurrencyType(String foreignCurrencyType) {
		this.foreignCurrencyType = foreignCurrencyType;
	}
	public String getResType() {
		return resType;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}
	/**
	 * Static accessor returning the fixed id 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
