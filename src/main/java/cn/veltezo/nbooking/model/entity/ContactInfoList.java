/*
 * Holds ContactInfo rows; getRows returns the stored list itself rather than a copy, or null if it
 * was never set.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class ContactInfoList {

    private ArrayList<ContactInfo> rows;

    public ArrayList<ContactInfo> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ContactInfo> rows) {
        this.rows = rows;
    }
}
