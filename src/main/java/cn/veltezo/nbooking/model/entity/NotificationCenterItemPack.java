/*
 * Wraps one NotificationCenterItem as the data field of a ProduceInfo, exposing it through a plain
 * getter and setter.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class NotificationCenterItemPack extends ProduceInfo {
    private NotificationCenterItem data;
    /**
     * 获取消息列表主体
     */
    public NotificationCenterItem getData(){
        return data;
    }

    public void setData(NotificationCenterItem data){
        this.data = data;
    }
}
