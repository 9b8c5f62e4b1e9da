/*
 * Holds one page of loss work-form rows together with the page count.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 损失工单列表的一页
 */
public class WorkformLossList implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pagecount;
    /**
     * rows starts null and pagecount starts 0, so a page that was never filled looks the same as
     * an empty result with no pages.
     */
    private ArrayList<WorkformLossListItem> rows;

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public ArrayList<WorkformLossListItem> getRows() {
        return rows;
    }

    public void setRows(ArrayList<WorkformLossListItem> rows) {
        this.rows = rows;
    }
}
