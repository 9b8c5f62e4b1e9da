/*
 * Adds one MucMessageListBean, stored in data and null until set, to the inherited ProduceInfo
 * fields; its serialization version is 1L.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class MucMessageList  extends ProduceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private MucMessageListBean data;

    public MucMessageListBean getData() {
        return data;
    }

    public void setData(MucMessageListBean data) {
        this.data = data;
    }


}
