/*
 * Adds one GroupOrder payload, data, to ProduceInfo; getData returns null until setData is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class GroupOrderPack extends ProduceInfo {

    private GroupOrder data;

    public GroupOrder getData() {
        return data;
    }

    public void setData(GroupOrder data) {
        this.data = data;
    }
}
