/*
 * Carries one loss-scheme adjustment for a departure. It holds the scheme detail ids, round id,
 * stock type and departure date, vendor adult, child and baby counts before and after adjustment,
 * per-type costs and loss rebates, and a resale flag. Adult and child counts are int, while baby
 * counts, costs and rebates are String, so arithmetic across them needs parsing first. Accessors
 * only copy values in and out, and each field is declared beside its own getter and setter.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AKO流失方案详情
 * 
 */
public class AkoLossSchemeDetailInfo implements Serializable {

    /** 流失方案明细ID列表 */
    private List<String> lossSchemeDetailIds;

    /**
     * Returns the held list itself, so adding to the result changes this object; the list is null
     * until it is set.
     */
    public List<String> getLossSchemeDetailIds() {
        return lossSchemeDetailIds;
    }

    public void setLossSchemeDetailIds(List<String> lossSchemeDetailIds) {
        this.lossSchemeDetailIds = lossSchemeDetailIds;
    }

    /**
     * The round id is text here, while the gift record keeps roundId as an int, so moving a value
     * between the two needs a conversion.
     */
    private String roundId;

    public String getRoundId() {
        return roundId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    /** 库存类型 */
    private String stockType;

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    /** 发班日期 */
    private String departDate;

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    /** 供应商原成人数量 */
    private int vendorOldAdultNum;

    /**
     * The primitive int default of 0 stands for both an unset count and a real zero, and the same
     * holds for the other int counts.
     */
    public int getVendorOldAdultNum() {
        return vendorOldAdultNum;
    }

    public void setVendorOldAdultNum(int vendorOldAdultNum) {
        this.vendorOldAdultNum = vendorOldAdultNum;
    }

    /** 供应商原儿童数量 */
    private int vendorOldChildNum;

    public int getVendorOldChildNum() {
        return vendorOldChildNum;
    }

    public void setVendorOldChildNum(int vendorOldChildNum) {
        this.vendorOldChildNum = vendorOldChildNum;
    }

    /**
     * 供应商原婴儿数量
     */
    private String vendorOldBabyNum;

    /**
     * Baby counts are String, so an empty or non-numeric value reaches callers unchecked, unlike
     * the int adult and child counts.
     */
    public String getVendorOldBabyNum() {
        return vendorOldBabyNum;
    }

    public void setVendorOldBabyNum(String vendorOldBabyNum) {
        this.vendorOldBabyNum = vendorOldBabyNum;
    }

    /**
     * 调整后的成人数量
     */
    private int vendorAdultNumAfter;

    public int getVendorAdultNumAfter() {
        return vendorAdultNumAfter;
    }

    public void setVendorAdultNumAfter(int vendorAdultNumAfter) {
        this.vendorAdultNumAfter = vendorAdultNumAfter;
    }

    /**
     * 调整后的儿童数量
     */
    private int vendorChildNumAfter;

    public int getVendorChildNumAfter() {
        return vendorChildNumAfter;
    }

    public void setVendorChildNumAfter(int vendorChildNumAfter) {
        this.vendorChildNumAfter = vendorChildNumAfter;
    }

    /** 调整后的婴儿数量 */
    private String vendorBabyNumAfter;

    public String getVendorBabyNumAfter() {
        return vendorBabyNumAfter;
    }

    public void setVendorBabyNumAfter(String vendorBabyNumAfter) {
        this.vendorBabyNumAfter = vendorBabyNumAfter;
    }

    /** 成人成本 */
    private String adultCost;

    /**
     * Costs are text, so no rounding or scale is applied here. An amount such as "1200.50" stays
     * exactly as supplied.
     */
    public String getAdultCost() {
        return adultCost;
    }

    public void setAdultCost(String adultCost) {
        this.adultCost = adultCost;
    }

    /**
     * 儿童成本
     */
    private String childCost;

    public String getChildCost() {
        return childCost;
    }

    public void setChildCost(String childCost) {
        this.childCost = childCost;
    }

    /** 婴儿成本 */
    private String babyCost;

    public String getBabyCost() {
        return babyCost;
    }

    public void setBabyCost(String babyCost) {
        this.babyCost = babyCost;
    }

    /**
     * 成人流失返佣
     */
    private String lossAdultVendor;

    public String getLossAdultVendor() {
        return lossAdultVendor;
    }

    public void setLossAdultVendor(String lossAdultVendor) {
        this.lossAdultVendor = lossAdultVendor;
    }

    /** 儿童流失返佣 */
    private String lossChildVendor;

    public String getLossChildVendor() {
        return lossChildVendor;
    }

    public void setLossChildVendor(String lossChildVendor) {
        this.lossChildVendor = lossChildVendor;
    }

    /** 婴儿流失返佣 */
    private String lossBabyVendor;

    public String getLossBabyVendor() {
        return lossBabyVendor;
    }

    public void setLossBabyVendor(String lossBabyVendor) {
        this.lossBabyVendor = lossBabyVendor;
    }

    /**
     * 是否转卖
     */
    private boolean resale;

    /**
     * Uses the is prefix, so the bean property is named resale; it defaults to false.
     */
    public boolean isResale() {
        return resale;
    }

    public void setResale(boolean resale) {
        this.resale = resale;
    }
}
