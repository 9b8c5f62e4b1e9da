/*
 * Holds one flight leg as three text values: which leg it is, the flight number and the departure
 * time. Nothing is parsed or checked, so the time keeps whatever format it arrived in, and any
 * field left unset reads as null.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 航班信息
 */
public class FlightDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 去程/回程
     */
    private String name;
    /**
     * 航班号
     */
    private String flightNo;
    /**
     * 起飞时间
     */
    private String departTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }
}
