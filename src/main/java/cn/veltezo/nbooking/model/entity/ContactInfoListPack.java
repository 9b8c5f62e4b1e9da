/*
 * Adds a ContactInfoList payload in data to the ProduceInfo fields; data stays null until setData
 * is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class ContactInfoListPack extends ProduceInfo {

    private ContactInfoList data;

    public ContactInfoList getData() {
        return data;
    }

    public void setData(ContactInfoList data) {
        this.data = data;
    }

}
