/*
 * Holds three text values for one child resource of a packet, a name, a type name and a sequence
 * detail, each with a plain getter and setter.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class PacketsChildResInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String resName;
	private String resTypeName;
	private String seqDetail;
	public String getResTypeName() {
		return resTypeName;
	}
	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}
	public String getSeqDetail() {
		return seqDetail;
	}
	public void setSeqDetail(String seqDetail) {
		this.seqDetail = seqDetail;
	}
	public String getResName() {
		return resName;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	/**
	 * Static accessor that just returns the fixed serialization id 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
