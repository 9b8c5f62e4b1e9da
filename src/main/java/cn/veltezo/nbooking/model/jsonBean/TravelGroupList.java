/*
 * Groups a list of TravelChildList entries under one order id; both fields are set and read
 * directly, and the list getter returns the stored list itself rather than a copy.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelGroupList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 確認訂單
     */
    private ArrayList<TravelChildList> confirmList;

    /**
     * 订单号
     */
    private String orderId;

    public ArrayList<TravelChildList> getConfirmList() {
        return confirmList;
    }

    public void setConfirmList(ArrayList<TravelChildList> confirmList) {
        this.confirmList = confirmList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
