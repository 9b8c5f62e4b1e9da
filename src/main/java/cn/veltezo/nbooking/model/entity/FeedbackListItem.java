package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 意见反馈列表中的一条
 */
public class FeedbackListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Represents one feedback list row with an id, the submitter's login name and display name,
     * the add time and the content, each a nullable String.
     */
    private String id;
    private String loginName;
    private String name;
    private String addTime;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
