/*
 * Holds the counts behind the ticket home page's tasks as Integer fields, filled from server data.
 * The constructor zeroes every count, so a new instance whose setters are never called reports 0
 * for each. A setter can still store null, and unboxing that into an int throws
 * NullPointerException.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 门票首页各任务对应的个数实体类. 从服务器获得.
 */
public class TodoTicketInfo {
	private Integer askOrderNum;
	private Integer gtOrderNum;
	private Integer complaintOrderNum;
	private Integer waitingOrderNum;
	private Integer prePaidTicketNum;
	/** 独自行*/
	private Integer independenTravelConfirm;
	/** 资源供应商未确认数 */
	private Integer resAskOrderNum;
	/** 资源供应商未占位数 */
	private Integer resOccupyOrderNum;
	/** 资源供应商未确认成功且图票未上传数 */
	private Integer resConfirmOrderNum;
	/** 未占位数*/
	private Integer placeholdNum;
	/**工作类丢失存量*/
	private Integer workformLossNum;
	
	/**
	 * The chained assignment sets all eleven counters to the same boxed 0 in one statement. A
	 * counter added to the class but not to this chain starts as null.
	 */
	public TodoTicketInfo() {
		askOrderNum = gtOrderNum = complaintOrderNum = waitingOrderNum = independenTravelConfirm = prePaidTicketNum = resAskOrderNum = resOccupyOrderNum = resConfirmOrderNum = placeholdNum = workformLossNum = 0;
	}
	
	public Integer getWorkformLossNum() {
		return workformLossNum;
	}

	public void setWorkformLossNum(Integer workformLossNum) {
		this.workformLossNum = workformLossNum;
	}

	public Integer getPlaceholdNum() {
		return placeholdNum;
	}

	public void setPlaceholdNum(Integer placeholdNum) {
		this.placeholdNum = placeholdNum;
	}

	public Integer getResAskOrderNum() {
		return resAskOrderNum;
	}

	public void setResAskOrderNum(Integer resAskOrderNum) {
		this.resAskOrderNum = resAskOrderNum;
	}

	public Integer getResOccupyOrderNum() {
		return resOccupyOrderNum;
	}

	public void setResOccupyOrderNum(Integer resOccupyOrderNum) {
		this.resOccupyOrderNum = resOccupyOrderNum;
	}

	public Integer getResConfirmOrderNum() {
		return resConfirmOrderNum;
	}

	public void setResConfirmOrderNum(Integer resConfirmOrderNum) {
		this.resConfirmOrderNum = resConfirmOrderNum;
	}
	
	public Integer getIndependenTravelConfirm() {
		return independenTravelConfirm;
	}

	public void setIndependenTravelConfirm(Integer independenTravelConfirm) {
		this.independenTravelConfirm = independenTravelConfirm;
	}

	/**
	 * Getters return Integer, so comparing two counts with == compares references; use equals or
	 * intValue, because only small values share cached instances.
	 */
	public Integer getAskOrderNum() {
		return askOrderNum;
	}

	public void setAskOrderNum(Integer askOrderNum) {
		this.askOrderNum = askOrderNum;
	}

	public Integer getGtOrderNum() {
		return gtOrderNum;
	}

	public void setGtOrderNum(Integer gtOrderNum) {
		this.gtOrderNum = gtOrderNum;
	}

	public Integer getComplaintOrderNum() {
		return complaintOrderNum;
	}

	public void setComplaintOrderNum(Integer complaintOrderNum) {
		this.complaintOrderNum = complaintOrderNum;
	}

	public Integer getWaitingOrderNum() {
		return waitingOrderNum;
	}

	public void setWaitingOrderNum(Integer waitingOrderNum) {
		this.waitingOrderNum = waitingOrderNum;
	}

	public Integer getPrePaidTicketNum() {
		return prePaidTicketNum;
	}

	public void setPrePaidTicketNum(Integer prePaidTicketNum) {
		this.prePaidTicketNum = prePaidTicketNum;
	}

}
