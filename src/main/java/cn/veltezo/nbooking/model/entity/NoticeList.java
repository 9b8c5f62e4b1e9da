/*
 * Holds a page of notices together with the page count and the overall total.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表的一页
 */
public class NoticeList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * pagecount and total are independent ints that read 0 until set, and nothing checks them
     * against the list's size.
     */
    private int pagecount;
    private int total;
    /**
     * The list is null until set, not empty.
     */
    private List<NoticeDetail> noticeList;

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NoticeDetail> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeDetail> noticeList) {
        this.noticeList = noticeList;
    }
}
