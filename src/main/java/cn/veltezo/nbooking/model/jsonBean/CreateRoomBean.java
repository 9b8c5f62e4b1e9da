/*
 * Models the reply to a chat-room creation request: a success flag and a message at the top level,
 * and a nested holder with the room number and whether the room was newly made. It stands on its
 * own rather than extending the shared reply header, so it has no error code.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 创建在线咨询聊天室接口Json解析
 */
public class CreateRoomBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String msg;
    private DataBean data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested reply payload, declared static so it can be built and serialized without an outer
     * instance.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 聊天室编号
         */
        private int roomID;
        /**
         * 是否新建的聊天室
         */
        private boolean isNew;

        public int getRoomID() {
            return roomID;
        }

        public void setRoomID(int roomID) {
            this.roomID = roomID;
        }

        public boolean getIsNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }
    }
}
