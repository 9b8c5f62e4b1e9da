/*
 * Maps the message list response: the top level extends ProduceInfo and adds a data field, whose
 * nested DataBean carries the messages and a total.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表接口Json解析
 */
public class NoticeListPack extends ProduceInfo {
    private static final long serialVersionUID = 1L;

    /**
     * data is null until set, so readers must check it before reading its list or total.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** 消息列表的一页 */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<NoticeDetail> messageList;
        /**
         * total is an int that reads 0 until set, and it is separate from messageList's size.
         */
        private int total;

        public ArrayList<NoticeDetail> getMessageList() {
            return messageList;
        }

        public void setMessageList(ArrayList<NoticeDetail> messageList) {
            this.messageList = messageList;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
