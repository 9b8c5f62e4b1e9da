/*
 * Wraps one CityList as the data field of a ProduceInfo subtype.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class CityListPack extends ProduceInfo {

    /**
     * Pins the serialization version id to 1L.
     */
    private static final long serialVersionUID = 1L;

    private CityList data;

    public CityList getData() {
        return data;
    }

    public void setData(CityList data) {
        this.data = data;
    }

}
