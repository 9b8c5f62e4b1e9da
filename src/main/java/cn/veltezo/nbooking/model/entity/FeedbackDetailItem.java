package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 意见反馈详情
 */
public class FeedbackDetailItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Carries one feedback entry's detail as an add time, its text and a contact method, all
     * Strings read and written through accessors.
     */
    private String addTimeStr;
    private String content;
    private String contactWay;

    public String getAddTimeStr() {
        return addTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        this.addTimeStr = addTimeStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }
}
