/*
 * Puts a TaskDataBean payload in data on top of the ProduceInfo base, with accessors that only
 * read and write that field.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 任务属性实体类
 * 
 */
public class TaskSettingBean extends ProduceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 任务  数据
	private TaskDataBean data;

	public TaskDataBean getData() {
		return data;
	}

	public void setData(TaskDataBean data) {
		this.data = data;
	}

}
