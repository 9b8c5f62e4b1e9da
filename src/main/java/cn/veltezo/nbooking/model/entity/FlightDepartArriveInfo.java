/*
 * Describes one flight leg by its direction code, flight number and departure time.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 航班去程 / 回程信息（ticketType 0 去程，1 回程）
 */
public class FlightDepartArriveInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is a primitive int, so an instance whose ticketType is never set reads 0, the value the
     * class comment gives to the outbound leg.
     */
    private int ticketType;
    private String flightNo;
    private String departTime;

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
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
