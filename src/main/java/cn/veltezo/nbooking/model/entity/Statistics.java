/*
 * Adds a list of chart data points to whatever ProduceInfo carries; data stays null until setData
 * is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import java.util.List;

/**
 * 统计图数据
 */
public class Statistics extends ProduceInfo {
    private static final long serialVersionUID = 1L;

    private List<StatisticsData> data;

    public List<StatisticsData> getData() {
        return data;
    }

    public void setData(List<StatisticsData> data) {
        this.data = data;
    }
}
