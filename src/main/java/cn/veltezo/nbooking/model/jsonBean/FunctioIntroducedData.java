/*
 * One page of feature-introduction entries together with the total page count.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能介绍列表数据
 */
public class FunctioIntroducedData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<IntroduceListBean> introduceList;
    /**
     * 总页数
     */
    private int pagecount;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public ArrayList<IntroduceListBean> getIntroduceList() {
        return introduceList;
    }

    public void setIntroduceList(ArrayList<IntroduceListBean> introduceList) {
        this.introduceList = introduceList;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }
}
