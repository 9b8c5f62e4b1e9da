/*
 * Serializable group of StatisticFieldList entries under an integer key, comparable by that key.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 应用状态 statisticData 模块
 */
public class StatisticsData implements Serializable, Comparable<StatisticsData> {

	private int statisticFieldKey;

	private List<StatisticFieldList> statisticFieldList;

	public List<StatisticFieldList> getStatisticFieldList() {
		return statisticFieldList;
	}

	public void setStatisticFieldList(List<StatisticFieldList> statisticFieldList) {
		this.statisticFieldList = statisticFieldList;
	}

	public int getStatisticFieldKey() {
		return statisticFieldKey;
	}

	public void setStatisticFieldKey(int statisticFieldKey) {
		this.statisticFieldKey = statisticFieldKey;
	}

	@Override
	public int compareTo(StatisticsData another) {

		if (another == null) {
			return 1;
		}

		// The operands are reversed, so sorting is by descending key: keys 3 and 7 give 7 - 3 = 4,
		// which places the group with key 7 first.
		return another.getStatisticFieldKey() - statisticFieldKey;
	}

}
