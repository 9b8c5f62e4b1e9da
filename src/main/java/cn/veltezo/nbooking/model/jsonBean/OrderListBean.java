/*
 * Holds one order row in a shape shared by several lists, so each list fills only the fields it
 * needs. The identifiers and codes for order, complaint, inquiry and status are ints. Product,
 * route and resource names, the product id and the apply time are text. A field that a list never
 * sets stays 0 or null.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 订单列表 - 单条（投诉、质检、团队确认、预付票共用）
 */
public class OrderListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 团队确认单编号
     */
    private int id;
    /**
     * 订单号
     */
    private int orderId;
    /**
     * 订单状态
     */
    private int orderStatus;
    /**
     * 确认状态
     */
    private String confirmState;
    /**
     * 投诉编号
     */
    private int complaintId;
    /**
     * 询单编号
     */
    private int askOrderId;
    /**
     * 询单类型
     */
    private int askType;
    /**
     * 产品编号
     */
    private String productId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 线路名称
     */
    private String routeName;
    /**
     * 资源名称
     */
    private String resName;
    /**
     * 申请时间
     */
    private String applyTime;

    /**
     * Returns the confirmation-form number, or 0 in lists that do not set it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * A numeric status here, whereas the detail classes carry order status as text; take care when
     * comparing values between them.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Confirmation state is text, not a code, so compare it with equals rather than ==.
     */
    public String getConfirmState() {
        return confirmState;
    }

    public void setConfirmState(String confirmState) {
        this.confirmState = confirmState;
    }

    public int getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(int complaintId) {
        this.complaintId = complaintId;
    }

    public int getAskOrderId() {
        return askOrderId;
    }

    public void setAskOrderId(int askOrderId) {
        this.askOrderId = askOrderId;
    }

    /**
     * Inquiry type is a bare int; this class defines no meaning for its values.
     */
    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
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

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * Apply time is kept as the received text; sort or compare it only after parsing.
     */
    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
