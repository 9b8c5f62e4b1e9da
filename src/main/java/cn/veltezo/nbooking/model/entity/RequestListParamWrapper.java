/*
 * Extends the base request parameters with three list filters: order status, order type and
 * resource type, all held as strings.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 列表请求参数
 */
public class RequestListParamWrapper extends RequestParamWrapper {
    /**
     * ResXZListItem holds orderStatus, orderType and resType as int, so a filter taken from a row
     * needs String.valueOf, while an unset filter stays null.
     */
    private String orderStatus;
    private String orderType;
    private String resType;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }
}
