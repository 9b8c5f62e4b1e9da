/*
 * Holds one notification center entry: a type, a title, an update time, a to-do count, a
 * description, three counts kept as strings, a placeholder item, a message item and a task summary
 * string. Every member is a plain getter or setter with no checks or conversion. Counts arrive and
 * leave as text, and any field that is not set stays null.
 */
package cn.veltezo.nbooking.model.entity;

public class NotificationCenterItem {
    private String msgType;

    private String titleName;

    private String updateDate;

    /**
     * Kept as a String, so a caller must parse it before doing arithmetic. Integer.parseInt throws
     * NumberFormatException on a null or non-numeric value.
     */
    private String todoCount;

    private String description;

    /**
     * placeholderTotalNum, msgNoticeTotalNum and notReadTotal are also strings. Nothing here keeps
     * them consistent with one another or with the two item objects below.
     */
    private String placeholderTotalNum;

    private String msgNoticeTotalNum;

    private String notReadTotal;

    /**
     * Holds a single NotificationCenterOccupyItem. NotificationOccupyList holds a list of the same
     * type together with paging fields.
     */
    private NotificationCenterOccupyItem placeholderObj;

    private NotificationCenterMsgItem msgNoticeObj;

    /**
     * A plain String, unlike the two object-typed fields above, so this class does not parse the
     * task summary in any way.
     */
    private String msgTaskObj;
    /**
     * 获取消息类型（来源消息来源接口）
     */
    public String getMsgType(){
        return msgType;
    }

    public void setMsgType(String msgType){
        this.msgType = msgType;
    }

    /**
     * 获取消息标题
     */
    public String getTitleName(){
        return titleName;
    }

    public void setTitleName(String titleName){
        this.titleName = titleName;
    }

    /**
     * 获取消息更新时间
     */
    public String getUpdateDate(){
        return updateDate;
    }

    public void setUpdateDate(String updateDate){
        this.updateDate = updateDate;
    }

    /**
     * 获取消息待办数量
     */
    public String getTodoCount(){
        return todoCount;
    }

    public void setTodoCount(String todoCount){
        this.todoCount = todoCount;
    }

    /**
     * 获取消息描述
     */
    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    /**
     * 获取占位通知的总数
     */
    public String getPlaceholderTotalNum(){
        return placeholderTotalNum;
    }

    public void setPlaceholderTotalNum(String placeholderTotalNum){
        this.placeholderTotalNum = placeholderTotalNum;
    }

    /**
     * 获取消息中心通知的总数
     */
    public String getMsgNoticeTotalNum(){
        return msgNoticeTotalNum;
    }

    public void setMsgNoticeTotalNum(String msgNoticeTotalNum){
        this.msgNoticeTotalNum = msgNoticeTotalNum;
    }

    /**
     * 获取通知中心未读取消息总数
     */
    public String getNotReadTotal(){
        return notReadTotal;
    }

    public void setNotReadTotal(String notReadTotal){
        this.notReadTotal = notReadTotal;
    }

    /**
     * 获取占位通知
     */
    public NotificationCenterOccupyItem getPlaceholderObj(){
        return placeholderObj;
    }

    public void setPlaceholderObj(NotificationCenterOccupyItem placeholderObj){
        this.placeholderObj = placeholderObj;
    }

    /**
     * 获取通知中心未读信息
     */
    public NotificationCenterMsgItem getMsgNoticeObj(){
        return msgNoticeObj;
    }

    public void setMsgNoticeObj(NotificationCenterMsgItem msgNoticeObj){
        this.msgNoticeObj = msgNoticeObj;
    }

    /**
     * 获取计调汇总信息
     */
    public String getMsgTaskObj(){
        return msgTaskObj;
    }

    public void setMsgTaskObj(String msgTaskObj){
        this.msgTaskObj = msgTaskObj;
    }
}
