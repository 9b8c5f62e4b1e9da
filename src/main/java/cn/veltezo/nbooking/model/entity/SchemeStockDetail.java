/*
 * Collects the fields submitted when a scheme's stock changes: in and out counts, resource and
 * additional resource ids, scheme id, name, number and type, group date, and clear-position day
 * and hour. All eleven values are strings, and only the two counts start non-null.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 方案库存的修改（提交用）
 */
public class SchemeStockDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    // A new scheme starts at 0 in and 0 out: the plan detail screens show and parse both counts
    // before any change.
    private String stockInNum = "0";
    private String stockOutNum = "0";
    private String additionalResId;
    private String schemeType;
    private String schemeId;
    /**
     * clearPosDay and clearPosHour are separate strings, so a day and hour pair is consistent only
     * once both setters have been called.
     */
    private String clearPosDay;
    private String clearPosHour;
    private String resId;
    private String groupDate;
    private String schemeName;
    private String schemeNum;

    public String getStockInNum() {
        return stockInNum;
    }

    /**
     * A null passed here replaces the "0" default, so code that parses the count after this setter
     * must expect null as well.
     */
    public void setStockInNum(String stockInNum) {
        this.stockInNum = stockInNum;
    }

    public String getStockOutNum() {
        return stockOutNum;
    }

    /**
     * The out count is stored exactly as given with no numeric check, so a value such as "abc" is
     * accepted here and fails only when a caller parses it.
     */
    public void setStockOutNum(String stockOutNum) {
        this.stockOutNum = stockOutNum;
    }

    public String getAdditionalResId() {
        return additionalResId;
    }

    public void setAdditionalResId(String additionalResId) {
        this.additionalResId = additionalResId;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getClearPosDay() {
        return clearPosDay;
    }

    public void setClearPosDay(String clearPosDay) {
        this.clearPosDay = clearPosDay;
    }

    public String getClearPosHour() {
        return clearPosHour;
    }

    public void setClearPosHour(String clearPosHour) {
        this.clearPosHour = clearPosHour;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemeNum() {
        return schemeNum;
    }

    public void setSchemeNum(String schemeNum) {
        this.schemeNum = schemeNum;
    }
}
