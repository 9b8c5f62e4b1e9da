/*
 * Holds one page of a resource listing: the regular item list, a separate favourites list, the
 * page count and the current page index.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店 / 机票 / 打包资源列表的一页
 */
public class HotelResList implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<HotelResListItem> hotelList;
    /**
     * Both paging ints default to 0, so an unfilled instance reports zero pages and index 0.
     */
    private int pagecount;
    /**
     * This list is separate from hotelList; nothing here stops an item appearing in both, and
     * either list may be null.
     */
    private ArrayList<HotelResListItem> favorList;
    private int pageindex;

    public ArrayList<HotelResListItem> getHotelList() {
        return hotelList;
    }

    public void setHotelList(ArrayList<HotelResListItem> hotelList) {
        this.hotelList = hotelList;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public ArrayList<HotelResListItem> getFavorList() {
        return favorList;
    }

    public void setFavorList(ArrayList<HotelResListItem> favorList) {
        this.favorList = favorList;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }
}
