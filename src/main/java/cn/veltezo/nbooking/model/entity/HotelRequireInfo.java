/*
 * Gathers a list of DepartInfo entries, total adult, child and baby counts, a default channel, a
 * HotelRoomInfo and four members typed only as Object. The accessors store and return values
 * unchanged, with no checks on counts or lists.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is declared without a serialVersionUID, so the stream version follows the class
 * shape.
 */
public class HotelRequireInfo implements Serializable {

    private List<DepartInfo> departInfos;
    /**
     * The three counts are primitive ints, so unset counts read 0 and negative values are
     * accepted; nothing checks them against departInfos or roomInfo.
     */
    private int adultNumAll;
    private int childNumAll;
    private int babyNumAll;
    /**
     * These four members are typed Object, so the compiler checks nothing about what is stored; a
     * reader has to cast and gets ClassCastException if the stored object has another type.
     */
    private Object flightDepartArriveInfos;
    private Object stockInfos;
    private Object busTicketArriveInfos;
    private Object locResourceInfo;
    private String defaultChannel;
    private HotelRoomInfo roomInfo;

    public List<DepartInfo> getDepartInfos() {
        return departInfos;
    }

    public void setDepartInfos(List<DepartInfo> departInfos) {
        this.departInfos = departInfos;
    }

    public int getAdultNumAll() {
        return adultNumAll;
    }

    public void setAdultNumAll(int adultNumAll) {
        this.adultNumAll = adultNumAll;
    }

    public int getChildNumAll() {
        return childNumAll;
    }

    public void setChildNumAll(int childNumAll) {
        this.childNumAll = childNumAll;
    }

    public int getBabyNumAll() {
        return babyNumAll;
    }

    public void setBabyNumAll(int babyNumAll) {
        this.babyNumAll = babyNumAll;
    }

    public String getDefaultChannel() {
        return defaultChannel;
    }

    public void setDefaultChannel(String defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    public Object getFlightDepartArriveInfos() {
        return flightDepartArriveInfos;
    }

    public void setFlightDepartArriveInfos(Object flightDepartArriveInfos) {
        this.flightDepartArriveInfos = flightDepartArriveInfos;
    }

    public Object getStockInfos() {
        return stockInfos;
    }

    public void setStockInfos(Object stockInfos) {
        this.stockInfos = stockInfos;
    }

    public Object getBusTicketArriveInfos() {
        return busTicketArriveInfos;
    }

    public void setBusTicketArriveInfos(Object busTicketArriveInfos) {
        this.busTicketArriveInfos = busTicketArriveInfos;
    }

    public Object getLocResourceInfo() {
        return locResourceInfo;
    }

    public void setLocResourceInfo(Object locResourceInfo) {
        this.locResourceInfo = locResourceInfo;
    }

    public HotelRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(HotelRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
