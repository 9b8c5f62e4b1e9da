/*
 * Carries one page of team notices together with its paging numbers, all as plain fields with
 * getters and setters. The counts are stored as given; nothing here checks that pageindex falls
 * within pagecount or that the list size matches pagelimit.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeData implements Serializable {
    private static final long serialVersionUID = 1L;

    // 团队通知列表
    private ArrayList<NoticeDataList> noticeList;
    // 页数
    private int pagecount;
    // 当前页
    private int pageindex;
    // 每页数量
    private int pagelimit;
    // 总数量
    private int total;

    public ArrayList<NoticeDataList> getNoticeList() {
        return noticeList;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through this
     * object.
     */
    public void setNoticeList(ArrayList<NoticeDataList> noticeList) {
        this.noticeList = noticeList;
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
