/*
 * Serializable record of one loss work form's detail: session and login strings; work form, order
 * and resource identifiers; integer status and type codes; vendor and loss amounts and remarks as
 * strings; three lists of scheme, customer and flight entries; and one AddItemInfo. Every accessor
 * stores or returns its field unchanged with no validation, so null strings and lists pass
 * through, and the int codes read 0 until set. It shares the work form, order, resource, status
 * and type fields with WorkformLossListItem, but nothing here copies values between the two.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 损失工单详情
 */
public class WorkformLossDetailItem implements Serializable {
    /**
     * The capitalised name yields getJSESSIONIDADMIT and setJSESSIONIDADMIT, matching the same
     * field in SignInPack.
     */
    private String JSESSIONIDADMIT;
    private String loginName;
    private String workformId;
    /** 订单Id */
    private String orderId;
    /**
     * orderStatus, resType and workformType are ints, so an unset value reads as 0 rather than
     * null and cannot be told apart from a real 0.
     */
    private int orderStatus;
    private String resourceName;
    private int resType;
    private String resId;
    private int workformType;
    private String vendorResId;
    private String vendorResName;
    private String remark;
    /**
     * Loss amounts are held as strings, so any sum or comparison needs an explicit parse.
     * currencyType is a separate field that nothing here applies to them.
     */
    private String lossAdultVendorExtra;
    private String lossChildVendorExtra;
    private String effectiveTime;
    private String lossRemark;
    private String lossToVendorAmount;
    private String operateAttention;
    private String currencyType;
    private String returnReason;
    /**
     * The three list fields are stored and returned by reference, so a caller that edits a list it
     * passed in or got back changes this item. Java serialization of this item also requires each
     * element type to be serializable.
     */
    private List<AkoLossSchemeDetailInfo> akoLossSchemeDetailInfo;
    private List<NowCustomerInfos> nowCustomerInfos;
    private List<FlightDepartArriveInfos> flightDepartArriveInfos;
    private String nbWkfId;
    /**
     * A single nested object, which stays null until setAddItemInfo is called.
     */
    private AddItemInfo addItemInfo;
    public AddItemInfo getAddItemInfo() {
        return addItemInfo;
    }

    public void setAddItemInfo(AddItemInfo addItemInfo) {
        this.addItemInfo = addItemInfo;
    }

    public String getNbWkfId() {
        return nbWkfId;
    }

    public void setNbWkfId(String nbWkfId) {
        this.nbWkfId = nbWkfId;
    }

    /**
     * result and source are declared after the accessors above, which has no effect on behaviour;
     * source is an int, so it defaults to 0.
     */
    private String result;
    private int source;

    public String getResult() {
        return result;
    }
    
    public void setResult(String result) {
        this.result = result;
    }

    public int getSource() {
        return source;
    }
    
    public void setSource(int source) {
        this.source = source;
    }
    
	public String getLoginName() {
		return loginName;
	}
	
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getJSESSIONIDADMIT() {
		return JSESSIONIDADMIT;
	}

	public void setJSESSIONIDADMIT(String jSESSIONIDADMIT) {
		// The parameter name differs in case from the field, so the assignment needs no this.
		// prefix.
		JSESSIONIDADMIT = jSESSIONIDADMIT;
	}

	public String getWorkformId() {
		return workformId;
	}

	public void setWorkformId(String workformId) {
		this.workformId = workformId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	
	public int getResType() {
		return resType;
	}
	
	public void setResType(int resType) {
		this.resType = resType;
	}

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getWorkformType() {
		return workformType;
	}

	public void setWorkformType(int workformType) {
		this.workformType = workformType;
	}

	public String getVendorResId() {
		return vendorResId;
	}

	public void setVendorResId(String vendorResId) {
		this.vendorResId = vendorResId;
	}

	public String getVendorResName() {
		return vendorResName;
	}

	public void setVendorResName(String vendorResName) {
		this.vendorResName = vendorResName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLossAdultVendorExtra() {
		return lossAdultVendorExtra;
	}

	public void setLossAdultVendorExtra(String lossAdultVendorExtra) {
		this.lossAdultVendorExtra = lossAdultVendorExtra;
	}

	public String getLossChildVendorExtra() {
		return lossChildVendorExtra;
	}

	public void setLossChildVendorExtra(String lossChildVendorExtra) {
		this.lossChildVendorExtra = lossChildVendorExtra;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public String getLossRemark() {
		return lossRemark;
	}

	public void setLossRemark(String lossRemark) {
		this.lossRemark = lossRemark;
	}

	public String getLossToVendorAmount() {
		return lossToVendorAmount;
	}

	public void setLossToVendorAmount(String lossToVendorAmount) {
		this.lossToVendorAmount = lossToVendorAmount;
	}

	public String getOperateAttention() {
		return operateAttention;
	}

	public void setOperateAttention(String operateAttention) {
		this.operateAttention = operateAttention;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public List<AkoLossSchemeDetailInfo> getAkoLossSchemeDetailInfo() {
		return akoLossSchemeDetailInfo;
	}

	public void setAkoLossSchemeDetailInfo(List<AkoLossSchemeDetailInfo> akoLossSchemeDetailInfo) {
		this.akoLossSchemeDetailInfo = akoLossSchemeDetailInfo;
	}

	public List<NowCustomerInfos> getNowCustomerInfos() {
		return nowCustomerInfos;
	}

	public void setNowCustomerInfos(List<NowCustomerInfos> nowCustomerInfos) {
		this.nowCustomerInfos = nowCustomerInfos;
	}

	public List<FlightDepartArriveInfos> getFlightDepartArriveInfos() {
		return flightDepartArriveInfos;
	}

	public void setFlightDepartArriveInfos(List<FlightDepartArriveInfos> flightDepartArriveInfos) {
		this.flightDepartArriveInfos = flightDepartArriveInfos;
	}

	
}
