/*
 * Holds three stock totals (reserved, signed and left) as Strings. Nothing here checks that they
 * are consistent with each other, and an unset total reads as null.
 */
package cn.veltezo.nbooking.model.entity;

public class PlanStockDetail {
	private String totalReserve;
	private String totalSign;
	private String totalLeft;

	public String getTotalReserve() {
		return totalReserve;
	}

	public void setTotalReserve(String totalReserve) {
		this.totalReserve = totalReserve;
	}

	public String getTotalSign() {
		return totalSign;
	}

	public void setTotalSign(String totalSign) {
		this.totalSign = totalSign;
	}

	public String getTotalLeft() {
		return totalLeft;
	}

	public void setTotalLeft(String totalLeft) {
		this.totalLeft = totalLeft;
	}

}
