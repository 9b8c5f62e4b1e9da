/*
 * Wraps one AgencyReceiveGiftInfo as the data field of a ProduceInfo subtype and adds nothing
 * else.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class AgencyReceiveGiftInfoPack extends ProduceInfo {
    private AgencyReceiveGiftInfo data;

    public AgencyReceiveGiftInfo getData() {
        return data;
    }

    public void setData(AgencyReceiveGiftInfo data) {
        this.data = data;
    }
}
