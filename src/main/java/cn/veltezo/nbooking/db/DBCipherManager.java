/*
 * Reads, inserts and updates rows of the encrypted database through one lazily created instance
 * that owns a DBCipherHelper. Every method opens the database with EncryptionData.DB_PWD as its
 * key and runs one statement; all except queryValue close it again before returning. Table and
 * column names are concatenated into the SQL text while data values are bound as parameters, and
 * the gesture-table variants fill in the table and login_name column.
 */
package cn.veltezo.nbooking.db;

import android.content.ContentValues;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.FabricHelper;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 操作本地数据库(加密)
 *
 */
public class DBCipherManager {

    private DBCipherHelper dbHelper;

    private static DBCipherManager mInstance;

    /**
     * The synchronized keyword stops two threads from each building an instance, and with it a
     * separate helper, on first use.
     */
    public static synchronized DBCipherManager getInstance() {
        if (mInstance == null) {
            mInstance = new DBCipherManager();
        }
        return mInstance;
    }

    private DBCipherManager() {
        dbHelper = new DBCipherHelper(NbookingApp.getInstance());
    }

    public void openDb() {
    }

    public void closeDb() {
    }

    /**
     * @param tableName   表名
     * @param columnName  字段名
     * @param columnValue 字段名的值
     */
    public Cursor queryValue(String tableName, String columnName, String columnValue) {
        // The database stays open because the returned cursor reads from it; the caller must close
        // the cursor when finished.
        SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
        Cursor cursor = db.rawQuery("select * from " + tableName +
                " where " + columnName + "=? ", new String[]{columnValue});
        return cursor;
    }

    /**
     *
     * @param keyColumn 键（字段名）
     * @param lName login_name
     * @return 值
     */
    public String qValueByLNameInGTable(String keyColumn, String lName) {
        // Returns keyColumn's value from the first gestures row whose login_name equals lName, or
        // an empty string when lName is null or no row matches, e.g. is_show_gestures for an
        // unknown login gives an empty string.
        String res = "";
        if (lName != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
            Cursor cursor = db.rawQuery("select " + keyColumn +
                            " from " + EncryptionData.TABLE_NAME_GESTURES + " where " + EncryptionData.LOGIN_NAME + "=? "
                    , new String[]{lName});

            if (cursor != null && cursor.moveToNext()) {
                res = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }
        return res;
    }

    /**
     * @param tableName   表名
     * @param columnName  字段名
     */
    public void insertData(String tableName, String columnName, String dataValue) {
        // Builds a one-column row; because login_name is NOT NULL in the gestures table, rows for
        // that table go through insertDataInGTTable instead.
        SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
        ContentValues cv = new ContentValues();
        cv.put(columnName, dataValue);
        db.insert(tableName, null, cv);
        db.close();
    }

    public void insertDataBySQL(String tableName, String columnName, String dataValue) {
        SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
        // Same row as insertData, but execSQL throws if the statement fails.
        db.execSQL("insert into " + tableName + " (" + columnName + ") values (?)",
                new Object[]{dataValue});
        db.close();
    }

    public void insertDataInGTTable(String columnName, String dataValue, String loginname) {
        SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
        // Binds dataValue and loginname in that order to the named column and login_name, which
        // satisfies the table's NOT NULL rule.
        db.execSQL("insert into " + EncryptionData.TABLE_NAME_GESTURES + " (" + columnName
                        + "," + EncryptionData.LOGIN_NAME + ")" + " " +
                        "values (?,?)",
                new Object[]{dataValue, loginname});
        db.close();
    }

    public void insertLineDataInGesturesTable(String isShow, String pwd, String pwdErrorNum,
                                              String isShowView, String loginName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
        // Values are matched to columns by position; the leading null lets the autoincrement id
        // assign the next key.
        db.execSQL("insert into " + EncryptionData.TABLE_NAME_GESTURES + " values (?,?,?,?,?,?)",
                new Object[]{null, isShow, pwd, pwdErrorNum,
                        isShowView, loginName});
        db.close();

    }

    /**
     * @param tableName   表名
     * @param columnName  要修改的字段名
     * @param dataValue   要修改的字段名的值
     * @param keyColumn   键（字段名）
     * @param columnValue 字段名的值
     */
    public void updateValue(String tableName, String columnName, String dataValue,
                            String keyColumn, String columnValue) {
        SQLiteDatabase db = null;
        try {

            // Any exception is caught, logged through FabricHelper and printed rather than thrown,
            // and the database is closed on both paths.
            db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
            ContentValues cv = new ContentValues();
            cv.put(columnName, dataValue);
            String where = keyColumn + "=? ";
            String[] whereValue = {columnValue};
            db.update(tableName, cv, where, whereValue);
            db.close();
        } catch (Exception e) {
            if (db != null) {
                db.close();
            }
            FabricHelper.logException(e);
            e.printStackTrace();
        }
    }
    /**
     * @param columnName 要修改的字段名
     * @param dataValue  要修改的字段名的值
     * @param lName      login_name
     */
    public void updateValueInGTable(String columnName, String dataValue, String lName) {
       // Sets one column on every gestures row of that login name, using updateValue's logged,
       // non-throwing path.
       updateValue(EncryptionData.TABLE_NAME_GESTURES,columnName,dataValue
               ,EncryptionData.LOGIN_NAME,lName);
    }

    public void updateValueBySQL(String tableName, String columnName, String dataValue,
                                 String keyColumn, String columnValue) {
        // Same update as updateValue, but errors propagate to the caller instead of being logged.
        SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
        db.execSQL("update " + tableName + " set " + columnName + "=? where " + keyColumn + "=?",
                new Object[]{dataValue, columnValue});
        db.close();
    }

    public void execSQL(String sql) {
        SQLiteDatabase db = dbHelper.getWritableDatabase(EncryptionData.DB_PWD);
        db.execSQL(sql);
        db.close();
    }
}
