/*
 * Carries a list of DetialArray entries with currency and resource type as text; the list stays
 * null until set, and its getter returns it without copying.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门票确认单的订单信息json
 */
public class TravelTicketsObjectArray implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 门票确认单详情
     */
    private ArrayList<DetialArray> detailArray;

    public ArrayList<DetialArray> getDetailArray() {
        return detailArray;
    }

    public void setDetailArray(ArrayList<DetialArray> detailArray) {
        this.detailArray = detailArray;
    }

    /**
     * Currency and resource type are Strings, so comparing either with a code needs parsing first.
     */
    private String foreignCurrencyType;
    private String resType;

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

    /**
     * Static, returning the fixed id 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
