/*
 * Carries one page of CalendarYList entries with four paging counters. The counters are
 * independent ints that default to 0, and no setter derives one from another, so a total of 25
 * with a pagelimit of 10 leaves pagecount at whatever was set, not 3.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DataOthBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pagelimit;// 每页采购数量
    private int pagecount;// 总页数
    private int pageindex;// 当前页索引
    private int total;// 总计采购数
    /**
     * The list is stored as given and may be null or empty.
     */
    private ArrayList<CalendarYList> calendar;

    public ArrayList<CalendarYList> getCalendar() {
        return calendar;
    }

    public void setCalendar(ArrayList<CalendarYList> calendar) {
        this.calendar = calendar;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPagelimit() {
        return pagelimit;
    }

    public void setPagelimit(int pagelimit) {
        this.pagelimit = pagelimit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
