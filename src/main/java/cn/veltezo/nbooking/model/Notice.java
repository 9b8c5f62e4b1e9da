/*
 * Data holder for a notice: id, title, content, sender id, a status value, and the send time kept
 * both as text and as a Date.
 */
package cn.veltezo.nbooking.model;

import java.util.Date;

/**
 * 资源告示通知模型
 */
public class Notice {
    // 告示发送时间
    private String mAddTime;
    // 告示id
    private Integer mId;
    // 告示发送时间
    private Date mDate;
    // 告示标题
    private String mTitle;
    // 发送用户id
    private String mAddUser;
    //通知告示状态
    private Integer mView;
    // 告示内容
    private String mContent;

    /**
     * Text form of the send time; nothing here keeps it in step with mDate.
     */
    public String getAddTime() {
        return mAddTime;
    }

    public void setAddTime(String addTime) {
        this.mAddTime = addTime;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        this.mId = id;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getAddUser() {
        return mAddUser;
    }

    public void setAddUser(String addUser) {
        this.mAddUser = addUser;
    }

    /**
     * Returns the status as stored; this class gives its numbers no meaning, and the value may be
     * null.
     */
    public Integer getView() {
        return mView;
    }

    public void setView(Integer view) {
        this.mView = view;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
