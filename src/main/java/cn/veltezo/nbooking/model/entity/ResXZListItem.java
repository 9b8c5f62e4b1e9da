/*
 * Describes one inquiry row: two work-form ids, an order id, a resource name and three numeric
 * codes for order type, order status and resource type.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 询位列表中的一条
 */
public class ResXZListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * workformId and nbWkfId are separate strings; nothing here derives one from the other, so
     * each holds only what its own setter was given.
     */
    private String workformId;
    private String nbWkfId;
    /**
     * The three codes are int, so a code missing on input reads as 0, which cannot be told apart
     * from a real code 0.
     */
    private int orderType;
    private int orderStatus;
    private int resType;
    private String resName;
    private String orderId;

    public String getWorkformId() {
        return workformId;
    }

    public void setWorkformId(String workformId) {
        this.workformId = workformId;
    }

    public String getNbWkfId() {
        return nbWkfId;
    }

    public void setNbWkfId(String nbWkfId) {
        this.nbWkfId = nbWkfId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
