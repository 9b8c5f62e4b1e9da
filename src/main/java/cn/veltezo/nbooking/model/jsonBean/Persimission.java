/*
 * Carries top-menu permission values as one String per menu entry, each with a getter and setter
 * and no checks, so an absent value stays null. The class holds no logic for interpreting these
 * strings; any meaning given to a value is left to the code that reads it. Two static accessors
 * with differently cased names both return the same serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 顶部菜单权限信息
 * 
 */
public class Persimission implements Serializable {

    /**
     * Fixed at 1L, so Java does not derive the id from the class shape; adding or removing members
     * keeps older serialized data readable, while changing a field's type does not.
     */
    private static final long serialVersionUID = 1L;
    //离线
    private String onlineOffline;
    private String backPosition;
    //订单遗失报告
    private String workformLoss;
    //图表数据
    private String diagramData;
    //新可售产品
    private String newGTProduct;
    //询问单
    private String askOrder;
    private String gtOrder;
    // 投诉订单
    private String complaintOrder;
    // 团队通知
    private String tuanNotice;
    // 可售产品
    private String gtProduct;
    // 账单
    private String bill;
    // 签证
    private String visa;
    private String tdy;
    private String zzt;
    // 酒店可用房
    private String hotelResource;
    // 预售机票
    private String prePaidTicket;
    private String placeholder;
    // 订单毕团点评
    private String orderComments;
    
    private String independenTravelConfirm;
    private String packgeResource;
    private String planeResource;
    private String resConfirmOrder;
    private String resAskOrder;
    
    /**
     * Each getter returns the stored reference unchanged and each setter overwrites it, so null or
     * empty strings pass through untouched.
     */
    public String getOnlineOffline() {
    	return onlineOffline;
    }
    
    public void setOnlineOffline(String onlineOffline) {
    	this.onlineOffline = onlineOffline;
    }
    
    public String getBackPosition() {
    	return backPosition;
    }
    
    public void setBackPosition(String backPosition) {
    	this.backPosition = backPosition;
    }
    
    public String getWorkformLoss() {
    	return workformLoss;
    }
    
    public void setWorkformLoss(String workformLoss) {
    	this.workformLoss = workformLoss;
    }

    /**
     * Getters and setters here are not ordered like the fields; for example the pair for
     * resAskOrder, the last field, comes right after the pair for newGTProduct.
     */
    public String getDiagramData() {
		return diagramData;
	}

	public void setDiagramData(String diagramData) {
		this.diagramData = diagramData;
	}

	public String getNewGTProduct() {
		return newGTProduct;
	}

	public void setNewGTProduct(String newGTProduct) {
		this.newGTProduct = newGTProduct;
	}

	public String getResAskOrder() {
    	return resAskOrder;
    }
    
    public void setResAskOrder(String resAskOrder) {
    	this.resAskOrder = resAskOrder;
    }
    
    public String getResConfirmOrder() {
    	return resConfirmOrder;
    }
    
    public void setResConfirmOrder(String resConfirmOrder) {
    	this.resConfirmOrder = resConfirmOrder;
    }

	public String getPlaneResource() {
		return planeResource;
	}

	public void setPlaneResource(String planeResource) {
		this.planeResource = planeResource;
	}

	public String getPackgeResource() {
		return packgeResource;
	}

	public void setPackgeResource(String packgeResource) {
		this.packgeResource = packgeResource;
	}

	public String getIndependenTravelConfirm() {
		return independenTravelConfirm;
	}

	public void setIndependenTravelConfirm(String independenTravelConfirm) {
		this.independenTravelConfirm = independenTravelConfirm;
	}

	public String getAskOrder() {
		return askOrder;
	}

	public void setAskOrder(String askOrder) {
		this.askOrder = askOrder;
	}

	public String getGtOrder() {
		return gtOrder;
	}

	public void setGtOrder(String gtOrder) {
		this.gtOrder = gtOrder;
	}

	public String getComplaintOrder() {
		return complaintOrder;
	}

	public void setComplaintOrder(String complaintOrder) {
		this.complaintOrder = complaintOrder;
	}

	public String getTuanNotice() {
		return tuanNotice;
	}

	public void setTuanNotice(String tuanNotice) {
		this.tuanNotice = tuanNotice;
	}

	public String getGtProduct() {
		return gtProduct;
	}

	public void setGtProduct(String gtProduct) {
		this.gtProduct = gtProduct;
	}

	/**
	 * Returns the same constant as getSerialversionuid further down; both are static, so they
	 * belong to the class rather than to any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getBill() {
		return bill;
	}

	public void setBill(String bill) {
		this.bill = bill;
	}

	public String getVisa() {
		return visa;
	}

	public void setVisa(String visa) {
		this.visa = visa;
	}

	public String getTdy() {
		return tdy;
	}

	public void setTdy(String tdy) {
		this.tdy = tdy;
	}

	public String getZzt() {
		return zzt;
	}

	public void setZzt(String zzt) {
		this.zzt = zzt;
	}

	public String getHotelResource() {
		return hotelResource;
	}

	public void setHotelResource(String hotelResource) {
		this.hotelResource = hotelResource;
	}

	public String getPrePaidTicket() {
		return prePaidTicket;
	}

	public void setPrePaidTicket(String prePaidTicket) {
		this.prePaidTicket = prePaidTicket;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public String getOrderComments() {
		return orderComments;
	}

	public void setOrderComments(String orderComments) {
		this.orderComments = orderComments;
	}

	/**
	 * Second static accessor for the serialization id, returning 1L just as getSerialVersionUID
	 * does.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
