/*
 * Holds one consultation form: status text, order, product and resource ids and names, departure
 * date, resource details, adult and child counts, and the tourist list. Everything but the tourist
 * list is a string. Serializing an instance also writes each Tourist in touristInfo, which works
 * because Tourist implements Serializable.
 */
package cn.veltezo.nbooking.model.jsonBean;

import cn.veltezo.nbooking.model.entity.Tourist;
import java.io.Serializable;
import java.util.List;

/**
 * 业务咨询 - 咨询单详情
 */
public class BusinessAskInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 状态描述
     */
    private String statusDes;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 资源名称
     */
    private String resourceName;
    /**
     * 出发日期
     */
    private String departsStartDate;
    /**
     * 产品编号
     */
    private String productId;
    /**
     * 资源编号
     */
    private String resourceId;
    /**
     * 资源详情
     */
    private String resourceDetailInfo;
    /**
     * 成人数
     */
    private String adultCount;
    /**
     * 儿童数
     */
    private String childCount;
    /**
     * 游客信息
     */
    private List<Tourist> touristInfo;

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getDepartsStartDate() {
        return departsStartDate;
    }

    /**
     * The departure date is a plain string with no format check.
     */
    public void setDepartsStartDate(String departsStartDate) {
        this.departsStartDate = departsStartDate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceDetailInfo() {
        return resourceDetailInfo;
    }

    public void setResourceDetailInfo(String resourceDetailInfo) {
        this.resourceDetailInfo = resourceDetailInfo;
    }

    public String getAdultCount() {
        return adultCount;
    }

    /**
     * Counts are strings: "2" adults and "1" child give 3 only after each is parsed with
     * Integer.parseInt, which throws on null or on text that is not a number.
     */
    public void setAdultCount(String adultCount) {
        this.adultCount = adultCount;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this object.
     */
    public List<Tourist> getTouristInfo() {
        return touristInfo;
    }

    /**
     * The list is stored as given; nothing here checks its size against adultCount plus
     * childCount, so the two can differ.
     */
    public void setTouristInfo(List<Tourist> touristInfo) {
        this.touristInfo = touristInfo;
    }
}
