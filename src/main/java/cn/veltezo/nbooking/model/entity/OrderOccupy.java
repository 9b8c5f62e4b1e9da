/*
 * Wraps one list of integer ids; setIds keeps the caller's list itself, so the caller's later
 * edits show through getIds.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 占位订单编号
 */
public class OrderOccupy implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> ids;

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }
}
