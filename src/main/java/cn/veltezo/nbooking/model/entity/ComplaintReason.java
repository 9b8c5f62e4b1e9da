/*
 * Holds one complaint reason as two free-text String fields with no logic; being Serializable lets
 * it be serialized inside a Complaint's cpList.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 投诉原因
 * 
 * */
public class ComplaintReason implements Serializable {

    private String payBase;
    private String complaintInfo;

    public String getPayBase() {
        return payBase;
    }

    public void setPayBase(String payBase) {
        this.payBase = payBase;
    }

    public String getComplaintInfo() {
        return complaintInfo;
    }

    public void setComplaintInfo(String complaintInfo) {
        this.complaintInfo = complaintInfo;
    }
}
