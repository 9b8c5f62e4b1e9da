/*
 * Adds one ConsultData, kept in data, to the inherited ProduceInfo fields; its serialization
 * version is 1L, and data reads null until setData runs.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 
 * 类说明：工单列表第二页接口
 * 
 */
public class ConsultDataList extends ProduceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private ConsultData data;

    public ConsultData getData() {
        return data;
    }

    public void setData(ConsultData data) {
        this.data = data;
    }

}
