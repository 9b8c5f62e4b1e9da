/*
 * Carries a list of DetialArray entries plus the customer count, currency and resource type, all
 * as Strings, with no check that the count matches the list size.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个签确认单订单信息json
 */
public class TravelIndividualObjectArray implements Serializable {

    /**
     * Fixed at 1L for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 个签确认单资源信息
     */
    private ArrayList<DetialArray> detailArray;

    /**
     * Returns the stored list, not a copy, or null if it was never set.
     */
    public ArrayList<DetialArray> getDetailArray() {
        return detailArray;
    }

    public void setDetailArray(ArrayList<DetialArray> detailArray) {
        this.detailArray = detailArray;
    }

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

    /**
     * customerNum is text and is not derived from the size of detailArray.
     */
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

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
