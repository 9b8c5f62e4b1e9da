/*
 * Describes a bus ticket leg on arrival. It holds an int ticket type, the bus number, departure
 * and destination city names, departure date and time as text, the number of people boarding, and
 * a boarding place and time value typed as Object. Fields are declared after the accessors that
 * use them.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 汽车票抵达信息
 * 
 */
public class BusTicketArriveInfo implements Serializable {

    /** 汽车票类型 */
    private int busTicketType;

    public int getBusTicketType() {
        return busTicketType;
    }

    public void setBusTicketType(int busTicketType) {
        this.busTicketType = busTicketType;
    }

    /** 巴士班次号 */
    private String busNum;
    /** 出发城市名称 */
    private String deparCityName;

    public String getBusNum() {
        return busNum;
    }

    public void setBusNum(String busNum) {
        this.busNum = busNum;
    }

    public String getDeparCityName() {
        return deparCityName;
    }

    public void setDeparCityName(String deparCityName) {
        this.deparCityName = deparCityName;
    }

    public String getDestCityName() {
        return destCityName;
    }

    public void setDestCityName(String destCityName) {
        this.destCityName = destCityName;
    }

    public String getDeparTime() {
        return deparTime;
    }

    public void setDeparTime(String deparTime) {
        this.deparTime = deparTime;
    }

    /**
     * Date and time are kept as separate strings, so combining them into one instant is left to
     * the caller.
     */
    public String getDeparDate() {
        return deparDate;
    }

    public void setDeparDate(String deparDate) {
        this.deparDate = deparDate;
    }

    /** 目的城市名称 */
    private String destCityName;
    /** 出发时间 */
    private String deparTime;

    /**
     * Typed as Object, so any structure can be stored here. Callers must cast the value or inspect
     * its runtime type before use.
     */
    public Object getGetOnPlaceAndgetOnTime() {
        return getOnPlaceAndgetOnTime;
    }

    public void setGetOnPlaceAndgetOnTime(Object getOnPlaceAndgetOnTime) {
        this.getOnPlaceAndgetOnTime = getOnPlaceAndgetOnTime;
    }

    /**
     * Primitive int, so 0 covers both an unset value and nobody boarding.
     */
    public int getGetOnPeopleNum() {
        return getOnPeopleNum;
    }

    public void setGetOnPeopleNum(int getOnPeopleNum) {
        this.getOnPeopleNum = getOnPeopleNum;
    }

    /** 出发日 */
    private String deparDate;
    /** 上车地点及时间 */
    private Object getOnPlaceAndgetOnTime;
    /** 上车人数 */
    private int getOnPeopleNum;
}
