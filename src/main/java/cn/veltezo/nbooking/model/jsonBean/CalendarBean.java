/*
 * Adds one DataOthBean to the inherited ProduceInfo fields; the calendar rows and paging counters
 * are reached through getData(), which is null until set.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 
 * 功能：日历接口Json解析
 * 
 */
public class CalendarBean extends ProduceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataOthBean data;

    public DataOthBean getData() {
        return data;
    }

    public void setData(DataOthBean data) {
        this.data = data;
    }
}
