/*
 * Wraps a Persimission result as the data field of a ProduceInfo, exposing it through a plain
 * getter and setter.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.Persimission;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class PermissionPack extends ProduceInfo
{
    /** 返回结果集 */
    private Persimission data;

    public Persimission getData()
    {
        return data;
    }

    public void setData(Persimission data)
    {
        this.data = data;
    }

}
