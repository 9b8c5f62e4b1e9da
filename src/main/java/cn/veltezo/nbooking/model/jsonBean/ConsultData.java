/*
 * Holds one page of work-form items together with the total item count and the total page count.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 工单列表数据
 */
public class ConsultData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * list starts null while total and pagecount start at 0, so check list for null before
     * iterating.
     */
    private List<ConsultItemBean> list;
    /**
     * 总条数
     */
    private int total;
    /**
     * 总页数
     */
    private int pagecount;

    public List<ConsultItemBean> getList() {
        return list;
    }

    public void setList(List<ConsultItemBean> list) {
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
