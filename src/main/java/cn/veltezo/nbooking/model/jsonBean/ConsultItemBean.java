/*
 * Holds one consultation entry: its room, agency, complaint, order and product identifiers, plus
 * one message's content, sender and send time. Every field is set and read through plain accessors
 * with no validation, so ids and times keep whatever text they are given. msgContent is a
 * MucSendContentItem stored by reference, so changes made to that object elsewhere show here.
 */
package cn.veltezo.nbooking.model.jsonBean;

import cn.veltezo.nbooking.model.entity.MucSendContentItem;

import java.io.Serializable;

public class ConsultItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String nbLoginName;// 客服用户名
    private String roomName;
    private String agencyID;// 代理商ID
    /**
     * This field is reached through getRoomId and setRoomId, whose names differ in case from the
     * field, so code that matches accessors by name sees a property called roomId.
     */
    private int roomID;// 群ID
    private String complaintID;
    private String orderID;
    private int ticketType;// 意见类型
    /**
     * status is a String here, while MucMessageBean keeps its status as an int, so values copied
     * between the two need converting.
     */
    private String status;
    private String productID;// 产品ID
    private String productName;
    private MucSendContentItem msgContent;
    /**
     * msgContentType and msgSenderType are ints that read 0 until set, so a 0 cannot be told apart
     * from a value that was never supplied.
     */
    private int msgContentType;
    private String msgSender;
    private int msgSenderType;
    /**
     * The send time is kept as text; this class neither parses nor checks its format.
     */
    private String msgSendTime;

    public String getNbLoginName() {
        return nbLoginName;
    }

    public void setNbLoginName(String nbLoginName) {
        this.nbLoginName = nbLoginName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getAgencyID() {
        return agencyID;
    }

    public void setAgencyID(String agencyID) {
        this.agencyID = agencyID;
    }

    public int getRoomId() {
        return roomID;
    }

    public void setRoomId(int roomID) {
        this.roomID = roomID;
    }

    public String getComplaintID() {
        return complaintID;
    }

    public void setComplaintID(String complaintID) {
        this.complaintID = complaintID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

}
