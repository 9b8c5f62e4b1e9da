/*
 * Response envelope extending ProduceInfo whose data field holds the UploadFileItem for an upload,
 * which stays null until set.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 上传文件的json封装
 */
public class UploadFilePack extends ProduceInfo {

	private UploadFileItem data;

	public UploadFileItem getData() {
		return data;
	}

	public void setData(UploadFileItem data) {
		this.data = data;
	}
	
}
