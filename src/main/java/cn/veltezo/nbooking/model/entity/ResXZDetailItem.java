/*
 * Holds one resource inquiry detail as plain fields behind getters and setters that store and
 * return references unchanged, with no validation or derived values. Many field names and types
 * match ResConfirmDetailItem, including the work-form ids, session id, hotel requirements,
 * location and package info, and the flight and bus lists. Those values can therefore be copied
 * across by pairing a getter with the matching setter. ResXZDetailPack carries one instance as its
 * payload. Serializable reaches the nested owner, company, tourist and feedback objects too.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

public class ResXZDetailItem implements Serializable {
	private String askRemark;
    /**
     * assginTime, askTime and saveTime are strings that nothing here parses or checks, so a caller
     * that orders or compares them must parse them first.
     */
    private String assginTime;
    /**
     * askType, askState, orderStatus and resType are primitives, so each reads 0 until set.
     */
    private int askType;
    private int askState;
    private String askTime;
    private int orderStatus;
    private String saveTime;
    /**
     * budget2 and budgetChild2 are amounts held as text, so arithmetic needs parsing and a null
     * check.
     */
    private String budget2;                //预算
    private String budgetChild2;
    private String agencyProductId;          //产品id
    private String startDate;
    private String memberNum;

    private String replyRemark;
    /**
     * id, orderId and nbWkfId are three separate fields, and setting one leaves the other two
     * untouched.
     */
    private String id;
    private String orderId;
    /**
     * tourist holds a list despite its singular name, and the stored reference is returned as-is.
     */
    private List<Tourist> tourist;
    private String beginCityName;
    
    private String nickname;
    
    private String agencyProductName;
    private String resName;
    private String resId;
    /**
     * singlePrice is text, and its currency is given only by costCurrencyType.
     */
    private String singlePrice;                    	// 通用机票价格
    private int resType;
    private String costCurrencyType;           	// 货币种类

    /**
     * companyInfo and ownerInfo stay null until set, so code that reads their contents must check
     * for null first.
     */
    private CompanyInfo companyInfo;

    private OwnerInfo ownerInfo;
    private List<FlightDepartArriveInfo> flightDepartArriveInfos;   // 机票信息
    private List<BusTicketArriveInfo> busTicketArriveInfos;
    private String nbWkfId;
    private String uid;

    private String singleRoomCost;          //单房差
    private String orderRemarkSingleRoom;
    private String orderRemarkGetOnPlace;
    private String resourceUpgradeRemark;

    private HotelRequireInfo hotelRequireInfo;

    /**
     * The feedback list is stored and returned by reference, and stays null until
     * setFeedbackDepartsInfo runs.
     */
    private List<FeedbackDepartsInfo> feedbackDepartsInfo;

    /**
     * This field has the same name and type as in ResConfirmDetailItem, so its value passes
     * between the two classes without conversion.
     */
    private String workformExtendId; //工单资源id（返回给设置回执单接口）
	private String workformVendorId; // 出境的工单详情id
	private String sessionId;
	
	private LocResourceInfo locResourceInfo;//通用资源信息
	private PackageResInfo packageResInfo;//套餐信息
	
	public LocResourceInfo getLocResourceInfo() {
		return locResourceInfo;
	}

	public void setLocResourceInfo(LocResourceInfo locResourceInfo) {
		this.locResourceInfo = locResourceInfo;
	}
	public PackageResInfo getPackageResInfo() {
		return packageResInfo;
	}

	public void setPackageResInfo(PackageResInfo packageResInfo) {
		this.packageResInfo = packageResInfo;
	}
    public String getSinglePrice() {
		return singlePrice;
	}



	public void setSinglePrice(String singlePrice) {
		this.singlePrice = singlePrice;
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



	public String getResourceUpgradeRemark() {
		return resourceUpgradeRemark;
	}

	public void setResourceUpgradeRemark(String resourceUpgradeRemark) {
		this.resourceUpgradeRemark = resourceUpgradeRemark;
	}


	public HotelRequireInfo getHotelRequireInfo() {
		return hotelRequireInfo;
	}



	public void setHotelRequireInfo(HotelRequireInfo hotelRequireInfo) {
		this.hotelRequireInfo = hotelRequireInfo;
	}



	public List<BusTicketArriveInfo> getBusTicketArriveInfos() {
		return busTicketArriveInfos;
	}



	public void setBusTicketArriveInfos(List<BusTicketArriveInfo> busTicketArriveInfos) {
		this.busTicketArriveInfos = busTicketArriveInfos;
	}



	public int getOrderStatus() {
		return orderStatus;
	}



	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}



	public List<FlightDepartArriveInfo> getFlightDepartArriveInfos() {
		return flightDepartArriveInfos;
	}



	public void setFlightDepartArriveInfos(List<FlightDepartArriveInfo> flightDepartArriveInfos) {
		this.flightDepartArriveInfos = flightDepartArriveInfos;
	}



	public int getAskType() {
		return askType;
	}



	public void setAskType(int askType) {
		this.askType = askType;
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getAskTime() {
		return askTime;
	}



	public void setAskTime(String askTime) {
		this.askTime = askTime;
	}


	public String getAskRemark() {
		return askRemark;
	}



	public void setAskRemark(String askRemark) {
		this.askRemark = askRemark;
	}



	public int getResType() {
		return resType;
	}



	public void setResType(int resType) {
		this.resType = resType;
	}



	public String getResName() {
		return resName;
	}



	public void setResName(String resName) {
		this.resName = resName;
	}



	public String getResId() {
		return resId;
	}



	public void setResId(String resId) {
		this.resId = resId;
	}



	public String getOrderId() {
		return orderId;
	}



	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}



	public String getStartDate() {
		return startDate;
	}



	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}



	public String getMemberNum() {
		return memberNum;
	}



	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}



	public String getAgencyProductId() {
		return agencyProductId;
	}



	public void setAgencyProductId(String agencyProductId) {
		this.agencyProductId = agencyProductId;
	}



	public String getAgencyProductName() {
		return agencyProductName;
	}



	public void setAgencyProductName(String agencyProductName) {
		this.agencyProductName = agencyProductName;
	}



	public String getBeginCityName() {
		return beginCityName;
	}



	public void setBeginCityName(String beginCityName) {
		this.beginCityName = beginCityName;
	}



	/**
	 * This returns the stored traveller list itself, so changes made to it show up in this record.
	 */
	public List<Tourist> getTourist() {
		return tourist;
	}



	public void setTourist(List<Tourist> tourist) {
		this.tourist = tourist;
	}



	public int getAskState() {
		return askState;
	}



	public void setAskState(int askState) {
		this.askState = askState;
	}



	public String getBudget2() {
		return budget2;
	}



	public void setBudget2(String budget2) {
		this.budget2 = budget2;
	}



	public String getBudgetChild2() {
		return budgetChild2;
	}



	public void setBudgetChild2(String budgetChild2) {
		this.budgetChild2 = budgetChild2;
	}



	public String getSingleRoomCost() {
		return singleRoomCost;
	}



	public void setSingleRoomCost(String singleRoomCost) {
		this.singleRoomCost = singleRoomCost;
	}



	public String getSaveTime() {
		return saveTime;
	}



	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}



	public String getReplyRemark() {
		return replyRemark;
	}



	public void setReplyRemark(String replyRemark) {
		this.replyRemark = replyRemark;
	}

    public String getCostCurrencyType() {
		return costCurrencyType;
	}

	public void setCostCurrencyType(String costCurrencyType) {
		this.costCurrencyType = costCurrencyType;
	}

    public String getWorkformExtendId() {
        return workformExtendId;
    }

    public void setWorkformExtendId(String workformExtendId) {
        this.workformExtendId = workformExtendId;
    }

    public String getWorkformVendorId() {
        return workformVendorId;
    }

    public void setWorkformVendorId(String workformVendorId) {
        this.workformVendorId = workformVendorId;
    }






	/**
	 * This returns the nested owner object that was set, or null.
	 */
	public OwnerInfo getOwnerInfo() {
		return ownerInfo;
	}

	public void setOwnerInfo(OwnerInfo ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<FeedbackDepartsInfo> getFeedbackDepartsInfo() {
		return feedbackDepartsInfo;
	}

	public void setFeedbackDepartsInfo(List<FeedbackDepartsInfo> feedbackDepartsInfo) {
		this.feedbackDepartsInfo = feedbackDepartsInfo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}



	/**
	 * This returns the stored text as set, without any date handling.
	 */
	public String getAssginTime() {
		return assginTime;
	}



	public void setAssginTime(String assginTime) {
		this.assginTime = assginTime;
	}
}
