/*
 * Holds one room message with its room, complaint and sender details, a MucSendContentItem body,
 * ten spare columns named int_1 to str_10, and three further fields: read, localPath and
 * isSameRoom. Every accessor just stores or returns its field, so ids, dates and codes are kept
 * exactly as given. Ints read 0 and objects read null until set. The content is held by reference,
 * so a MucSendContentItem set here and edited elsewhere changes this message too.
 */
package cn.veltezo.nbooking.model.jsonBean;

import cn.veltezo.nbooking.model.entity.MucSendContentItem;

import java.io.Serializable;

public class MucMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * id and roomID are ints that read 0 until set, so a 0 cannot be told apart from a value that
     * was never supplied.
     */
    private int id;
    private String username;
    private int status;
    private int userType;
    private int contentType;
    private int roomID;
    private int ticketType;// 意见类型
    private String roomName;
    private int mucRoomType;
    private String complaintID;
    private String nbLoginName;
    private String nickName;
    /**
     * Both dates are kept as text; the class neither parses nor orders them, so comparing two
     * messages by time needs a conversion by the caller.
     */
    private String creationDate;
    private String modificationDate;
    private MucSendContentItem content;
    /**
     * int_1 to int_5 hold Strings, as do str_6 to str_10, so any numeric reading of these columns
     * needs a parse by the caller.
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

    private String serviceID;// 发送者系统标识（FC_NC）
    /**
     * read is an int rather than a boolean and starts at 0; the meaning of each value is left
     * entirely to the code that sets and reads it.
     */
    private int read;
    private String localPath;// 语音本地路径
    /**
     * The getter is isSameRoom but the setter is setIsSameRoom, so JavaBeans introspection treats
     * them as two properties, sameRoom and isSameRoom, rather than one read-write pair.
     */
    private boolean isSameRoom;

    public boolean isSameRoom() {
        return isSameRoom;
    }

    public void setIsSameRoom(boolean isSameRoom) {
        this.isSameRoom = isSameRoom;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMucRoomType() {
        return mucRoomType;
    }

    public void setMucRoomType(int mucRoomType) {
        this.mucRoomType = mucRoomType;
    }

    public String getNbLoginName() {
        return nbLoginName;
    }

    public void setNbLoginName(String nbLoginName) {
        this.nbLoginName = nbLoginName;
    }

    public String getComplaintID() {
        return complaintID;
    }

    public void setComplaintID(String complaintID) {
        this.complaintID = complaintID;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MucSendContentItem getContent() {
        return content;
    }

    public void setContent(MucSendContentItem content) {
        this.content = content;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * These accessors match the field's case as getRoomID and setRoomID, unlike ConsultItemBean,
     * which exposes its roomID through getRoomId.
     */
    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
