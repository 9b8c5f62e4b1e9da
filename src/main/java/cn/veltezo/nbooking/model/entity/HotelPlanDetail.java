/*
 * Carries one resource's stock and price figures plus a list of StockRoundDetail entries as plain
 * properties with no computation. All counts and prices are Strings, so nothing is derived or
 * checked here: totalLeft is not computed from totalReserve and totalSign, and leftAvailable is
 * stored on its own.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

/**
 * @brief 价格剩余详细数据集
 * 
 * */
public class HotelPlanDetail {

    private String id;
    private String resId;

    private String resName;// 资源名字
    /**
     * Each total is whatever was set: with a reserve of "10" and a taken count of "4", totalLeft
     * reads "6" only if "6" was stored, because nothing recomputes it.
     */
    private String totalReserve;// 总预留
    private String totalSign;// 总占用
    private String totalLeft;// 总剩余
    private String leftAvailable;// 剩余可用
    /**
     * Prices are text and carry a currency only through foreignCurrencyType, so comparing or
     * summing them needs parsing and a check that the currencies match.
     */
    private String lastPrice;// 价格
    private String lastAdultPrice;// 成人价格
    private String lastChildPrice;// 儿童价格
    private String foreignCurrencyType;// 货币类型
    private String departsDate;// 出行日期
    private ArrayList<StockRoundDetail> stockDetail;// 每段

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getLastAdultPrice() {
        return lastAdultPrice;
    }

    public void setLastAdultPrice(String lastAdultPrice) {
        this.lastAdultPrice = lastAdultPrice;
    }

    public String getLastChildPrice() {
        return lastChildPrice;
    }

    public void setLastChildPrice(String lastChildPrice) {
        this.lastChildPrice = lastChildPrice;
    }

    public String getDepartsDate() {
        return departsDate;
    }

    public void setDepartsDate(String departsDate) {
        this.departsDate = departsDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getTotalReserve() {
        return totalReserve;
    }

    public void setTotalReserve(String totalReserve) {
        this.totalReserve = totalReserve;
    }

    public String getTotalSign() {
        return totalSign;
    }

    public void setTotalSign(String totalSign) {
        this.totalSign = totalSign;
    }

    public String getTotalLeft() {
        return totalLeft;
    }

    public void setTotalLeft(String totalLeft) {
        this.totalLeft = totalLeft;
    }

    public String getLeftAvailable() {
        return leftAvailable;
    }

    public void setLeftAvailable(String leftAvailable) {
        this.leftAvailable = leftAvailable;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getForeignCurrencyType() {
        return foreignCurrencyType;
    }

    public void setForeignCurrencyType(String foreignCurrencyType) {
        this.foreignCurrencyType = foreignCurrencyType;
    }

    /**
     * Returns this object's own list, not a copy, so edits through it change this object; it is
     * null when never set.
     */
    public ArrayList<StockRoundDetail> getStockDetail() {
        return stockDetail;
    }

    public void setStockDetail(ArrayList<StockRoundDetail> stockDetail) {
        this.stockDetail = stockDetail;
    }

}
