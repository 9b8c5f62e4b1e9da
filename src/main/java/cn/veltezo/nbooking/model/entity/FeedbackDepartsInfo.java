/*
 * Holds three per-departure cost figures from an inquiry reply: adult, child and single-room, each
 * kept as text behind plain getters and setters.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 询位回复中按出发日期填写的成本
 */
public class FeedbackDepartsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Costs are Strings, so no number format or range is enforced here; null means the value was
     * never set.
     */
    private String costAdult;
    private String costChild;
    private String singleRoomCost;

    public String getCostAdult() {
        return costAdult;
    }

    public void setCostAdult(String costAdult) {
        this.costAdult = costAdult;
    }

    public String getCostChild() {
        return costChild;
    }

    public void setCostChild(String costChild) {
        this.costChild = costChild;
    }

    public String getSingleRoomCost() {
        return singleRoomCost;
    }

    public void setSingleRoomCost(String singleRoomCost) {
        this.singleRoomCost = singleRoomCost;
    }
}
