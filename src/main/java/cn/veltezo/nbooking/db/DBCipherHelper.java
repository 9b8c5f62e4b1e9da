/*
 * Opens and creates the SQLCipher-encrypted database named in EncryptionData, whose single table
 * keeps gesture-password settings per login name. The constructor hands the name and version to
 * SQLiteOpenHelper and loads the native SQLCipher libraries, which must be in place before
 * DBCipherManager opens the database with its key.
 */
package cn.veltezo.nbooking.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBCipherHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    public DBCipherHelper(Context context) {
        super(context, EncryptionData.DB_NAME, null, EncryptionData.DB_VERSION);
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    /**
     * DBCipherManager.insertLineDataInGesturesTable inserts by position with id first and
     * login_name last, so reordering these columns would shift its values into the wrong fields.
     */
    private void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + EncryptionData.TABLE_NAME_GESTURES
                + "( "+EncryptionData.ID+" integer primary key autoincrement ," +
                EncryptionData.IS_SHOW_GESTURES + " varchar(20)," +
                EncryptionData.GESTURES_PWD_VALUE + " varchar(33)," +
                EncryptionData.GESTURES_PWD_ERROR_NUM + " char(1)," +
                EncryptionData.IS_SHOW_GESURSTVIEW + " char(1)," +
                 EncryptionData.LOGIN_NAME + " varchar(10) NOT NULL"+
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
