/*
 * Holds three String fields, company name, tracking number and cost, with plain accessors; unlike
 * DeliveryInfo it is not Serializable.
 */
package cn.veltezo.nbooking.model.entity;

public class DeliveryInformation {

    private String deliveryCompanyName;
    private String trackingNumber;
    /**
     * cost is text, not a number, so any arithmetic needs the caller to parse it and handle null
     * or non-numeric values.
     */
    private String cost;

    public String getDeliveryCompanyName() {
        return deliveryCompanyName;
    }

    public void setDeliveryCompanyName(String deliveryCompanyName) {
        this.deliveryCompanyName = deliveryCompanyName;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

}
