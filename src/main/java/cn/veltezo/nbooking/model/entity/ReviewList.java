/*
 * Holds one page of reviews together with the total count across pages.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点评列表的一页
 */
public class ReviewList implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<ReviewDetail> contents;
    /**
     * contents starts as null rather than an empty list, so check it before iterating even when
     * total is 0.
     */
    private int total;

    public ArrayList<ReviewDetail> getContents() {
        return contents;
    }

    public void setContents(ArrayList<ReviewDetail> contents) {
        this.contents = contents;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
