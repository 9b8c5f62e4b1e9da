/*
 * Holds one array of message strings, and the getter returns the stored array itself, not a copy.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 工单提醒子模块
 */
public class TaskRemindList {
	private String[] messageArray;

	public String[] getMessageArray() {
		return messageArray;
	}

	public void setMessageArray(String[] messageArray) {
		this.messageArray = messageArray;
	}

}
