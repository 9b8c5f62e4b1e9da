/*
 * Carries the adult and child costs and the adult and child head counts for one price block.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 打包产品的价格块
 */
public class PriceBlockEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Costs and counts are strings, and an unset one is null rather than "0", so a total is
     * reached only by parsing: adultNumber "2" with costAdult "100" gives 200 only after both are
     * parsed, and parsing fails on null.
     */
    private String costAdult;
    private String costChild;
    private String adultNumber;
    private String childNumber;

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
}
