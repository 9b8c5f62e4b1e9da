/*
 * Serializable holder for an available number, kept as a String, and a list of SubResources items.
 * Its accessors store and return values unchanged, and both fields are null until set.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

public class PackageResInfo implements Serializable {

	private String availableNumber;

	/**
	 * 套票子项
	 */
	private List<SubResources> subResources;

	public String getAvailableNumber() {
		return availableNumber;
	}

	public void setAvailableNumber(String availableNumber) {
		this.availableNumber = availableNumber;
	}

	public List<SubResources> getSubResources() {
		return subResources;
	}

	public void setSubResources(List<SubResources> subResources) {
		this.subResources = subResources;
	}

}
