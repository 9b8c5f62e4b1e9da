/*
 * Holds one tourist's seat number, price, tourist id and tourist type, all as strings, so no
 * number format is checked here.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 资源确认（火车票）时每位游客的座位与票价
 */
public class PositionOPForTrainParam implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These four fields share names and types with the matching fields of Tourist, so values can
     * be copied across one by one without conversion.
     */
    private String seatNo;
    private String price;
    private String touristId;
    private String touristType;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTouristId() {
        return touristId;
    }

    public void setTouristId(String touristId) {
        this.touristId = touristId;
    }

    public String getTouristType() {
        return touristType;
    }

    public void setTouristType(String touristType) {
        this.touristType = touristType;
    }
}
