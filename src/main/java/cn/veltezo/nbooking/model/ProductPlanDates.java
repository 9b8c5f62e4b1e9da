/*
 * Serializable per-date price record: a plan date string with adult, child, room-plus and general
 * prices stored as ints.
 */
package cn.veltezo.nbooking.model;

import java.io.Serializable;

public class ProductPlanDates implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = 6973553854766386777L;

    private String planDate;
    /**
     * The price fields are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int adultPrice;
    private int childPrice;
    private int roomPlus;
    private int price;

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public int getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(int adultPrice) {
        this.adultPrice = adultPrice;
    }

    public int getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(int childPrice) {
        this.childPrice = childPrice;
    }

    public int getRoomPlus() {
        return roomPlus;
    }

    public void setRoomPlus(int roomPlus) {
        this.roomPlus = roomPlus;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
