/*
 * Holds the list of TasksettingRow entries under sets; the setter stores the given list reference
 * itself, so later edits to that list are visible here.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务属性实体类
 * 
 */
public class TaskDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// 任务  数据
	private ArrayList<TasksettingRow> sets;

	public ArrayList<TasksettingRow> getSets() {
		return sets;
	}

	public void setSets(ArrayList<TasksettingRow> sets) {
		this.sets = sets;
	}

}
