/*
 * Holds one product-source list entry: resource and product ids, names, two int codes for warning
 * state and mode, and several String fields including review state and support options. Each field
 * has a plain getter and setter, so values are kept as delivered, with unset Strings null and
 * unset ints 0.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 产品来源列表数据
 * 
 */
public class ProductList implements Serializable {
    private static final long serialVersionUID = 1L;

    // 资源id
    private String resId;
    // 产品id
    private String productId;
    // 产品名称
    private String productName;
    // 旅行社产品名称
    private String agencyProductName;
    // 旅行社产品经理名称
    private String agencyManagerName;
    /**
     * warnState and productMode are ints while reviewState, supportMultiTrip, supportProduct and
     * isDefault are Strings, so tests on the latter must use string equality, not numeric or
     * boolean checks.
     */
    private int warnState;
    private int productMode;
    // 中继产品id
    private String relayProductId;
    // 审核状态
    private String reviewState;
    // 是否支持多段行程
    private String supportMultiTrip;
    private String supportProduct;
    // 是否为默认产品
    private String isDefault;

    /**
     * The accessors for supportProduct, isDefault and supportMultiTrip come first, ahead of those
     * for fields declared before them.
     */
    public String getSupportProduct() {
        return supportProduct;
    }

    public void setSupportProduct(String supportProduct) {
        this.supportProduct = supportProduct;
    }

    /**
     * Named getIsDefault rather than isDefault because the field is a String; the JavaBeans
     * is-prefix applies only to boolean properties, so the property name stays isDefault.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSupportMultiTrip() {
        return supportMultiTrip;
    }

    public void setSupportMultiTrip(String supportMultiTrip) {
        this.supportMultiTrip = supportMultiTrip;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAgencyProductName() {
        return agencyProductName;
    }

    public void setAgencyProductName(String agencyProductName) {
        this.agencyProductName = agencyProductName;
    }

    public String getAgencyManagerName() {
        return agencyManagerName;
    }

    public void setAgencyManagerName(String agencyManagerName) {
        this.agencyManagerName = agencyManagerName;
    }

    public int getWarnState() {
        return warnState;
    }

    public void setWarnState(int warnState) {
        this.warnState = warnState;
    }

    public int getProductMode() {
        return productMode;
    }

    public void setProductMode(int productMode) {
        this.productMode = productMode;
    }

    public String getRelayProductId() {
        return relayProductId;
    }

    public void setRelayProductId(String relayProductId) {
        this.relayProductId = relayProductId;
    }

    public String getReviewState() {
        return reviewState;
    }

    public void setReviewState(String reviewState) {
        this.reviewState = reviewState;
    }
}
