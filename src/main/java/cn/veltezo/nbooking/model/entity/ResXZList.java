/*
 * Holds one page of inquiry rows with the page count; unlike ResConfirmList it has no total field.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 询位列表的一页
 */
public class ResXZList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A new instance has pagecount 0 and rows null.
     */
    private int pagecount;
    private ArrayList<ResXZListItem> rows;

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public ArrayList<ResXZListItem> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ResXZListItem> rows) {
        this.rows = rows;
    }
}
