/*
 * Models a group confirmation order read from JSON: customer and contact details, tour time, price
 * and its breakdown, route and product names, member count, remark, confirmation text and an order
 * state, with two Integer keys. The Jackson ignoreUnknown annotation lets an instance be built
 * from a payload that carries more properties than the class declares, instead of failing on them.
 * Every field is a reference type, so any value absent from the payload stays null.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 团队确认订单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * customerContactName/memberContactTel and customerContacterName/customerContacterTel are
     * separate pairs, so setting one pair does not fill the other.
     */
    private String customerInfo;
    private String customerContactName;
    private String memberContactTel;
    /**
     * This is an Integer rather than an int, so a missing id is null, not 0, and unboxing it into
     * an int without a null check throws NullPointerException.
     */
    private Integer id;
    /**
     * orderId is a key separate from id; both are Integer and can each be null independently.
     */
    private Integer orderId;
    private String tourTimeStr;
    /**
     * price and priceInfo are independent Strings, and nothing here keeps them consistent with
     * each other.
     */
    private String price;
    private String priceInfo;
    private String agencyRouteName;
    private String customerContacterName;
    private String customerContacterTel;
    /**
     * The member count is a String, so a value such as "3" must be parsed before any arithmetic,
     * and the parse can fail.
     */
    private String memberNum;
    private String remark;
    private String productName;
    private String confirmContent;
    /**
     * The state is a nullable Integer, and this class does not define which numbers are valid.
     */
    private Integer orderState;

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getCustomerContactName() {
        return customerContactName;
    }

    public void setCustomerContactName(String customerContactName) {
        this.customerContactName = customerContactName;
    }

    public String getMemberContactTel() {
        return memberContactTel;
    }

    public void setMemberContactTel(String memberContactTel) {
        this.memberContactTel = memberContactTel;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getTourTimeStr() {
        return tourTimeStr;
    }

    public void setTourTimeStr(String tourTimeStr) {
        this.tourTimeStr = tourTimeStr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getAgencyRouteName() {
        return agencyRouteName;
    }

    public void setAgencyRouteName(String agencyRouteName) {
        this.agencyRouteName = agencyRouteName;
    }

    public String getCustomerContacterName() {
        return customerContacterName;
    }

    public void setCustomerContacterName(String customerContacterName) {
        this.customerContacterName = customerContacterName;
    }

    public String getCustomerContacterTel() {
        return customerContacterTel;
    }

    public void setCustomerContacterTel(String customerContacterTel) {
        this.customerContacterTel = customerContacterTel;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }
}
