/*
 * Wraps a prepaid-ticket response by adding a private data field on top of ProduceInfo.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class PrepayTicketDetailPack extends ProduceInfo {

    private PrepayTicketDetail data;

    public PrepayTicketDetail getData() {
	return data;
    }

    public void setData(PrepayTicketDetail data) {
	this.data = data;
    }

}
