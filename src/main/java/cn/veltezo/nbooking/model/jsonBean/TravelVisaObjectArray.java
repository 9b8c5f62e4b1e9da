/*
 * Serializable data holder for a departure date, a currency type, a resource type and a list of
 * DetialArray entries, with no logic beyond getters and setters that return or replace the stored
 * references.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelVisaObjectArray implements Serializable {

    /**
     * A fixed serial version of 1 keeps Java deserialization from rejecting stored instances over
     * a recomputed version after the class is edited.
     */
    private static final long serialVersionUID = 1L;
    // 离境时间
    private String departsDate;
    // 货币类型
    private String foreignCurrencyType;
    // 资源类型
    private String resType;
    
    /**
     * Null until setDetailArray is called; the setter keeps the caller's list itself, so later
     * changes to that list show through the getter.
     */
    private ArrayList<DetialArray> detailArray;

    public String getDepartsDate() {
        return departsDate;
    }

    public void setDepartsDate(String departsDate) {
        this.departsDate = departsDate;
    }

    public String getForeignCurrencyType() {
        return foreignCurrencyType;
    }

    public void setForeignCurrencyType(String foreignCurrencyType) {
        this.foreignCurrencyType = foreignCurrencyType;
    }

    public ArrayList<DetialArray> getDetailArray() {
        return detailArray;
    }

    public void setDetailArray(ArrayList<DetialArray> detailArray) {
        this.detailArray = detailArray;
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
