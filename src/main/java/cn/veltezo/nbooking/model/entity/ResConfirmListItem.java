/*
 * Holds one row of the confirmation list: int type, status and id fields plus text remark, id and
 * name, each behind a plain getter and setter. Unlike ResConfirmDetailItem, this class does not
 * implement Serializable.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 已预控未确认 item
 */
public class ResConfirmListItem {

    /**
     * resType and orderStatus are primitives, so a row that never had them set reports 0.
     */
    private int resType;
    
    /**
     * nbWkfId is an int here, so a missing value reads 0, while ResConfirmDetailItem stores the
     * same name as a String.
     */
    private int nbWkfId;
    
    private String agencyRemark;
    
    private String workformId;							//通用订单id
	private int orderType;
    private String resName;								//通用资产名称
    private int orderStatus;

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public int getNbWkfId() {
		return nbWkfId;
	}

	public void setNbWkfId(int nbWkfId) {
		this.nbWkfId = nbWkfId;
	}

	public String getAgencyRemark() {
		return agencyRemark;
	}

	public void setAgencyRemark(String agencyRemark) {
		this.agencyRemark = agencyRemark;
	}

	public String getWorkformId() {
		return workformId;
	}

	public void setWorkformId(String workformId) {
		this.workformId = workformId;
	}
    
    public int getOrderType() {
        return orderType;
    }
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

}
