/*
 * Holds one sub-resource under a free-travel confirmation. The id, resource type and order status
 * are ints, while the name, code and confirmation type are text. Values are stored as given, with
 * no checks.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 自由行确认单 - 子资源
 */
public class TravelChildList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Row id. It reads 0 until set, which a caller cannot tell apart from an id of 0.
     */
    private int id;
    /**
     * 资源类别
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
     * 确认类型
     */
    private String cfmType;
    /**
     * 订单状态
     */
    private int orderStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getObjectCode() {
        return objectCode;
    }

    public void setObjectCode(String objectCode) {
        this.objectCode = objectCode;
    }

    /**
     * Confirmation type is text while resource type and order status are ints, so each is compared
     * in a different way.
     */
    public String getCfmType() {
        return cfmType;
    }

    public void setCfmType(String cfmType) {
        this.cfmType = cfmType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
