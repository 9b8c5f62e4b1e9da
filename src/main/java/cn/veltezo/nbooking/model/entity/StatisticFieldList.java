/*
 * Serializable label and value pair with an integer order, comparable so that a list of them can
 * be sorted by that order.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 应用状态 statisticData 内部模块
 */
public class StatisticFieldList implements Serializable, Comparable<StatisticFieldList> {

	private String statisticLabel;

	private String statisticFieldValue;

	private int order;

	public String getStatisticLabel() {
		return statisticLabel;
	}

	public void setStatisticLabel(String statisticLabel) {
		this.statisticLabel = statisticLabel;
	}

	public String getStatisticFieldValue() {
		return statisticFieldValue;
	}

	public void setStatisticFieldValue(String statisticFieldValue) {
		this.statisticFieldValue = statisticFieldValue;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public int compareTo(StatisticFieldList appStatusItem) {
		if (appStatusItem == null) {
			return 1;
		}
		// Sorts in ascending order: orders 2 and 5 give 2 - 5 = -3, so this one sorts first, and a
		// null argument ranks this one after it.
		return this.order - appStatusItem.getOrder();
	}

}
