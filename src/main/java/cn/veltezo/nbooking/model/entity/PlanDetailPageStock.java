/*
 * Holds one stock record for a plan, with scheme, resource, date and stock-operation values, plus
 * a second resource id and two clear-position settings. Every field is a String with a plain
 * getter and setter, and no value is parsed or checked here. Any field not yet set reads as null.
 */
package cn.veltezo.nbooking.model.entity;

public class PlanDetailPageStock {
	private String schemeId;

	private String schemeType;

	private String schemeName;

	private String resId;// 资源id

	/**
	 * Stored as text, so this class does not check or normalise the date format.
	 */
	private String groupDate;

	private String stockOperateStatus;

	/**
	 * Counts such as this one and schemeNum are kept as Strings, so callers must parse them before
	 * doing arithmetic, and a blank or non-numeric value passes through unchanged.
	 */
	private String stockOperateNum;

	private String schemeNum;

	/**
	 * The day and hour parts are kept in separate fields and are not combined or range-checked
	 * here.
	 */
	private String clearPosDay;
	
	private String clearPosHour;
	
	private String additionalResId;
	
	
	public String getAdditionalResId() {
		return additionalResId;
	}

	public void setAdditionalResId(String additionalResId) {
		this.additionalResId = additionalResId;
	}

	public String getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

	public String getSchemeType() {
		return schemeType;
	}

	public void setSchemeType(String schemeType) {
		this.schemeType = schemeType;
	}

	public String getSchemeName() {
		return schemeName;
	}

	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getGroupDate() {
		return groupDate;
	}

	public void setGroupDate(String groupDate) {
		this.groupDate = groupDate;
	}

	public String getStockOperateStatus() {
		return stockOperateStatus;
	}

	public void setStockOperateStatus(String stockOperateStatus) {
		this.stockOperateStatus = stockOperateStatus;
	}

	public String getStockOperateNum() {
		return stockOperateNum;
	}

	public void setStockOperateNum(String stockOperateNum) {
		this.stockOperateNum = stockOperateNum;
	}

	public String getSchemeNum() {
		return schemeNum;
	}

	public void setSchemeNum(String schemeNum) {
		this.schemeNum = schemeNum;
	}

	public String getClearPosDay() {
		return clearPosDay;
	}

	public void setClearPosDay(String clearPosDay) {
		this.clearPosDay = clearPosDay;
	}

	public String getClearPosHour() {
		return clearPosHour;
	}

	public void setClearPosHour(String clearPosHour) {
		this.clearPosHour = clearPosHour;
	}

}
