/*
 * Constants for the SQLCipher database: its file name, the key passed to getWritableDatabase, its
 * schema version, and the gestures table with the column names used by DBCipherHelper and
 * DBCipherManager.
 */
package cn.veltezo.nbooking.db;

/**
 * 此类是为了保存加密数据的表和字段常量
 */
public class EncryptionData {
    public static final String DB_NAME = "nbapp_1.db";
    public static final String DB_PWD = "<DB_PASSWORD>";
    public static final int DB_VERSION = 1;
    public static final String ID = "id";
    public static final String TABLE_NAME_GESTURES = "gestures_pwd";
    //手势密码字段
    public static final String IS_SHOW_GESTURES = "is_show_gestures";
    public static final String GESTURES_PWD_VALUE = "gestures_pwd";
    public static final String GESTURES_PWD_ERROR_NUM = "gestures_pwd_error_num";
    public static final String IS_SHOW_GESURSTVIEW = "is_show_gestures_view";
    public static final String LOGIN_NAME = "login_name";
}
