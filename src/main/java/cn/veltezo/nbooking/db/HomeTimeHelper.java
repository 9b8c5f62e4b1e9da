/*
 * Keeps a time string in the home_time table through the shared DBOpneHelper: saveTime adds a row,
 * updateTime overwrites every row and getTime reads the last one.
 */
package cn.veltezo.nbooking.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.veltezo.nbooking.db.DBConstants.HomeTime;
import cn.veltezo.nbooking.db.DBConstants.Table_Names;
import cn.veltezo.nbooking.utils.FabricHelper;

/**
 * homeTime操作数据库的帮助类
 *
 */
public class HomeTimeHelper {

    private static DBOpneHelper dbHelper = DBOpneHelper.getInstance();

    /**
     * 保存时间数据到数据库
     */
    public static void saveTime(String time) {
        // Each call adds a new row, so repeated saves accumulate rows; updateTime is the call that
        // changes an existing value.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(HomeTime.HOME_SAVE_TIME, time);
        db.insert(Table_Names.HOME_TIME, null, cv);
    }

    /**
     * 获取数据库时间数据
     */
    public static String getTime() {
        String time = "";
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor mCursor = db.rawQuery(" select * from " + Table_Names.HOME_TIME, null);
            while (mCursor.moveToNext()) {
                // Column 1 is home_save_time because id is column 0; with rows "a" then "b" the
                // loop ends holding "b", and with no rows the empty string is returned.
                time = mCursor.getString(1);
            }
            mCursor.close();
            db.close();
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }
        return time;

    }

    /**
     * 更新
     */
    public static void updateTime(String time) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // With no WHERE clause every row gets the time, and on an empty table nothing is
            // written, so saveTime must run first.
            db.execSQL("update " + Table_Names.HOME_TIME + " set " + HomeTime.HOME_SAVE_TIME + " = ?", new Object[]{time});
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        }

    }
}
