/*
 * Holds one train leg: seat type code, train number, departure and destination station names,
 * departure time and arrival time.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 火车票信息
 */
public class TrainTicketArriveInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * seatType is an int, so a fresh object reports 0 until the setter is called.
     */
    private int seatType;
    /**
     * trainNum is a string, so leading letters or zeros are kept exactly as given.
     */
    private String trainNum;
    private String departStationName;
    private String destStationName;
    /**
     * Both times are strings with no format check, so ordering or comparing them requires the
     * caller to parse both.
     */
    private String departDepartTime;
    private String destArriveTime;

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public String getTrainNum() {
        return trainNum;
    }

    public void setTrainNum(String trainNum) {
        this.trainNum = trainNum;
    }

    public String getDepartStationName() {
        return departStationName;
    }

    public void setDepartStationName(String departStationName) {
        this.departStationName = departStationName;
    }

    public String getDestStationName() {
        return destStationName;
    }

    public void setDestStationName(String destStationName) {
        this.destStationName = destStationName;
    }

    public String getDepartDepartTime() {
        return departDepartTime;
    }

    public void setDepartDepartTime(String departDepartTime) {
        this.departDepartTime = departDepartTime;
    }

    public String getDestArriveTime() {
        return destArriveTime;
    }

    public void setDestArriveTime(String destArriveTime) {
        this.destArriveTime = destArriveTime;
    }
}
