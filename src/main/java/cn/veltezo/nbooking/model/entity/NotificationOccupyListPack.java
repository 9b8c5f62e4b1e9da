/*
 * Wraps a NotificationOccupyList page as the data field of a ProduceInfo, exposed through a plain
 * getter and setter.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class NotificationOccupyListPack extends ProduceInfo {
    private NotificationOccupyList data;
    /**
     * 获取消息列表主体
     */
    public NotificationOccupyList getData(){
        return data;
    }

    public void setData(NotificationOccupyList data){
        this.data = data;
    }
}
