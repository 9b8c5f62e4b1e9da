/*
 * Wraps one outgoing chat-room message: its content item, the sender's login name and nickname,
 * the room's id and name, a content type, a user type, a send time and a complaint id.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 聊天室发送的消息，用 Gson 转成 Json 后发出
 */
public class MucSendContent implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The message body itself lives in MucSendContentItem; this object adds the sender, the room
     * and the metadata around it.
     */
    private MucSendContentItem content;
    private String nbLoginName;
    private String nickName;
    /**
     * roomId, contentType and userType are primitive ints, so they hold 0 when never set rather
     * than null, and that 0 cannot be told apart from an explicit zero.
     */
    private int roomId;
    private String roomName;
    private int contentType;
    private int userType;
    /**
     * sendTime is a preformatted String; no clock is read here.
     */
    private String sendTime;
    private String complaintID;

    public MucSendContentItem getContent() {
        return content;
    }

    public void setContent(MucSendContentItem content) {
        this.content = content;
    }

    public String getNbLoginName() {
        return nbLoginName;
    }

    public void setNbLoginName(String nbLoginName) {
        this.nbLoginName = nbLoginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getComplaintID() {
        return complaintID;
    }

    public void setComplaintID(String complaintID) {
        this.complaintID = complaintID;
    }
}
