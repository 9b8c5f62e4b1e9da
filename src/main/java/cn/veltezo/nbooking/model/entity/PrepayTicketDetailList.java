/*
 * Holds one line of a prepaid-ticket detail: resource name, purchase count, unit cost, subtotal
 * and a currency type. All five values are Strings.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

public class PrepayTicketDetailList implements Serializable {
    private String resName;// 资源名称

    private String purchaseNumber;// 成人数

    private String cost;// 成人价格

    /**
     * The subtotal is stored as supplied. It is not computed here from cost and purchaseNumber, so
     * the three values can disagree.
     */
    private String costSubTotal;// 成人合计金额

    /**
     * Stored as free text and not checked against any list of allowed values.
     */
    private String foreignCurrencyType;

    public String getResName() {
	return resName;
    }

    public void setResName(String resName) {
	this.resName = resName;
    }

    public String getForeignCurrencyType() {
	return foreignCurrencyType;
    }

    public void setForeignCurrencyType(String foreignCurrencyType) {
	this.foreignCurrencyType = foreignCurrencyType;
    }

    public String getCost() {
	return cost;
    }

    public void setCost(String cost) {
	this.cost = cost;
    }

    public String getPurchaseNumber() {
	return purchaseNumber;
    }

    public void setPurchaseNumber(String purchaseNumber) {
	this.purchaseNumber = purchaseNumber;
    }

    public String getCostSubTotal() {
	return costSubTotal;
    }

    public void setCostSubTotal(String costSubTotal) {
	this.costSubTotal = costSubTotal;
    }
}
