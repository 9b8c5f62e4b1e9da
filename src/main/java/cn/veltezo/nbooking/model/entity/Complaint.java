/*
 * Holds one complaint record as plain properties with getters and setters and no logic: order and
 * route fields, several name fields, amounts in more than one currency, confirmation fields and a
 * list of ComplaintReason entries. Nothing is validated or derived, so each getter returns exactly
 * what its setter last stored, or null if it was never set. ComplaintPack carries one instance in
 * its data field.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized instances unreadable.
 */
public class Complaint implements Serializable {

    /**
     * complaintId, orderId, orderType and foreignAmount are boxed Integers that start as null, and
     * unboxing an unset one into an int throws NullPointerException.
     */
    private Integer complaintId;
    private Integer orderId;
    private String routeName;
    /**
     * Dates, times, guestNum and most amounts are Strings, so no format or number check happens
     * here; parsing them and handling null or empty text is left to callers.
     */
    private String startDate;
    private Integer orderType;
    private String confirmState;
    private String startCity;
    private String guestNum;
    private List<ComplaintReason> cpList;
    private String guestName;
    private String customer;
    private String productLeader;
    private String agencyName;
    /**
     * The amounts are stored independently: three as Strings and foreignAmount as an Integer
     * beside foreignType. None is computed from another, so updating one leaves the rest
     * unchanged.
     */
    private String localCurrencyAmount;
    private String foreignCurrencyAmount;
    private String cnyAmount;
    private String foreignType;
    private Integer foreignAmount;
    private String dealName;
    private String finishTime;
    private String remark;
    private String productId;
    /**
     * confirmState and confirmStateId are separate fields that this class never keeps in step, so
     * setting one leaves the other as it was.
     */
    private String confirmHistory;
    private String confirmStateId;

    public String getCnyAmount() {
        return cnyAmount;
    }

    public void setCnyAmount(String cnyAmount) {
        this.cnyAmount = cnyAmount;
    }

    public Integer getForeignAmount() {
        return foreignAmount;
    }

    public void setForeignAmount(Integer foreignAmount) {
        this.foreignAmount = foreignAmount;
    }

    public String getForeignType() {
        return foreignType;
    }

    public void setForeignType(String foreignType) {
        this.foreignType = foreignType;
    }

    /**
     * 产品ID
     * */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(Integer complaintId) {
        this.complaintId = complaintId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getConfirmState() {
        return confirmState;
    }

    public void setConfirmState(String confirmState) {
        this.confirmState = confirmState;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getGuestNum() {
        return guestNum;
    }

    public void setGuestNum(String guestNum) {
        this.guestNum = guestNum;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this complaint; it is null until setCpList is called.
     */
    public List<ComplaintReason> getCpList() {
        return cpList;
    }

    /**
     * Keeps the caller's list reference, so the caller's later changes to that list are seen here;
     * null is accepted.
     */
    public void setCpList(List<ComplaintReason> cpList) {
        this.cpList = cpList;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getProductLeader() {
        return productLeader;
    }

    public void setProductLeader(String productLeader) {
        this.productLeader = productLeader;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getLocalCurrencyAmount() {
        return localCurrencyAmount;
    }

    public void setLocalCurrencyAmount(String localCurrencyAmount) {
        this.localCurrencyAmount = localCurrencyAmount;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getForeignCurrencyAmount() {
        return foreignCurrencyAmount;
    }

    public void setForeignCurrencyAmount(String foreignCurrencyAmount) {
        this.foreignCurrencyAmount = foreignCurrencyAmount;
    }

    public String getConfirmHistory() {
        return confirmHistory;
    }

    public void setConfirmHistory(String confirmHistory) {
        this.confirmHistory = confirmHistory;
    }

    public String getConfirmStateId() {
        return confirmStateId;
    }

    public void setConfirmStateId(String confirmStateId) {
        this.confirmStateId = confirmStateId;
    }
}
