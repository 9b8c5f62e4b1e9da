/*
 * Names a hotel in a hotel requirement through two name fields and records a breakfast count, all
 * as Strings.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 酒店需求中的酒店信息
 */
public class HotelRoomInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hotelName;
    private String hotelEnglishName;
    /**
     * The breakfast count is text, so it must be parsed before use as a number; null means it was
     * not given.
     */
    private String breakfastNum;

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelEnglishName() {
        return hotelEnglishName;
    }

    public void setHotelEnglishName(String hotelEnglishName) {
        this.hotelEnglishName = hotelEnglishName;
    }

    public String getBreakfastNum() {
        return breakfastNum;
    }

    public void setBreakfastNum(String breakfastNum) {
        this.breakfastNum = breakfastNum;
    }
}
