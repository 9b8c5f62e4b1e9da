/*
 * Stores an id, an int value, a string value and notes through plain accessors, reading 0 or null
 * until set.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 收货反应
 * 
 */
public class ReceiveSubContents implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives it from the class shape and any member
	 * change alters it.
	 */
	private int dataId;
	private int dataIvalue;
	private String dataSvalue;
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
}
