/*
 * Adds one MucRoomListData to the inherited ProduceInfo fields; data reads null until setData
 * stores it.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class MucRoomList extends ProduceInfo implements Serializable {
    private MucRoomListData data;

    public MucRoomListData getData() {
        return data;
    }

    public void setData(MucRoomListData data) {
        this.data = data;
    }


}
