/*
 * One data item carrying an id, an int value, a string value and notes, each stored as given by
 * plain accessors. It has the same four fields as ReceiveSubContents but, unlike that class, fixes
 * the serialization id at 1L, so the two are not interchangeable in serialized form.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 收货反应
 * 
 */
public class ReceiveCompContent implements Serializable {
	private static final long serialVersionUID = 1L;
	// 数据id
	private int dataId;
	// 整数值
	private int dataIvalue;
	// 字符串值
	private String dataSvalue;
	// 内容
	private String notes;

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public int getDataIvalue() {
		return dataIvalue;
	}

	public void setDataIvalue(int dataIvalue) {
		this.dataIvalue = dataIvalue;
	}

	public String getDataSvalue() {
		return dataSvalue;
	}

	public void setDataSvalue(String dataSvalue) {
		this.dataSvalue = dataSvalue;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
