/*
 * One page of chat rooms, held in an ArrayList, with the overall room count and page count.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天室列表数据
 */
public class MucRoomListData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<MucRoomListItemBean> list;
    /**
     * 总条数
     */
    private int total;
    /**
     * 总页数
     */
    private int pagecount;

    /**
     * Hands back the stored list itself. An unset list reads as null rather than empty, so callers
     * must check before iterating.
     */
    public ArrayList<MucRoomListItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<MucRoomListItemBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }
}
