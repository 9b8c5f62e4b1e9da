/*
 * Holds the details of one compensation case tied to an order: the complaint and order numbers,
 * type and state texts, a contact phone, product and trip facts, and a supplier settlement total.
 * The two identifiers are ints and every other value is text. Money, dates and head counts are
 * therefore kept exactly as received, and any arithmetic or date handling needs parsing first.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 订单赔付详情
 */
public class OrderCompensDataBean implements Serializable {
    /**
     * A fixed serial version keeps instances written earlier readable after fields are added,
     * because the stream's version still matches; the new fields then read as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 投诉编号
     */
    private int complaintId;
    /**
     * 订单号
     */
    private int orderId;
    /**
     * 类型
     */
    private String typeName;
    /**
     * 状态
     */
    private String status;
    /**
     * 状态名称
     */
    private String statusName;
    /**
     * 确认状态
     */
    private String confirmState;
    /**
     * 电话
     */
    private String tel;
    /**
     * 分机
     */
    private String extension;
    /**
     * 添加时间
     */
    private String addTime;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品编号
     */
    private String productId;
    /**
     * 产品经理
     */
    private String productManager;
    /**
     * 出发日期
     */
    private String startTime;
    /**
     * 出发城市
     */
    private String startCity;
    /**
     * 人数
     */
    private String guestNumDesc;
    /**
     * 供应商结算总价
     */
    private String supplierTotal;

    /**
     * Returns 0 when no complaint number was set, which cannot be told apart from a real number 0.
     */
    public int getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(int complaintId) {
        this.complaintId = complaintId;
    }

    /**
     * An int, unlike the text order numbers in the confirmation-detail classes, so passing it
     * between them needs conversion.
     */
    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Status holds the raw state value and statusName its display text. Both are strings set
     * independently, so nothing keeps them in step.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getConfirmState() {
        return confirmState;
    }

    public void setConfirmState(String confirmState) {
        this.confirmState = confirmState;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductManager() {
        return productManager;
    }

    public void setProductManager(String productManager) {
        this.productManager = productManager;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getGuestNumDesc() {
        return guestNumDesc;
    }

    public void setGuestNumDesc(String guestNumDesc) {
        this.guestNumDesc = guestNumDesc;
    }

    /**
     * Kept as a string, so a value such as "1200.50" must be parsed before it can be added to
     * other totals; no rounding or currency handling happens here.
     */
    public String getSupplierTotal() {
        return supplierTotal;
    }

    public void setSupplierTotal(String supplierTotal) {
        this.supplierTotal = supplierTotal;
    }
}
