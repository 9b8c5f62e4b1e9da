/*
 * Holds one itinerary line: a spot name, flight number, take-off and landing times, airport,
 * departure date, adult cost and adult count, each stored as a String with no parsing. Times,
 * dates and amounts therefore compare as text unless a caller converts them; for example, "10"
 * sorts before "9".
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class DetialArray implements Serializable {
    private static final long serialVersionUID = 1L;
    private String spotName;
    private String flightNo;
    private String takeOffTime;// 起飞时间
    private String landingTime;// 降落时间
    private String airpot;
    private String departsDate;
    /**
     * costAdult and adultNumber are both text, so a total cost needs both parsed first, and a null
     * or non-numeric value then fails that parse.
     */
    private String costAdult;
    private String adultNumber;

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getTakeOffTime() {
        return takeOffTime;
    }

    public void setTakeOffTime(String takeOffTime) {
        this.takeOffTime = takeOffTime;
    }

    public String getLandingTime() {
        return landingTime;
    }

    public void setLandingTime(String landingTime) {
        this.landingTime = landingTime;
    }

    public String getAirpot() {
        return airpot;
    }

    public void setAirpot(String airpot) {
        this.airpot = airpot;
    }

    public String getDepartsDate() {
        return departsDate;
    }

    public void setDepartsDate(String departsDate) {
        this.departsDate = departsDate;
    }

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
