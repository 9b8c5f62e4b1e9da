/*
 * Describes one team order entry: adult and child counts, flights held both as a typed
 * FlightDetailBean list and as a raw String, and text fields for name, date, costs, count,
 * currency and resource type. The two flight fields are independent, so setting one does not
 * update the other.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团队报价-订单信息json
 */
public class TravelTeamObjectArray implements Serializable {

    /**
     * Fixed at 1L; changing it breaks reading instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 成人数量
     */
    private String adultNumber;

    /**
     * 儿童数量
     */
    private String childNumber;

    // 航班
    private ArrayList<FlightDetailBean> flightDetail;

    /**
     * Flights as one unparsed String, separate from the typed flightDetail list.
     */
    private String flightArray;

    public String getFlightArray() {
        return flightArray;
    }

    public void setFlightArray(String flightArray) {
        this.flightArray = flightArray;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this entry; it is null until
     * set.
     */
    public ArrayList<FlightDetailBean> getFlightDetail() {
        return flightDetail;
    }

    public void setFlightDetail(ArrayList<FlightDetailBean> flightDetail) {
        this.flightDetail = flightDetail;
    }

    /**
     * Counts are Strings, so adultNumber plus childNumber is not checked against customerNum here.
     */
    public String getAdultNumber() {
        return adultNumber;
    }

    public void setAdultNumber(String adultNumber) {
        this.adultNumber = adultNumber;
    }

    public String getChildNumber() {
        return childNumber;
    }

    public void setChildNumber(String childNumber) {
        this.childNumber = childNumber;
    }

    /**
     * 资源名称
     */
    private String resName;
    /**
     * 到达日期
     */
    private String departsDate;
    /**
     * 成人金额
     */
    private String costAdult;
    /**
     * 儿童金额
     */
    private String costChild;
    /**
     * 客人数量
     */
    private String customerNum;
    /**
     * 币种
     */
    private String foreignCurrencyType;
    /**
     * 资源类别
     */
    private String resType;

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
     * Per-person costs are text with no numeric check, and no total is computed from them and the
     * counts.
     */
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

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    /**
     * Static accessor for the serialization id, not an instance property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
