/*
 * Response envelope extending ProduceInfo whose data field holds one UpgradeInfo, which stays null
 * until setData is called.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 最近一次版本号
 */
public class UpgradeInfoPack extends ProduceInfo {
	private UpgradeInfo data;

	public UpgradeInfo getData() {
		return data;
	}

	public void setData(UpgradeInfo data) {
		this.data = data;
	}

}
