/*
 * Holds a set of counters, a list of room and message id pairs and a version name, each stored as
 * given by its setter with no checks. refundNum and switchLinesNum are ints that read 0 until set,
 * while noticeNum and feedbackNum are Strings that read null until set, so a caller doing
 * arithmetic on those two must parse them first.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.List;

public class BesideData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int refundNum;// 退款单
    private int switchLinesNum;// 转线单
    /**
     * Stored by reference: setMessages keeps the caller's list itself, so later edits to that list
     * show through getMessages, which returns null until set.
     */
    private List<MessagesEntity> messages;
    private String noticeNum;
    private String versionName;
    private String feedbackNum;// 意见反馈

    public int getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(int refundNum) {
        this.refundNum = refundNum;
    }

    public int getSwitchLinesNum() {
        return switchLinesNum;
    }

    public void setSwitchLinesNum(int switchLinesNum) {
        this.switchLinesNum = switchLinesNum;
    }

    public List<MessagesEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesEntity> messages) {
        this.messages = messages;
    }

    public String getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(String noticeNum) {
        this.noticeNum = noticeNum;
    }


    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFeedbackNum() {
        return feedbackNum;
    }

    public void setFeedbackNum(String feedbackNum) {
        this.feedbackNum = feedbackNum;
    }

    /**
     * Static accessor for the fixed serialization version 1L; changing serialVersionUID makes
     * instances serialized under the old value fail to deserialize.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Static nested pair of ids, so it needs no enclosing BesideData instance; both ids are
     * Strings and read null until their setters run.
     */
    public static class MessagesEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String roomId;
        private String messageId;


        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getMessageId() {
            return messageId;
        }
    }
}
