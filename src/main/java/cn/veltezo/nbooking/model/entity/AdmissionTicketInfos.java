/*
 * Serializable bean of four string fields, each null until its setter runs. Even ticketNum and
 * departsDate are kept as raw strings, so any number or date parsing is left to the caller.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 打包资源中的门票信息
 */
public class AdmissionTicketInfos implements Serializable {
    private static final long serialVersionUID = 1L;

    private String resName;
    private String ticketNum;
    private String ticketType;
    private String departsDate;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getDepartsDate() {
        return departsDate;
    }

    public void setDepartsDate(String departsDate) {
        this.departsDate = departsDate;
    }
}
