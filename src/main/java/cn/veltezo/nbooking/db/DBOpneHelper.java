/*
 * Creates the plain SQLite database described by DBConstants through one lazily built helper tied
 * to the application context. onCreate issues one CREATE TABLE IF NOT EXISTS per table, each with
 * an autoincrement id as its first column ahead of the data columns, and onUpgrade calls onCreate
 * again. HomeTimeHelper and InformationDetailHelper both use this shared instance.
 */
package cn.veltezo.nbooking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.db.DBConstants.HomeTime;
import cn.veltezo.nbooking.db.DBConstants.InformationDetail;
import cn.veltezo.nbooking.db.DBConstants.InformationHome;
import cn.veltezo.nbooking.db.DBConstants.ListMessage;
import cn.veltezo.nbooking.db.DBConstants.Online_Consultation;
import cn.veltezo.nbooking.db.DBConstants.Table_Names;
import cn.veltezo.nbooking.db.DBConstants.Word_Cn_En;

/**
 * 本地数据库创建表Helper
 *
 */
public class DBOpneHelper extends SQLiteOpenHelper {

    private static DBOpneHelper mInstance;

    /**
     * Built on first call from the application instance, so every helper class that calls this
     * shares one SQLiteOpenHelper and the connection it caches.
     */
    public static DBOpneHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DBOpneHelper(NbookingApp.getInstance());
        }
        return mInstance;
    }

    private DBOpneHelper(Context context) {
        super(context, DBConstants.DB_NAME, null, DBConstants.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id comes first, the data columns start at index 1, which HomeTimeHelper.getTime
        // relies on when it reads column 1.
        db.execSQL("create table IF NOT EXISTS " + Table_Names.LIST_MESSAGE_INFO + "(id"
                + " integer primary key autoincrement," + ListMessage.TIME_MESSAGE + " varchar(20)," + ListMessage.ADDRESS_ID
                + " varchar(20)," + ListMessage.JSON_CONTENT + " varchar(20)" + ")");
        db.execSQL("create table IF NOT EXISTS " + Table_Names.INFORDETIAL_INFO + "(id"
                + " integer primary key autoincrement," + InformationDetail.INFO_ID + " varchar(20)," + InformationDetail.ADDRESSD_ID
                + " varchar(20)," + InformationDetail.INFO_JSON + " varchar(20)" + ")");
        db.execSQL("create table IF NOT EXISTS " + Table_Names.HOME_INFO + "(id"
                + " integer primary key autoincrement," + InformationHome.MITEN_ID + " varchar(20)," + InformationHome.MITEM_TEXT
                + " varchar(20)," + InformationHome.MITEM_TEXT_COUNT + " varchar(20)"
                + ")");
        db.execSQL("create table IF NOT EXISTS " + Table_Names.HOME_TIME + "(id"
                + " integer primary key autoincrement," + HomeTime.HOME_SAVE_TIME + " varchar(20)"
                + ")");
        db.execSQL("create table IF NOT EXISTS " + Table_Names.HOME_TIME + "(id"
                + " integer primary key autoincrement," + HomeTime.HOME_SAVE_TIME + " varchar(20)"
                + ")");
        // SQLite does not enforce declared varchar lengths such as 80, so longer text is stored as
        // given.
        db.execSQL("create table IF NOT EXISTS " + Table_Names.WORD_CN + "(id integer primary key autoincrement,"
                + Word_Cn_En.WORD_NAME + " varchar(80)," + Word_Cn_En.WORD_TEXT + " varchar(80)" + ")");
        db.execSQL("create table IF NOT EXISTS " + Table_Names.WORD_EN + "(id integer primary key autoincrement,"
                + Word_Cn_En.WORD_NAME + " varchar(80)," + Word_Cn_En.WORD_TEXT + " varchar(80)" + ")");
        db.execSQL("create table IF NOT EXISTS " + Table_Names.ONLINE_CONSULTATION +
                "(id integer primary key autoincrement," + Online_Consultation.ROOM_ID + " varchar(20) not null unique,"
                + Online_Consultation.LAST_MESSAGE_ID + " varchar(20) )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement uses IF NOT EXISTS, so re-running onCreate adds only missing tables;
        // existing tables keep their rows and old columns, so a column change is not applied by
        // raising VERSION alone.
        onCreate(db);
    }
}
