/*
 * Carries a single ResXZList payload in data alongside ProduceInfo, and data is null until it is
 * set.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 资源询征列表pack
 */
public class ResXZPack extends ProduceInfo {
    private ResXZList data;

    public ResXZList getData() {
        return data;
    }

    public void setData(ResXZList data) {
        this.data = data;
    }

}
