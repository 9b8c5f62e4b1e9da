/*
 * Holds the city rows as an ArrayList, which is stored and returned by reference with no copying.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class CityList {

    /* 城市列表 */
    private ArrayList<CityListItem> rows;

    public ArrayList<CityListItem> getRows() {
        return rows;
    }

    public void setRows(ArrayList<CityListItem> rows) {
        this.rows = rows;
    }

}
