/*
 * Describes one hotel room line in a resource confirmation: departure date, stock type, price with
 * its currency, room and night counts, check-in and check-out dates, room name and breakfast.
 * Every value is a String with a plain accessor pair.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 资源确认中的酒店房间
 */
public class HotelRoomList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String departsDate;
    /**
     * stockType is free text, and its allowed values are not defined in this class.
     */
    private String stockType;
    /**
     * The price carries no currency itself; read it together with currencyType, which is stored
     * separately.
     */
    private String price;
    private String numberOfRooms;
    /**
     * The night count is stored independently of the check-in and check-out dates, so nothing here
     * checks, for example, that check-in on day 1 and check-out on day 3 match two nights.
     */
    private String nightNumber;
    private String checkInDate;
    private String checkOutDate;
    private String roomName;
    private String breakfast;
    private String currencyType;

    public String getDepartsDate() {
        return departsDate;
    }

    public void setDepartsDate(String departsDate) {
        this.departsDate = departsDate;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumberOfRooms() {
        return numberOfRooms;
    }

    public void setNumberOfRooms(String numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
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

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
