/*
 * Groups a list of DetialArray entries with a foreign currency type and a resource type string,
 * each behind a plain getter and setter. The list setter keeps the caller's reference, and the
 * static method returns the fixed id 1L.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TravelAddlObjectArray implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this object writes every element of this list as well, so each element must be
	 * serializable then.
	 */
	private ArrayList<DetialArray> detailArray;
	private String foreignCurrencyType;
	private String resType;
	public ArrayList<DetialArray> getDetailArray() {
		return detailArray;
	}
	public void setDetailArray(ArrayList<DetialArray> detailArray) {
		this.detailArray = detailArray;
	}
	public String getForeignCurrencyType() {
		return foreignCurrencyType;
	}
	public void setForeignCurrencyType(String foreignCurrencyType) {
		this.foreignCurrencyType = foreignCurrencyType;
	}
	public String getResType() {
		return resType;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
