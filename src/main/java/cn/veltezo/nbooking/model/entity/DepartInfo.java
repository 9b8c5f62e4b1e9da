/*
 * Serializable bean describing one departure date's hotel figures. Every field except adultNum is
 * a string, and no setter validates or converts its input.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 酒店需求中按出发日期的信息
 */
public class DepartInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String departDate;
    private String stockType;
    private String costAdult;
    /**
     * The only numeric field, so an unset or absent value reads as 0, whereas the string fields
     * read as null.
     */
    private int adultNum;
    /**
     * Kept as text even though it is a count, so any arithmetic with it needs parsing first.
     */
    private String nightNumber;
    /**
     * checkInDate and checkOutDate are stored separately; nothing here checks them against each
     * other or against nightNumber.
     */
    private String checkInDate;
    private String checkOutDate;

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getCostAdult() {
        return costAdult;
    }

    public void setCostAdult(String costAdult) {
        this.costAdult = costAdult;
    }

    public int getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public String getNightNumber() {
        return nightNumber;
    }

    public void setNightNumber(String nightNumber) {
        this.nightNumber = nightNumber;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }
}
