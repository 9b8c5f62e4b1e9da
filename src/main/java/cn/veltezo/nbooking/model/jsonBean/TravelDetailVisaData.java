/*
 * Carries one visa confirmation as plain properties: scalar order fields, lists of visa order
 * lines, guest contacts and guests, and the confirmation text. Getters return only what the
 * matching setter stored, so unset reference fields read as null and the int order category reads
 * as 0. The guest contact and guest lists reuse the element types of the team detail bean.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签证确认单详情
 */
public class TravelDetailVisaData implements Serializable {
    /**
     * Java serialization checks this value when an instance is read back; altering it makes
     * earlier serialized instances unreadable, with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单类别
     */
    private int resType;
    /**
     * 资源名称
     */
    private String resName;
    /**
     * 资源编码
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
     * 订单信息
     */
    private ArrayList<TravelVisaObjectArray> objectArray;
    /**
     * 客人联系信息
     */
    private ArrayList<TravelHotelCustomerContacts> customerContacts;
    /**
     * 客人信息
     */
    private ArrayList<TravelHotelCustomers> customers;
    /**
     * 确认信息（原始 json）
     */
    private String cfmInfo;
    /**
     * 发送状态
     */
    private String sendOutStatus;

    /**
     * An int, unlike the String fields, so it can never be null; an unset value reads as 0.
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Kept as a String, so "1,200" and "1200" are both accepted; callers must normalise and parse
     * before doing sums.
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
     * Returns the list field directly, with no copy, so callers adding or removing items change
     * this bean.
     */
    public ArrayList<TravelVisaObjectArray> getObjectArray() {
        return objectArray;
    }

    /**
     * Stores the caller's list reference as is; no copy is made and null is accepted.
     */
    public void setObjectArray(ArrayList<TravelVisaObjectArray> objectArray) {
        this.objectArray = objectArray;
    }

    /**
     * Null until setCustomerContacts runs; check before iterating.
     */
    public ArrayList<TravelHotelCustomerContacts> getCustomerContacts() {
        return customerContacts;
    }

    public void setCustomerContacts(ArrayList<TravelHotelCustomerContacts> customerContacts) {
        this.customerContacts = customerContacts;
    }

    public ArrayList<TravelHotelCustomers> getCustomers() {
        return customers;
    }

    /**
     * As with the other lists, the caller's reference is kept, so later changes to it show up
     * here.
     */
    public void setCustomers(ArrayList<TravelHotelCustomers> customers) {
        this.customers = customers;
    }

    public String getCfmInfo() {
        return cfmInfo;
    }

    /**
     * The confirmation text is stored verbatim; nothing here parses or checks it.
     */
    public void setCfmInfo(String cfmInfo) {
        this.cfmInfo = cfmInfo;
    }

    public String getSendOutStatus() {
        return sendOutStatus;
    }

    /**
     * Any string, including null, is accepted; no set of allowed statuses is enforced.
     */
    public void setSendOutStatus(String sendOutStatus) {
        this.sendOutStatus = sendOutStatus;
    }
}
