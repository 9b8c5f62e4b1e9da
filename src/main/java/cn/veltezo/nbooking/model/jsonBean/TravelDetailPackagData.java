/*
 * Holds the detail of one package order as a mutable bean. It covers head counts and per-person
 * costs, order identity and status, a total, contact details and remarks, plus two lists of
 * customer and contact beans taken from the hotel types. Unlike the cruise detail, its order
 * objects arrive as a single String rather than a typed list, so any nested structure inside it is
 * left for the caller to parse. Counts and amounts are all Strings, and only resType is an int.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelDetailPackagData implements Serializable {

    /**
     * Fixed serialization id; changing it breaks reading instances written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 成人数量
     */
    private String adultNumber;

    /**
     * Adult cost as text, paired with costChild; no product of cost and head count is computed
     * here.
     */
    private String costAdult;

    /**
     * 儿童金额
     */
    private String costChild;

    /**
     * 客人数量
     */
    private String customerNum;

    /**
     * 资源类别 （产品类别编号）
     */
    private int resType;

    private String resName;

    /**
     * 订单编号
     */
    private String objectCode;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 订单状态（中文）
     */
    private String orderStatus;

    /**
     * 订单状态（英文）
     */
    private String orderStatusStr;

    /**
     * 备注
     */
    private String remark;

    /**
     * Kept as one raw String; if the source sends nested data here, it stays unparsed and callers
     * must decode it.
     */
    private String objectArray;

    /**
     * 合计金额
     */
    private String costTotal;

    /**
     * 用户联系人信息
     */
    private ArrayList<TravelHotelCustomerContacts> customerContacts;

    /**
     * 用户信息
     */
    private ArrayList<TravelHotelCustomers> customers;

    /**
     * 联系人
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
     * 其它资源安排
     */
    private String otherResources;
    /**
     * 自定义确认单信息
     */
    private String cfmInfo;

    /**
     * Stored as text, with no check against any set of allowed values.
     */
    private String sendOutStatus;

    public String getCostAdult() {
        return costAdult;
    }

    public void setCostAdult(String costAdult) {
        this.costAdult = costAdult;
    }

    /**
     * adultNumber and customerNum are Strings, so a blank or non-numeric count is stored
     * unchanged; parse them before comparing or adding.
     */
    public String getAdultNumber() {
        return adultNumber;
    }

    public void setAdultNumber(String adultNumber) {
        this.adultNumber = adultNumber;
    }

    public String getCostChild() {
        return costChild;
    }

    public void setCostChild(String costChild) {
        this.costChild = costChild;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    /**
     * Primitive int: it reads 0 when the payload never set it, so 0 cannot be told apart from an
     * absent type.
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

    public String getObjectArray() {
        return objectArray;
    }

    public void setObjectArray(String objectArray) {
        this.objectArray = objectArray;
    }

    /**
     * The total is not derived from costAdult and costChild here; it is only what was set, so the
     * parts and the total may disagree.
     */
    public String getCostTotal() {
        return costTotal;
    }

    public void setCostTotal(String costTotal) {
        this.costTotal = costTotal;
    }

    /**
     * Returns the live list, or null if it was never set; callers should check for null before
     * iterating.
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

    public void setCustomers(ArrayList<TravelHotelCustomers> customers) {
        this.customers = customers;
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
     * Static accessor for the fixed serialization id, not an instance property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
