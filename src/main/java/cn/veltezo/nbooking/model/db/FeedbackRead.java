/*
 * Row object for the feedback_read table. It records that a login name has read a feedback item
 * under a given tab, and when the row was added. The id field carries the @Id annotation.
 */
package cn.veltezo.nbooking.model.db;

import cn.veltezo.nbooking.fragment.annotation.sqlite.Id;
import cn.veltezo.nbooking.fragment.annotation.sqlite.Table;

import java.util.Date;

/**
 * 反馈已读对象
 */
@Table(name = "feedback_read")
public class FeedbackRead {
    /**
     * 主健
     */
    @Id
    private Integer id;
    /**
     * 登录名
     */
    private String loginname;
    /**
     * 反馈类型
     */
    private Integer tab;
    /**
     * 反馈ID
     */
    private Integer feedbackid;
    /**
     * 添加时间
     */
    private Date addtime;

    /**
     * The no-argument constructor leaves every field null.
     */
    public FeedbackRead() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    /**
     * The tab is stored as given; nothing here limits its values.
     */
    public Integer getTab() {
        return tab;
    }

    public void setTab(Integer tab) {
        this.tab = tab;
    }

    public Integer getFeedbackid() {
        return feedbackid;
    }

    public void setFeedbackid(Integer feedbackid) {
        this.feedbackid = feedbackid;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }

}
