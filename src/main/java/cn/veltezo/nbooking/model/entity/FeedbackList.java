/*
 * Holds a list of FeedbackListItem entries with the paging values pagecount, pageindex, pagelimit
 * and total, all kept as Strings with no parsing or consistency check.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class FeedbackList {

    /**
     * Because these paging values are Strings, comparing them as text gives the wrong order, for
     * example "10" sorts before "9"; parse them to numbers before computing a next page or bounds.
     */
    private String pagecount;
    private String pageindex;
    private String pagelimit;
    private String total;
    private ArrayList<FeedbackListItem> feedbackList;

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getPageindex() {
        return pageindex;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public String getPagelimit() {
        return pagelimit;
    }

    public void setPagelimit(String pagelimit) {
        this.pagelimit = pagelimit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<FeedbackListItem> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(ArrayList<FeedbackListItem> feedbackList) {
        this.feedbackList = feedbackList;
    }
}
