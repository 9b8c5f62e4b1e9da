/*
 * Adds order and work-form filters to the base wrapper's whichPage and url. It mixes String fields
 * with two ints, workformType and source, and those two read as 0 until they are set.
 */
package cn.veltezo.nbooking.model.entity;

public class RequestDetailParamWrapper extends RequestParamWrapper {

    private String orderStatus;// 订单状态

    private String workformId;

    private String orderType;// 订单类型

    /**
     * As an int, this field cannot hold "no value": 0 stands in for unset, so callers that treat 0
     * as a real type cannot tell the two apart.
     */
    private int workformType;

    private int source;

    private String resType;

    /**
     * This String id has the same name as the field in PositionOperationParamWrapper, so it can be
     * copied across directly.
     */
    private String nbWkfId;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getWorkformType() {
        return workformType;
    }

    public void setWorkformType(int workformType) {
        this.workformType = workformType;
    }

    public String getNbWkfId() {
        return nbWkfId;
    }

    public void setNbWkfId(String nbWkfId) {
        this.nbWkfId = nbWkfId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getWorkformId() {
        return workformId;
    }

    public void setWorkformId(String workformId) {
        this.workformId = workformId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
