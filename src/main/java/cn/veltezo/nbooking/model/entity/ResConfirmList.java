/*
 * Holds one page of order rows together with the page count and the total row count.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资源确认列表的一页
 */
public class ResConfirmList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both counts are int, so a fresh page reports 0 pages and 0 rows while rows is still null;
     * check rows for null before iterating.
     */
    private int pagecount;
    private ArrayList<ResConfirmOrderList> rows;
    private int total;

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public ArrayList<ResConfirmOrderList> getRows() {
        return rows;
    }

    public void setRows(ArrayList<ResConfirmOrderList> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
