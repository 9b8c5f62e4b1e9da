/*
 * Gives one flight in a group confirmation as departure and destination city names, departure and
 * arrival times and a flight number, all Strings.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 团队确认中的航班明细
 */
public class FlightDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only city names are kept; no city code is stored.
     */
    private String departureCityName;
    private String destCityName;
    /**
     * Both times are plain text, so no order between departure and arrival is checked, and an
     * arrival earlier than the departure is stored as given.
     */
    private String departureTime;
    private String arrivalTime;
    private String flightNo;

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getDestCityName() {
        return destCityName;
    }

    public void setDestCityName(String destCityName) {
        this.destCityName = destCityName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }
}
