/*
 * Holds the id, send time and title of a notification-center message.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 通知中心：最新一条消息
 */
public class NotificationCenterMsgItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is an Integer, so it is null when absent, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer id;
    /**
     * The send time is preformatted text.
     */
    private String sendTime;
    private String title;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
