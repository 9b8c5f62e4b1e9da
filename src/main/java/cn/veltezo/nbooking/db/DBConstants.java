/*
 * Names for the plain local databases and for their tables and columns, grouped as nested
 * interfaces so that each table's column names sit under one type. DB_NAME and VERSION are what
 * DBOpneHelper opens and upgrades with, and the table and column constants are concatenated into
 * SQL by DBOpneHelper and the helper classes.
 */
package cn.veltezo.nbooking.db;

/**
 * 本地数据库常量接口
 *
 */
public interface DBConstants {
    public static final String DB_NAME = "nbapp.db";
    public static final String DB_NAME_ONLINE = "nbapp_online.db";
    public static final String XMPP_DB_NAME = "xmpp.db";
    /**
     * DBOpneHelper passes this as the schema version; raising it makes the next open call
     * onUpgrade, which re-runs onCreate.
     */
    public static final int VERSION = 4;
    public static final int XMPP_DB_VERSION = 1;

    public interface Table_Names {
        public static final String LIST_MESSAGE_INFO = "list_message";
        public static final String INFORDETIAL_INFO = "infordetail_info";
        public static final String HOME_INFO = "home_info";
        public static final String ONLINE_CONSULTATION = "online_consultation";
        public static final String HOME_TIME = "home_time";
        /**
         * The WORD_CN and WORD_EN tables share the column names in Word_Cn_En, so one set of names
         * serves both languages.
         */
        public static final String WORD_CN = "word_cn";
        public static final String WORD_EN = "word_en";
    }

    public interface ListMessage {
        public static final String ID = "_id";
        public static final String TIME_MESSAGE = "time_message";
        public static final String ADDRESS_ID = "address_id";
        public static final String JSON_CONTENT = "json_content";
    }

    public interface InformationDetail {
        public static final String ID = "_id";
        public static final String INFO_ID = "info_id";
        public static final String ADDRESSD_ID = "address_id";
        public static final String INFO_JSON = "info_json";
    }

    public interface InformationHome {
        public static final String ID = "_id";
        public static final String MITEN_ID = "mitem_id";
        public static final String MITEM_TEXT = "mitem_text";
        public static final String MITEM_TEXT_COUNT = "mitem_text_count";
    }

    public interface HomeTime {
        public static final String HOME_SAVE_TIME = "home_save_time";
    }

    public interface Word_Cn_En {
        public static final String WORD_NAME = "word_name";
        public static final String WORD_TEXT = "word_text";
    }

    public interface Online_Consultation {
        /**
         * room_id is created NOT NULL and UNIQUE, so inserting a second row for the same room
         * fails.
         */
        public static final String ROOM_ID = "room_id";
        public static final String LAST_MESSAGE_ID = "last_message_id";
    }
}
