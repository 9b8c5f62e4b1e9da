/*
 * Serializable holder for two string fields, a cost and a count, kept as text and exposed only
 * through getters and setters.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelVisaVisaArray implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a String, so a caller must parse it before doing any arithmetic.
     */
    private String costAdult;

    private String adultNumber;

    public String getCostAdult() {
        return costAdult;
    }

    public void setCostAdult(String costAdult) {
        this.costAdult = costAdult;
    }

    public String getAdultNumber() {
        return adultNumber;
    }

    public void setAdultNumber(String adultNumber) {
        this.adultNumber = adultNumber;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
