/*
 * Describes one entry in a package order as text fields (counts, name, date, flight, costs,
 * currency, resource type) plus a nested list of hotel entries. Every scalar value here is a
 * String, including resType, which is an int in the package detail, so callers must convert before
 * comparing the two.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelDetailPackagObjectArray implements Serializable {

    /**
     * Fixed at 1L so Java serialization stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * （以json形式返回）有值：成人数量
     */
    private String adultNumber;

    /**
     * （以json形式返回）有值：酒店名称
     */
    private String resName;

    /**
     * （以json形式返回）有值：到达日期
     */
    private String departsDate;

    /**
     * （以json形式返回）有值：航班信息
     */
    private String flightDetail;

    /**
     * （以json形式返回）有值：成人金额
     */
    private String costAdult;

    /**
     * （以json形式返回）有值：儿童金额
     */
    private String costChild;

    /**
     * （以json形式返回）有值：客人数量
     */
    private String customerNum;

    /**
     * （以json形式返回）币种
     */
    private String foreignCurrencyType;

    /**
     * （以json形式返回）有值：资源类别
     */
    private String resType;

    /**
     * Nested hotel entries for this package item; this is null until setHotelArray is called, and
     * the getter returns the stored list itself.
     */
    private ArrayList<TravelDetailPackagHotelArray> hotelArray;

    public String getAdultNumber() {
        return adultNumber;
    }

    public void setAdultNumber(String adultNumber) {
        this.adultNumber = adultNumber;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getDepartsDate() {
        return departsDate;
    }

    public void setDepartsDate(String departsDate) {
        this.departsDate = departsDate;
    }

    /**
     * The flight detail is a single String, not a typed bean, so any structure inside it is left
     * to the caller.
     */
    public String getFlightDetail() {
        return flightDetail;
    }

    public void setFlightDetail(String flightDetail) {
        this.flightDetail = flightDetail;
    }

    public String getCostAdult() {
        return costAdult;
    }

    public void setCostAdult(String costAdult) {
        this.costAdult = costAdult;
    }

    public String getCostChild() {
        return costChild;
    }

    public void setCostChild(String costChild) {
        this.costChild = costChild;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public String getForeignCurrencyType() {
        return foreignCurrencyType;
    }

    public void setForeignCurrencyType(String foreignCurrencyType) {
        this.foreignCurrencyType = foreignCurrencyType;
    }

    /**
     * resType is text here, so comparing it with an int code needs parsing first.
     */
    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public ArrayList<TravelDetailPackagHotelArray> getHotelArray() {
        return hotelArray;
    }

    public void setHotelArray(ArrayList<TravelDetailPackagHotelArray> hotelArray) {
        this.hotelArray = hotelArray;
    }

    /**
     * Static, so it is not an instance property; it just returns 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
