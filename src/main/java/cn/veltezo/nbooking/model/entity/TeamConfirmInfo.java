/*
 * Holds a group confirmation: confirm type, flight details, gathering time and place, adult and
 * child counts, bus details with a bus total, the xingcheng text, what the budget includes and
 * excludes, and an extra amount. Every scalar is a string, and both lists start null.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 团队确认信息
 */
public class TeamConfirmInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String confirmType;
    /**
     * The list setters keep the caller's list itself, so adding a flight or bus later through the
     * caller's reference also changes this object.
     */
    private List<FlightDetail> flightDetail;
    private String gatherTime;
    private String gatherAddress;
    private String adultNumber;
    private String childNumber;
    /**
     * busTypeTotalNum is a string set apart from busDetails; nothing here recomputes it from the
     * list, so after busDetails is edited it keeps its old value until set again.
     */
    private String busTypeTotalNum;
    private List<BusDetails> busDetails;
    private String xingcheng;
    private String budgetInclude;
    private String budgetNotInclude;
    /**
     * extraAmount is a string, so "0", "" and null are three distinct values here; code that adds
     * it to a budget must parse it and handle the last two.
     */
    private String extraAmount;

    public String getConfirmType() {
        return confirmType;
    }

    public void setConfirmType(String confirmType) {
        this.confirmType = confirmType;
    }

    public List<FlightDetail> getFlightDetail() {
        return flightDetail;
    }

    public void setFlightDetail(List<FlightDetail> flightDetail) {
        this.flightDetail = flightDetail;
    }

    public String getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(String gatherTime) {
        this.gatherTime = gatherTime;
    }

    public String getGatherAddress() {
        return gatherAddress;
    }

    public void setGatherAddress(String gatherAddress) {
        this.gatherAddress = gatherAddress;
    }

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

    public String getBusTypeTotalNum() {
        return busTypeTotalNum;
    }

    public void setBusTypeTotalNum(String busTypeTotalNum) {
        this.busTypeTotalNum = busTypeTotalNum;
    }

    public List<BusDetails> getBusDetails() {
        return busDetails;
    }

    public void setBusDetails(List<BusDetails> busDetails) {
        this.busDetails = busDetails;
    }

    public String getXingcheng() {
        return xingcheng;
    }

    public void setXingcheng(String xingcheng) {
        this.xingcheng = xingcheng;
    }

    public String getBudgetInclude() {
        return budgetInclude;
    }

    public void setBudgetInclude(String budgetInclude) {
        this.budgetInclude = budgetInclude;
    }

    public String getBudgetNotInclude() {
        return budgetNotInclude;
    }

    public void setBudgetNotInclude(String budgetNotInclude) {
        this.budgetNotInclude = budgetNotInclude;
    }

    public String getExtraAmount() {
        return extraAmount;
    }

    public void setExtraAmount(String extraAmount) {
        this.extraAmount = extraAmount;
    }
}
