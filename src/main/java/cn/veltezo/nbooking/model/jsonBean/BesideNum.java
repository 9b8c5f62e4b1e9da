/*
 * Pairs the fields inherited from ProduceInfo with one BesideData in data; its own serialization
 * version is 1L, and BesideData also implements Serializable.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class BesideNum extends ProduceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private BesideData data;

    public BesideData getData() {
        return data;
    }

    public void setData(BesideData data) {
        this.data = data;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
