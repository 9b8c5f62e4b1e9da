/*
 * Holds one confirmation-detail record as a flat set of values. Each private field has a getter
 * that returns the stored reference and a setter that stores the argument unchanged, with no
 * checks, copies or derived values. Nested flight, train, bus, hotel-room and tourist data hang
 * off the record, and ResConfirmDetailPack carries one instance as its data payload. No accessor
 * depends on another, so fields can be set in any order, and any field never set stays null for
 * objects or 0 for ints. Because the class implements Serializable, Java serialization also walks
 * every non-null nested object and list stored here.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已预控 未确认item
 */
public class ResConfirmDetailItem implements Serializable {
	/**
	 * Identifiers are kept as text, so values keep their exact characters (for example leading
	 * zeros), and two of them must be compared with equals rather than ==.
	 */
	private String workformVendorId; // 出境的工单详情id
    private String workformExtendId; //工单资源id（返回给设置回执单接口）
	private String isPromotion;	//是否支持优惠资源

    /**
     * nbWkfId is a String here but an int in ResConfirmListItem, so passing the id from a list row
     * into this detail needs a conversion, e.g. the int 1024 becomes "1024".
     */
    private String nbWkfId;                             //订单号
    private String orderId;                             //工单号
    /**
     * orderType, orderStatus and resType are primitives, so a value never set reads 0 and cannot
     * be told apart from an explicit 0.
     */
    private int orderType;
    private String additemResourceDetail;
    /**
     * The list passed to the setter is stored as given and the getter hands back that same list,
     * so a change a caller makes to it shows up in this record.
     */
    private List<FlightDepartArriveInfo> flightDepartArriveInfos;     // 机票信息
    private TrainTicketArriveInfo trainTicketArriveInfo;              // 火车票信息
    private String departrueCity;                                // 出发地城市
    /**
     * Money values such as price, costFee, costAdult, costChild and settlementAmount are plain
     * text that nothing here parses. A caller doing arithmetic must handle null and non-numeric
     * input: new BigDecimal("12.50") works, but a null from getCostAdult() throws
     * NullPointerException.
     */
    private String price;                                  //  转换币种的
    private String costFee;                            //  签证费用
    private int orderStatus;
    private String orderRemark;
    private String feedbackRemark;
    private String costAdult;
    private String costChild;
    private String roundId;
    private int resType;
    private String settlementAmount;
    private String departsDate;
    /**
     * memberNum is a count held as text. Compare it as text and "10" sorts before "9", so parse it
     * first.
     */
    private String memberNum;

    private String ownerName;                       //联系人姓名
    private String ownerTel;                       //联系人电话
    private String customerName;

    /**
     * Traveller entries live here as a live list: the getter returns the stored list, and it is
     * null until setCustomerInfos is called.
     */
    private List<Tourist> customerInfos;//游玩人信息


    private String vendorId;
    private String vendorName;
    
    private String contactPersonName;  //  签证联系人姓名
    private String contactPersonTel;
    private String contactPersonAddress;
    
    /**
     * The currency symbol is held apart from the amounts, which carry no currency of their own, so
     * showing a price means joining the two.
     */
    private String costCurrencyType;   // 币种对应的符号
    
    /**
     * cfmInfo is typed Object and accepts any value. Callers must cast what getCfmInfo returns to
     * the type they stored, and a wrong cast fails with ClassCastException at that call site.
     * Serializing the record succeeds only if the value's runtime type is serializable.
     */
    private Object cfmInfo;     // 申请信息  

    private String singleRoomCost;          //单房差
    /**
     * singleRoomNum is a count stored as text, like memberNum, so parse it before multiplying it
     * with singleRoomCost.
     */
    private String singleRoomNum;           //单房差数量
    
    private String extraOrderId;

    
    private PersonalTailorInfo personalTailorInfo;
    private HotelRequireInfo hotelRequireInfo;
    private String otherResources;
    private String resourceUpgradeRemark;
    private String vendorResName;//资源名称（可能和产品名称不同）
    
    private List<BusTicketArriveInfo> busTicketArriveInfos;
    private String source;
    private List<HotelRoomList> hotelRoomList;
    private String orderRemarkSingleRoom;
    private String orderRemarkGetOnPlace;
    private String sessionId;

    private LocResourceInfo locResourceInfo;//通用资源信息

	/**
	 * stockType is a primitive int, so it reads 0 until setStockType is called.
	 */
	private int stockType;	//库存类型
	
	private String resId;	//资源ID
    private String resName;	//资源名
    private String otherRemark;//其他要求
    
    private PackageResInfo packageResInfo;//套餐信息
    
    private TeamConfirmInfo teamConfirmInfo; //国内跟团游预订确认单信息

	/**
	 * seatNo is plain text with no format checks, and stays null until set.
	 */
	private String seatNo;//高铁坐席

    public TeamConfirmInfo getTeamConfirmInfo() {
        return teamConfirmInfo;
    }

    public void setTeamConfirmInfo(TeamConfirmInfo teamConfirmInfo) {
        this.teamConfirmInfo = teamConfirmInfo;
    }
    public PackageResInfo getPackageResInfo() {
		return packageResInfo;
	}

	public void setPackageResInfo(PackageResInfo packageResInfo) {
		this.packageResInfo = packageResInfo;
	}

    public String getWorkformVendorId() {
        return workformVendorId;
    }

    public void setWorkformVendorId(String workformVendorId) {
        this.workformVendorId = workformVendorId;
    }

    public String getWorkformExtendId() {
        return workformExtendId;
    }

    public void setWorkformExtendId(String workformExtendId) {
        this.workformExtendId = workformExtendId;
    }

    public String getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getNbWkfId() {
		return nbWkfId;
	}
	public void setNbWkfId(String nbWkfId) {
		this.nbWkfId = nbWkfId;
	}
	public String getOrderRemarkSingleRoom() {
		return orderRemarkSingleRoom;
	}
	public void setOrderRemarkSingleRoom(String orderRemarkSingleRoom) {
		this.orderRemarkSingleRoom = orderRemarkSingleRoom;
	}
	public String getOrderRemarkGetOnPlace() {
		return orderRemarkGetOnPlace;
	}
	public void setOrderRemarkGetOnPlace(String orderRemarkGetOnPlace) {
		this.orderRemarkGetOnPlace = orderRemarkGetOnPlace;
	}
	public List<HotelRoomList> getHotelRoomList() {
		return hotelRoomList;
	}
	public void setHotelRoomList(List<HotelRoomList> hotelRoomList) {
		this.hotelRoomList = hotelRoomList;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public List<BusTicketArriveInfo> getBusTicketArriveInfos() {
		return busTicketArriveInfos;
	}
	public void setBusTicketArriveInfos(List<BusTicketArriveInfo> busTicketArriveInfos) {
		this.busTicketArriveInfos = busTicketArriveInfos;
	}
	public String getResourceUpgradeRemark() {
		return resourceUpgradeRemark;
	}
	public void setResourceUpgradeRemark(String resourceUpgradeRemark) {
		this.resourceUpgradeRemark = resourceUpgradeRemark;
	}
	
	
	public String getOtherRemark() {
		return otherRemark;
	}
	public void setOtherRemark(String otherRemark) {
		this.otherRemark = otherRemark;
	}
	public PersonalTailorInfo getPersonalTailorInfo() {
		return personalTailorInfo;
	}
	public void setPersonalTailorInfo(PersonalTailorInfo personalTailorInfo) {
		this.personalTailorInfo = personalTailorInfo;
	}
	public HotelRequireInfo getHotelRequireInfo() {
		return hotelRequireInfo;
	}
	public void setHotelRequireInfo(HotelRequireInfo hotelRequireInfo) {
		this.hotelRequireInfo = hotelRequireInfo;
	}
	public String getOtherResources() {
		return otherResources;
	}
	public void setOtherResources(String otherResources) {
		this.otherResources = otherResources;
	}
	public String getVendorResName() {
		return vendorResName;
	}

	public void setVendorResName(String vendorResName) {
		this.vendorResName = vendorResName;
	}

	
	public LocResourceInfo getLocResourceInfo() {
		return locResourceInfo;
	}

	public void setLocResourceInfo(LocResourceInfo locResourceInfo) {
		this.locResourceInfo = locResourceInfo;
	}

	public int getStockType() {
		return stockType;
	}
	public void setStockType(int stockType) {
		this.stockType = stockType;
	}
	public String getResId() {
		return resId;
	}
	public void setResId(String resId) {
		this.resId = resId;
	}
	public String getResName() {
		return resName;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	/**
	 * workformId is declared further down. Java field order does not limit access from methods, so
	 * these accessors work wherever the declaration sits.
	 */
	public String getWorkformId() {
		return workformId;
	}

	public void setWorkformId(String workformId) {
		this.workformId = workformId;
	}
	/**
	 * workformId starts as null, and only setWorkformId assigns it.
	 */
	private String workformId;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getResType() {
		return resType;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getOrderRemark() {
		return orderRemark;
	}
	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getDepartsDate() {
		return departsDate;
	}

	public void setDepartsDate(String departsDate) {
		this.departsDate = departsDate;
	}

	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public String getVendorId() {
		return vendorId;
	}
	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}
	
	public String getAdditemResourceDetail() {
		return additemResourceDetail;
	}
	public void setAdditemResourceDetail(String additemResourceDetail) {
		this.additemResourceDetail = additemResourceDetail;
	}
	/**
	 * This returns the stored list itself, or null if none was set, so callers that iterate should
	 * check for null first.
	 */
	public List<FlightDepartArriveInfo> getFlightDepartArriveInfos() {
		return flightDepartArriveInfos;
	}
	public void setFlightDepartArriveInfos(List<FlightDepartArriveInfo> flightDepartArriveInfos) {
		this.flightDepartArriveInfos = flightDepartArriveInfos;
	}
	public TrainTicketArriveInfo getTrainTicketArriveInfo() {
		return trainTicketArriveInfo;
	}
	public void setTrainTicketArriveInfo(TrainTicketArriveInfo trainTicketArriveInfo) {
		this.trainTicketArriveInfo = trainTicketArriveInfo;
	}
	public String getDepartrueCity() {
		return departrueCity;
	}
	public void setDepartrueCity(String departrueCity) {
		this.departrueCity = departrueCity;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCostFee() {
		return costFee;
	}
	public void setCostFee(String costFee) {
		this.costFee = costFee;
	}
	public String getRoundId() {
		return roundId;
	}

	public void setRoundId(String roundId) {
		this.roundId = roundId;
	}
	public String getMemberNum() {
		return memberNum;
	}
	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}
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

    public String getSingleRoomCost() {
        return singleRoomCost;
    }

    public void setSingleRoomCost(String singleRoomCost) {
        this.singleRoomCost = singleRoomCost;
    }

    public String getSingleRoomNum() {
        return singleRoomNum;
    }

    public void setSingleRoomNum(String singleRoomNum) {
        this.singleRoomNum = singleRoomNum;
    }
    public String getSettlementAmount() {
        return settlementAmount;
    }

    public void setSettlementAmount(String settlementAmount) {
        this.settlementAmount = settlementAmount;
    }
    /**
     * This returns the stored traveller list, not a copy, so removing entries from it changes this
     * record.
     */
    public List<Tourist> getCustomerInfos() {
        return customerInfos;
    }

    public void setCustomerInfos(List<Tourist> customerInfos) {
        this.customerInfos = customerInfos;
    }
    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public void setOwnerTel(String ownerTel) {
        this.ownerTel = ownerTel;
    }

    public String getFeedbackRemark() {
        return feedbackRemark;
    }

    public void setFeedbackRemark(String feedbackRemark) {
        this.feedbackRemark = feedbackRemark;
    }
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public String getExtraOrderId() {
        return extraOrderId;
    }

    public void setExtraOrderId(String extraOrderId) {
        this.extraOrderId = extraOrderId;
    }

	/**
	 * The stored value comes back as set, with no trimming or normalising.
	 */
	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getContactPersonTel() {
        return contactPersonTel;
    }

    public void setContactPersonTel(String contactPersonTel) {
        this.contactPersonTel = contactPersonTel;
    }

    public String getContactPersonAddress() {
        return contactPersonAddress;
    }

    public void setContactPersonAddress(String contactPersonAddress) {
        this.contactPersonAddress = contactPersonAddress;
    }
    public String getCostCurrencyType() {
		return costCurrencyType;
	}

	public void setCostCurrencyType(String costCurrencyType) {
		this.costCurrencyType = costCurrencyType;
	}
	/**
	 * getCfmInfo returns the raw Object that setCfmInfo stored, and the caller decides its
	 * concrete type.
	 */
	public Object getCfmInfo() {
		return cfmInfo;
	}
	public void setCfmInfo(Object cfmInfo) {
		this.cfmInfo = cfmInfo;
	}
}
