/*
 * One page of order rows together with the overall row count and page count.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表数据
 */
public class OrderDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<OrderListBean> orderList;
    /**
     * 总条数
     */
    private int total;
    /**
     * 总页数
     */
    private int pagecount;

    /**
     * Returns the stored list, not a copy. It reads as null until set, so check it before
     * iterating.
     */
    public ArrayList<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Page count is stored as given; 0 is also what it reads when never set.
     */
    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }
}
