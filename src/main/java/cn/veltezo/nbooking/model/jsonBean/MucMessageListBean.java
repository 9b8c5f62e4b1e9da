/*
 * One page of chat-room messages, with the overall message count and page count alongside.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天室消息列表数据
 */
public class MucMessageListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MucMessageBean> list;
    /**
     * 总条数
     */
    private int total;
    /**
     * 总页数
     */
    private int pagecount;

    public List<MucMessageBean> getList() {
        return list;
    }

    public void setList(List<MucMessageBean> list) {
        this.list = list;
    }

    /**
     * The total and the page count are set separately. Nothing here checks that they agree with
     * each other or with the list size.
     */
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
