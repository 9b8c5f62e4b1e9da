/*
 * Wraps the list of stay rows for one hotel order line; the accessors store and return that list
 * by reference.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店确认单 - 订单信息
 */
public class TravelHotelObjectArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<TravelHotelHotelArray> hotelArray;

    /**
     * Null until setHotelArray is called.
     */
    public ArrayList<TravelHotelHotelArray> getHotelArray() {
        return hotelArray;
    }

    public void setHotelArray(ArrayList<TravelHotelHotelArray> hotelArray) {
        this.hotelArray = hotelArray;
    }
}
