/*
 * Holds one entry of a group-room list as plain data: room identity and type, display name, a read
 * flag, ten generic slots and a service id, plus the latest message as a nested MsgInfoBean. Each
 * member is a private field with a matching getter and setter and no logic, so values are kept
 * exactly as set, with null for unset references, 0 for unset ints and false for the flag.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 接待群列表中每一项的实体类
 */
public class MucRoomListItemBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a member changes it and breaks reading previously serialized instances.
     */
    private int roomID;
    private int mucRoomType;
    private String roomName;
    private boolean isRead;
    /**
     * The int_ slots are declared as String like the str_ slots, so numeric text is neither parsed
     * nor checked here.
     */
    private String int_1;
    private String int_2;
    private String int_3;
    private String int_4;
    private String int_5;
    private String str_6;
    private String str_7;
    private String str_8;
    private String str_9;
    private String str_10;
    private String serviceID;

    /**
     * 最新消息实体对象
     */
    private MsgInfoBean latestMsg;

    /**
     * Follows the JavaBeans boolean form, so through isRead and setRead the property is named read
     * while the field itself is isRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public int getMucRoomType() {
        return mucRoomType;
    }

    public void setMucRoomType(int mucRoomType) {
        this.mucRoomType = mucRoomType;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getInt_1() {
        return int_1;
    }

    public void setInt_1(String int_1) {
        this.int_1 = int_1;
    }

    public String getInt_2() {
        return int_2;
    }

    public void setInt_2(String int_2) {
        this.int_2 = int_2;
    }

    public String getInt_3() {
        return int_3;
    }

    public void setInt_3(String int_3) {
        this.int_3 = int_3;
    }

    public String getInt_4() {
        return int_4;
    }

    public void setInt_4(String int_4) {
        this.int_4 = int_4;
    }

    public String getInt_5() {
        return int_5;
    }

    public void setInt_5(String int_5) {
        this.int_5 = int_5;
    }

    public String getStr_6() {
        return str_6;
    }

    public void setStr_6(String str_6) {
        this.str_6 = str_6;
    }

    public String getStr_7() {
        return str_7;
    }

    public void setStr_7(String str_7) {
        this.str_7 = str_7;
    }

    public String getStr_8() {
        return str_8;
    }

    public void setStr_8(String str_8) {
        this.str_8 = str_8;
    }

    public String getStr_9() {
        return str_9;
    }

    public void setStr_9(String str_9) {
        this.str_9 = str_9;
    }

    public String getStr_10() {
        return str_10;
    }

    public void setStr_10(String str_10) {
        this.str_10 = str_10;
    }

    /**
     * Serializing this item also serializes the message it references, so when one is set
     * MsgInfoBean must itself be serializable or writing fails with NotSerializableException.
     */
    public MsgInfoBean getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(MsgInfoBean latestMsg) {
        this.latestMsg = latestMsg;
    }

}
