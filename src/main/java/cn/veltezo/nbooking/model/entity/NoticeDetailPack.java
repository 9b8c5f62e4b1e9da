/*
 * Wraps one NoticeDetail as the data field of a ProduceInfo, with a plain getter and setter.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class NoticeDetailPack extends ProduceInfo
{
    private NoticeDetail data;

    public NoticeDetail getData()
    {
        return data;
    }

    public void setData(NoticeDetail data)
    {
        this.data = data;
    }
}
