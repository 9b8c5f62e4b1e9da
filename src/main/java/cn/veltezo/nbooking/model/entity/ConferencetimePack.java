/*
 * Adds a ConferencetimeItem payload to the ProduceInfo fields; getData returns null until setData
 * has stored one.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 免打扰数据包装类
 * */
public class ConferencetimePack extends ProduceInfo {

    private ConferencetimeItem data;

    public ConferencetimeItem getData() {
        return data;
    }

    public void setData(ConferencetimeItem data) {
        this.data = data;
    }
}
