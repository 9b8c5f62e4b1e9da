/*
 * Holds the flight part of a packaged resource as a resource name, a departure date and the flight
 * departure info.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 打包资源中的机票信息
 */
public class FlightInfos implements Serializable {
    private static final long serialVersionUID = 1L;

    private String resName;
    private String departsDate;
    /**
     * This is kept as one String, not a FlightDepartArriveInfo, so any structure inside it is left
     * for its reader to interpret.
     */
    private String flightDepartInfo;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getDepartsDate() {
        return departsDate;
    }

    public void setDepartsDate(String departsDate) {
        this.departsDate = departsDate;
    }

    public String getFlightDepartInfo() {
        return flightDepartInfo;
    }

    public void setFlightDepartInfo(String flightDepartInfo) {
        this.flightDepartInfo = flightDepartInfo;
    }
}
