/*
 * Holds the detail of one cruise order as a mutable bean. It has scalar order fields (type, name,
 * code, id, status, total, contact, remarks) plus three lists of nested beans for order objects,
 * customer contacts and customers. Each private field is read and written only through its own
 * getter and setter, with no validation or conversion. An unset String or list reads back as null,
 * and an unset resType reads back as 0. The passenger lists reuse the hotel customer and contact
 * beans.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelDetailCruiseData implements Serializable {

    /**
     * Fixed at 1L; Java serialization checks this value when reading an object back, so changing
     * it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单类别
     */
    private int resType;

    /**
     * 游轮名称
     */
    private String resName;

    /**
     * 游轮编码
     */
    private String objectCode;

    /**
     * 订单编号
     */
    private String orderId;

    /**
     * 订单状态
     */
    private String orderStatus;

    /**
     * 订单状态
     */
    private String orderStatusStr;

    /**
     * 备注
     */
    private String remark;

    /**
     * 合计总费用
     */
    private String costTotal;

    /**
     * 联系人姓名
     */
    private String ownerName;

    /**
     * 联系人电话
     */
    private String ownerTel;

    /**
     * 确认备注
     */
    private String cfmRemark;

    /**
     * 其他资源安排
     */
    private String otherResources;

    /**
     * Nested order objects of the cruise-specific type; this stays null rather than empty until
     * setObjectArray is called.
     */
    private ArrayList<TravelCruiseObjectArray> objectArray;

    /**
     * 客人联系信息
     */
    private ArrayList<TravelHotelCustomerContacts> customerContacts;

    /**
     * 客人信息
     */
    private ArrayList<TravelHotelCustomers> customers;

    /**
     * 确认信息
     */
    private String cfmInfo;

    /**
     * Kept as raw text; no value is checked or mapped here, so any string the source supplies is
     * stored as is.
     */
    private String sendOutStatus;

    /**
     * Primitive int, so an order whose type was never set reads back as 0, not null.
     */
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

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The total cost is kept as a String, so nothing here parses, rounds or formats it; callers
     * needing arithmetic must parse it themselves.
     */
    public String getCostTotal() {
        return costTotal;
    }

    public void setCostTotal(String costTotal) {
        this.costTotal = costTotal;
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

    public String getCfmRemark() {
        return cfmRemark;
    }

    public void setCfmRemark(String cfmRemark) {
        this.cfmRemark = cfmRemark;
    }

    public String getOtherResources() {
        return otherResources;
    }

    public void setOtherResources(String otherResources) {
        this.otherResources = otherResources;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean.
     */
    public ArrayList<TravelCruiseObjectArray> getObjectArray() {
        return objectArray;
    }

    /**
     * Stores the reference passed in without copying; passing null clears the list.
     */
    public void setObjectArray(ArrayList<TravelCruiseObjectArray> objectArray) {
        this.objectArray = objectArray;
    }

    public ArrayList<TravelHotelCustomerContacts> getCustomerContacts() {
        return customerContacts;
    }

    public void setCustomerContacts(ArrayList<TravelHotelCustomerContacts> customerContacts) {
        this.customerContacts = customerContacts;
    }

    public ArrayList<TravelHotelCustomers> getCustomers() {
        return customers;
    }

    public void setCustomers(ArrayList<TravelHotelCustomers> customers) {
        this.customers = customers;
    }

    public String getCfmInfo() {
        return cfmInfo;
    }

    public void setCfmInfo(String cfmInfo) {
        this.cfmInfo = cfmInfo;
    }

    public String getSendOutStatus() {
        return sendOutStatus;
    }

    public void setSendOutStatus(String sendOutStatus) {
        this.sendOutStatus = sendOutStatus;
    }

    /**
     * Static, so it belongs to the class rather than to any instance; it just returns the fixed
     * serialization id.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
