/*
 * Groups the confirm items of one order under its order id, together with a pin flag.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资源确认列表中的一个订单（top 为 1 表示置顶）
 */
public class ResConfirmOrderList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A new instance starts at 0, which is not 1, so the order counts as unpinned until setTop(1)
     * is called.
     */
    private int top;
    private String orderId;
    private List<ResConfirmListItem> confirmList;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<ResConfirmListItem> getConfirmList() {
        return confirmList;
    }

    public void setConfirmList(List<ResConfirmListItem> confirmList) {
        this.confirmList = confirmList;
    }
}
