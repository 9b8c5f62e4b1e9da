/*
 * Holds one int flag telling whether an added item supports child pricing, read and written
 * through a plain getter and setter pair.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 增加项目信息实体
 * 
 */
public class AddItemInfo implements Serializable {

    /** 是否支持儿童价格 */
    private int supportChildPrice;

    public int getSupportChildPrice() {
        return supportChildPrice;
    }

    public void setSupportChildPrice(int supportChildPrice) {
        this.supportChildPrice = supportChildPrice;
    }
}
