/*
 * Holds one message: an id, a MucSendContentItem payload, content and sender type codes, the
 * sender, the send time and a sender name. Fields are only stored and returned; nothing checks
 * that the type codes match the content.
 */
package cn.veltezo.nbooking.model.jsonBean;

import cn.veltezo.nbooking.model.entity.MucSendContentItem;

import java.io.Serializable;

/**
 * 
 * 类说明：消息实例JSON存储实体类
 * 
 */
public class MsgInfoBean implements Serializable {
    /**
     * id is a String here, whereas MucMessageBean keeps its id as an int.
     */
    private String id;
    /**
     * Stored by reference: the caller's MucSendContentItem object is kept, so later changes to it
     * show through getMsgContent.
     */
    private MucSendContentItem msgContent;
    /**
     * Both type codes are ints that read 0 until set.
     */
    private int msgContentType;
    private String msgSender;
    private int msgSenderType;
    private String msgSendTime;
    private String msgSendName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MucSendContentItem getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(MucSendContentItem msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(int msgContentType) {
        this.msgContentType = msgContentType;
    }

    public String getMsgSender() {
        return msgSender;
    }

    public void setMsgSender(String msgSender) {
        this.msgSender = msgSender;
    }

    public int getMsgSenderType() {
        return msgSenderType;
    }

    public void setMsgSenderType(int msgSenderType) {
        this.msgSenderType = msgSenderType;
    }

    public String getMsgSendTime() {
        return msgSendTime;
    }

    public void setMsgSendTime(String msgSendTime) {
        this.msgSendTime = msgSendTime;
    }

    public String getMsgSendName() {
        return msgSendName;
    }

    public void setMsgSendName(String msgSendName) {
        this.msgSendName = msgSendName;
    }

}
