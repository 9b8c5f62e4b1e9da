/*
 * Holds one page of placeholder notifications: the page count, index and limit, the total, the
 * unread total, and a list of NotificationCenterOccupyItem entries. The int fields read 0 until
 * they are set, while the list stays null until setPlaceholderList is called. Nothing here checks
 * that the list length fits pagelimit or that totalNotRead stays at or below total.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class NotificationOccupyList {
    private int pagecount;

    private int pageindex;

    private int pagelimit;

    private int total;

    private int totalNotRead;

    private ArrayList<NotificationCenterOccupyItem> placeholderList;
    /**
     * 获取消息列表分页总长度
     */
    public int getPagecount(){
        return pagecount;
    }

    public void setPagecount(int pagecount){
        this.pagecount = pagecount;
    }

    /**
     * 获取消息列表分页编号
     */
    public int getPageindex(){
        return pageindex;
    }

    public void setPageindex(int pageindex){
        this.pageindex = pageindex;
    }

    /**
     * 获取消息列表页面长度
     */
    public int getPagelimit(){
        return pagelimit;
    }

    public void setPagelimit(int pagelimit){
        this.pagelimit = pagelimit;
    }

    /**
     * 获取消息列表消息总数
     */
    public int getTotal(){
        return total;
    }

    public void setTotal(int total){
        this.total = total;
    }

    /**
     * 获取通知中心未读取信息
     */
    public int getTotalNotRead(){
        return totalNotRead;
    }

    public void setTotalNotRead(int totalNotRead){
        this.totalNotRead = totalNotRead;
    }

    /**
     * 获取占位通知信息列表
     */
    public ArrayList<NotificationCenterOccupyItem> getPlaceholderList(){
        // Returns the stored list instance, not a copy, so edits made through it change this
        // object.
        return placeholderList;
    }

    public void setPlaceholderList(ArrayList<NotificationCenterOccupyItem> placeholderList){
        this.placeholderList = placeholderList;
    }
}
