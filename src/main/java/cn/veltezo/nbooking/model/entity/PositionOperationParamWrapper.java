/*
 * Gathers the parameters for one position operation. It extends RequestParamWrapper, so it also
 * carries whichPage and url. Plain fields identify the work form and its extension, vendor,
 * session and extra order. Nested items hold the data for the resource, confirmation and loss
 * steps, and lists hold traveller and train-ticket details. Every accessor is a plain get or set,
 * and nothing here checks which fields a given operation fills in.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.List;

/**
 * 职位操作 传递相关参数
 * 
 */
public class PositionOperationParamWrapper extends RequestParamWrapper {

    /**
     * This list and feedbackDepartsInfoByHu have different element types, DepartInfo and
     * FeedbackDepartsInfo, and are stored separately, so filling one does not fill the other.
     */
    private List<DepartInfo> feedbackDepartsInfo;// 选择入住人信息

    private String feedbackRemark;// 反馈项目备注

    private String feedbackStatus;// 记录此次反馈的状态

    private DeliveryInformation deliveryInformation;// 交通项目 ，订单完结特殊字段

    private String nbWkfId;// 对应的项目编号(也就是项目的主键)

    private String workformExtendId;// 对应模块的主键编号

    /**
     * The three cost fields are Strings with the same names as in PositionOPForHotelParam, so
     * values can be copied across without conversion. They are not parsed here.
     */
    private String costAdult;// 成人销售单价

    private String costChild;// 儿童销售单价

    private String singleRoomCost;

    /**
     * Kept as a String, so no time format is checked.
     */
    private String saveTime;

    private String sessionId;

    private String extraOrderId;// 特殊项目的订单编号

    /**
     * Here source is a String, while RequestDetailParamWrapper declares source as an int. A value
     * moved between the two classes needs converting.
     */
    private String source;// 客户来源

    private ResXZDetailItem resXZDetailItem;// 资源操作 提交的数据

    private String askState;// 客人询价状态

    private WorkformLossDetailItem workformLossDetailItem;// 丢件审核时需要填写的信息

    private ResConfirmDetailItem resConfirmDetailItem;

    /**
     * Like the other lists, this reference is stored and returned as is, so changes made through
     * the getter show up in this wrapper.
     */
    private List<FeedbackDepartsInfo> feedbackDepartsInfoByHu;

    private String workformVendorId;// 服务商id

    /**
     * Train-ticket rows go in this list of PositionOPForTrainParam. A null list and an empty list
     * are both stored as given.
     */
    private List<PositionOPForTrainParam> trainTicketInfos;

    public String getSaveTime() {
	return saveTime;
    }

    public void setSaveTime(String saveTime) {
	this.saveTime = saveTime;
    }

    public WorkformLossDetailItem getWorkformLossDetailItem() {// 读取丢件的数据
	return workformLossDetailItem;
    }

    public void setWorkformLossDetailItem(WorkformLossDetailItem workformLossDetailItem) {// 追加丢件的数据
	this.workformLossDetailItem = workformLossDetailItem;
    }

    public List<PositionOPForTrainParam> getTrainTicketInfos() {
        return trainTicketInfos;
    }

    public void setTrainTicketInfos(List<PositionOPForTrainParam> trainTicketInfos) {
        this.trainTicketInfos = trainTicketInfos;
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

    public List<FeedbackDepartsInfo> getFeedbackDepartsInfoByHu() {
	return feedbackDepartsInfoByHu;
    }

    public void setFeedbackDepartsInfoByHu(List<FeedbackDepartsInfo> feedbackDepartsInfoByHu) {
	this.feedbackDepartsInfoByHu = feedbackDepartsInfoByHu;
    }

    public String getSessionId() {
	return sessionId;
    }

    public void setSessionId(String sessionId) {
	this.sessionId = sessionId;
    }

    public ResConfirmDetailItem getResConfirmDetailItem() {
	return resConfirmDetailItem;
    }

    public void setResConfirmDetailItem(ResConfirmDetailItem resConfirmDetailItem) {
	this.resConfirmDetailItem = resConfirmDetailItem;
    }

    public String getNbWkfId() {
	return nbWkfId;
    }

    public void setNbWkfId(String nbWkfId) {
	this.nbWkfId = nbWkfId;
    }

    public DeliveryInformation getDeliveryInformation() {
	return deliveryInformation;
    }

    public void setDeliveryInformation(DeliveryInformation deliveryInformation) {
	this.deliveryInformation = deliveryInformation;
    }

    public ResXZDetailItem getResXZDetailItem() {
	return resXZDetailItem;
    }

    public void setResXZDetailItem(ResXZDetailItem resXZDetailItem) {
	this.resXZDetailItem = resXZDetailItem;
    }

    public String getFeedbackStatus() {
	return feedbackStatus;
    }

    public void setFeedbackStatus(String feedbackStatus) {
	this.feedbackStatus = feedbackStatus;
    }

    public String getAskState() {
	return askState;
    }

    public void setAskState(String askState) {
	this.askState = askState;
    }

    public List<DepartInfo> getFeedbackDepartsInfo() {
	return feedbackDepartsInfo;
    }

    public void setFeedbackDepartsInfo(List<DepartInfo> feedbackDepartsInfo) {
	this.feedbackDepartsInfo = feedbackDepartsInfo;
    }

    public String getExtraOrderId() {
	return extraOrderId;
    }

    public void setExtraOrderId(String extraOrderId) {
	this.extraOrderId = extraOrderId;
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

    public String getFeedbackRemark() {
	return feedbackRemark;
    }

    public void setFeedbackRemark(String feedbackRemark) {
	this.feedbackRemark = feedbackRemark;
    }

    public String getSource() {
	return source;
    }

    public void setSource(String source) {
	this.source = source;
    }

}
