/*
 * Groups a hotel name, its English name and a room name with a list of RoomDetails for one
 * packaged resource.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 打包资源中的酒店房间信息
 */
public class HotelRoomInfos implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is declared as List, not ArrayList as in other classes here, so any List implementation
     * can be set; it is null until set.
     */
    private List<RoomDetails> roomDetails;
    private String hotelName;
    private String hotelEnglishName;
    /**
     * One room name is kept for the whole object, alongside the per-entry RoomDetails.
     */
    private String roomName;

    public List<RoomDetails> getRoomDetails() {
        return roomDetails;
    }

    public void setRoomDetails(List<RoomDetails> roomDetails) {
        this.roomDetails = roomDetails;
    }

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
