/*
 * Row object for the review_read table. It records that a login name has read a review under a
 * given tab, and when the row was added. The id field carries the @Id annotation.
 */
package cn.veltezo.nbooking.model.db;

import cn.veltezo.nbooking.fragment.annotation.sqlite.Id;
import cn.veltezo.nbooking.fragment.annotation.sqlite.Table;

import java.util.Date;

/**
 * 点评已读对象
 */
@Table(name = "review_read")
public class ReviewRead {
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
     * 点评类型
     */
    private Integer tab;
    /**
     * 点评ID
     */
    private Integer reviewid;
    /**
     * 添加时间
     */
    private Date addtime;

    /**
     * The no-argument constructor leaves every field null.
     */
    public ReviewRead() {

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

    public Integer getReviewid() {
        return reviewid;
    }

    public void setReviewid(Integer reviewid) {
        this.reviewid = reviewid;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }

}
