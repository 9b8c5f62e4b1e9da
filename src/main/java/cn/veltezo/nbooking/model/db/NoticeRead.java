/*
 * Row object for the notice_read table, noting which login name has read which notice and when.
 */
package cn.veltezo.nbooking.model.db;

import cn.veltezo.nbooking.fragment.annotation.sqlite.Table;

import java.util.Date;

/**
 * 公告已读对象
 */
@Table(name = "notice_read")
public class NoticeRead {
    /**
     * 主健
     */
    private Integer id;
    /**
     * 登录名
     */
    private String loginname;
    /**
     * 公告id
     */
    private Integer noticeid;
    /**
     * 添加时间
     */
    private Date addtime;

    public NoticeRead() {

    }

    public Integer getNoticeid() {
        return noticeid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNoticeid(Integer noticeid) {
        this.noticeid = noticeid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }
}
