/*
 * Describes one stay row of a hotel confirmation: date, nights, room, breakfast, adult count,
 * adult price and currency. Every field, including the counts and the price, is a String, so the
 * bean keeps values as received and converts nothing.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 酒店确认单 - 入住信息
 */
public class TravelHotelHotelArray implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 入住日期
     */
    private String date;
    /**
     * 晚数
     */
    private String night;
    /**
     * 房型
     */
    private String roomName;
    /**
     * 早餐
     */
    private String breakfast;
    /**
     * 成人数
     */
    private String adultNumber;
    /**
     * 成人价
     */
    private String costAdult;
    /**
     * 外币类型
     */
    private String foreignCurrencyType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The night count is text; convert it with Integer.parseInt before arithmetic, e.g. "3" gives
     * 3.
     */
    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    /**
     * The adult count is text too; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String getAdultNumber() {
        return adultNumber;
    }

    public void setAdultNumber(String adultNumber) {
        this.adultNumber = adultNumber;
    }

    public String getCostAdult() {
        return costAdult;
    }

    public void setCostAdult(String costAdult) {
        this.costAdult = costAdult;
    }

    /**
     * No code here links this currency to costAdult; pairing them is up to the caller.
     */
    public String getForeignCurrencyType() {
        return foreignCurrencyType;
    }

    public void setForeignCurrencyType(String foreignCurrencyType) {
        this.foreignCurrencyType = foreignCurrencyType;
    }
}
