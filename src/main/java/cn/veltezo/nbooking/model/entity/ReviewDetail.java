/*
 * Holds one review: the order id, the product name, the review text and the review time.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 点评
 */
public class ReviewDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String productName;
    private String compGradeContent;
    /**
     * The time is a plain string with no format check, so sorting rows by it works only if every
     * value uses the same fixed-width layout.
     */
    private String remarkTime;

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

    public String getCompGradeContent() {
        return compGradeContent;
    }

    public void setCompGradeContent(String compGradeContent) {
        this.compGradeContent = compGradeContent;
    }

    public String getRemarkTime() {
        return remarkTime;
    }

    public void setRemarkTime(String remarkTime) {
        this.remarkTime = remarkTime;
    }
}
