/*
 * Pairs an order type and its display name with a push rate type, all Strings with accessor pairs.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 某类订单的推送频率设置
 */
public class NoticeRateSettingsItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderType;
    private String orderName;
    /**
     * The rate type is text; its allowed values are not defined in this class, and null means it
     * was not set.
     */
    private String pushRateType;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getPushRateType() {
        return pushRateType;
    }

    public void setPushRateType(String pushRateType) {
        this.pushRateType = pushRateType;
    }
}
