/*
 * Holds one seat-hold notification: read flag, id, add time, hold type, scheme and product ids,
 * start date, product name, three counts, message type, veltezoNo, year, month and day, product
 * mode and resource id. Every field is a String with a plain getter and setter, so nothing is
 * parsed, checked or derived here.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 通知中心：占位通知
 */
public class NotificationCenterOccupyItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The read flag is text, and this class does not define which values mean read.
     */
    private String readFlag;
    private String id;
    private String addTime;
    /**
     * placeholderType and messageType are separate text codes whose values this class does not
     * define.
     */
    private String placeholderType;
    private String schemeId;
    private String productId;
    /**
     * startDate and the separate year, month and day fields are not kept in step; setting one
     * leaves the others unchanged, so a startDate and a day value can disagree.
     */
    private String startDate;
    private String productName;
    /**
     * The three counts are Strings, so arithmetic on them, for example a hold count of "5" against
     * a present count of "3", needs parsing first and fails on null or non-numeric text.
     */
    private String placeholderNum;
    private String presentNum;
    private String presentLeftNum;
    private String messageType;
    private String veltezoNo;
    /**
     * year, month and day are text, so "03" and "3" are different values here.
     */
    private String year;
    private String month;
    private String day;
    private String productMode;
    /**
     * resId and productId are independent fields, and no link between them is kept.
     */
    private String resId;

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPlaceholderType() {
        return placeholderType;
    }

    public void setPlaceholderType(String placeholderType) {
        this.placeholderType = placeholderType;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPlaceholderNum() {
        return placeholderNum;
    }

    public void setPlaceholderNum(String placeholderNum) {
        this.placeholderNum = placeholderNum;
    }

    public String getPresentNum() {
        return presentNum;
    }

    public void setPresentNum(String presentNum) {
        this.presentNum = presentNum;
    }

    public String getPresentLeftNum() {
        return presentLeftNum;
    }

    public void setPresentLeftNum(String presentLeftNum) {
        this.presentLeftNum = presentLeftNum;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getVeltezoNo() {
        return veltezoNo;
    }

    public void setVeltezoNo(String veltezoNo) {
        this.veltezoNo = veltezoNo;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getProductMode() {
        return productMode;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }
}
