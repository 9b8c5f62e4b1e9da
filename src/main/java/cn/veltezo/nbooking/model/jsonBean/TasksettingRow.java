/*
 * Holds one notification setting: a numeric message type, its display name and an on/off switch
 * stored as an int.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 消息提醒设置 - 单项
 */
public class TasksettingRow implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 消息类型
     */
    private int messageType;
    /**
     * 消息名称
     */
    private String messageName;
    /**
     * 开关：1 开，0 关
     */
    private int messageSwitch;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    /**
     * Returns whatever int was set. Values other than 1 and 0 are not rejected, and an unset
     * switch reads 0.
     */
    public int getMessageSwitch() {
        return messageSwitch;
    }

    public void setMessageSwitch(int messageSwitch) {
        this.messageSwitch = messageSwitch;
    }
}
