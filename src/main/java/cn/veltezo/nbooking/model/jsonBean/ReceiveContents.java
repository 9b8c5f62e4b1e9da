/*
 * Holds one review: product and order identifiers, trip date, satisfaction, review time, an
 * overall review object, a list of per-item reviews and a list of photos. Every scalar is text,
 * including the order number and the satisfaction value. A value such as "95%" or "95" therefore
 * comes back exactly as received.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点评详情内容
 */
public class ReceiveContents implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 产品编号
     */
    private String productId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 出发日期
     */
    private String startTime;
    /**
     * 满意度
     */
    private String satisfiedPercent;
    /**
     * 点评时间
     */
    private String remarkTime;
    /**
     * 综合点评
     */
    private ReceiveCompContent compContent;
    /**
     * 分项点评
     */
    private ArrayList<ReceiveSubContents> subContents;
    /**
     * 点评照片
     */
    private ArrayList<PhotoContentsBean> photoContents;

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

    /**
     * Order number as text here, unlike the int order numbers in the order list rows; convert
     * explicitly when matching the two.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Returned unparsed, so callers that need a number must strip any percent sign and handle
     * null.
     */
    public String getSatisfiedPercent() {
        return satisfiedPercent;
    }

    public void setSatisfiedPercent(String satisfiedPercent) {
        this.satisfiedPercent = satisfiedPercent;
    }

    public String getRemarkTime() {
        return remarkTime;
    }

    public void setRemarkTime(String remarkTime) {
        this.remarkTime = remarkTime;
    }

    public ReceiveCompContent getCompContent() {
        return compContent;
    }

    public void setCompContent(ReceiveCompContent compContent) {
        this.compContent = compContent;
    }

    /**
     * Returns the live list. It is null until set, and an empty list is distinct from null.
     */
    public ArrayList<ReceiveSubContents> getSubContents() {
        return subContents;
    }

    public void setSubContents(ArrayList<ReceiveSubContents> subContents) {
        this.subContents = subContents;
    }

    /**
     * Same ownership as the per-item list: the stored list is returned, and the setter swaps the
     * whole reference.
     */
    public ArrayList<PhotoContentsBean> getPhotoContents() {
        return photoContents;
    }

    public void setPhotoContents(ArrayList<PhotoContentsBean> photoContents) {
        this.photoContents = photoContents;
    }

    /**
     * One review photo: a thumbnail address, a full-size address and a caption, all text stored
     * without validation.
     */
    public static class PhotoContentsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 缩略图地址
         */
        private String photoSmall;
        /**
         * 大图地址
         */
        private String photoBig;
        /**
         * 说明
         */
        private String notes;

        /**
         * Thumbnail and full-size addresses are independent fields, so either may be null while
         * the other is set.
         */
        public String getPhotoSmall() {
            return photoSmall;
        }

        public void setPhotoSmall(String photoSmall) {
            this.photoSmall = photoSmall;
        }

        public String getPhotoBig() {
            return photoBig;
        }

        public void setPhotoBig(String photoBig) {
            this.photoBig = photoBig;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }
}
