/*
 * Carries one notice or message with a title, content, three time fields, an author, a read count,
 * a read flag and an Integer id.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 公告 / 消息详情
 */
public class NoticeDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * sendTime, issueTime and addTime are three separate text timestamps, and none is derived from
     * another here.
     */
    private String sendTime;
    private String content;
    private String issueTime;
    private String addTime;
    private String addPerson;
    /**
     * The read count is a String, so a value such as "12" must be parsed before adding to it.
     */
    private String readCount;
    /**
     * The id is a nullable Integer, while NotificationCenterOccupyItem uses a String id.
     */
    private Integer id;
    /**
     * The read flag is text, so its values are compared as strings, and this class defines none of
     * them.
     */
    private String readFlag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddPerson() {
        return addPerson;
    }

    public void setAddPerson(String addPerson) {
        this.addPerson = addPerson;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
