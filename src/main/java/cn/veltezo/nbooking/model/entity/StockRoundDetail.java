/*
 * Holds the price, the number, and the adult and child prices for one departure date in stock.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 库存团期明细
 */
public class StockRoundDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All four values are strings and independent: nothing here derives price from adultPrice and
     * childPrice, so each reads back exactly as it was set.
     */
    private String price;
    private String num;
    private String adultPrice;
    private String childPrice;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(String adultPrice) {
        this.adultPrice = adultPrice;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(String childPrice) {
        this.childPrice = childPrice;
    }
}
