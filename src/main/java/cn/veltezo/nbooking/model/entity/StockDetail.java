/*
 * Plain holder of stock details for one scheme: scheme number, stock operation count and status,
 * and clear-position day and hour. All are strings passed through the accessors unchanged, and the
 * class does not implement Serializable.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 订单详情库存信息实体类
 */
public class StockDetail {
	private String schemeNum;
	private String stockOperateNum;
	private String stockOperateStatus;
	/**
	 * Day and hour are kept as two separate strings, and nothing here combines or validates them
	 * as one time.
	 */
	private String clearPosDay;
	private String clearPosHour;
	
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
