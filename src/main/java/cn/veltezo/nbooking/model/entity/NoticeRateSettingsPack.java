/*
 * Wraps a NoticeRateSettings object as the data field of a ProduceInfo, with a plain getter and
 * setter.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class NoticeRateSettingsPack extends ProduceInfo {
    private NoticeRateSettings data;

    public NoticeRateSettings getData() {
        return data;
    }

    public void setData(NoticeRateSettings data) {
        this.data = data;
    }
}
