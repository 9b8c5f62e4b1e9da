/*
 * Saves, deletes, updates and reads cached information-detail rows in the infordetail_info table,
 * each identified by its pair of info id and address id. The write methods take the pair as
 * (infoId, addressId), but getInfoDetail binds its arguments as address id first, then info id.
 * Nothing enforces uniqueness of the pair, so save can add duplicates.
 */
package cn.veltezo.nbooking.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.veltezo.nbooking.db.DBConstants.Table_Names;
import cn.veltezo.nbooking.model.db.InformationDetail;

/**
 * 咨询信息详情操作数据库的帮助类
 *
 */
public class InformationDetailHelper {

    private static DBOpneHelper dbHelper = DBOpneHelper.getInstance();

    /**
     * Inserts unconditionally; saving the same info id and address id twice leaves two rows, which
     * update and detel then act on together.
     */
    public static void save(InformationDetail informationDetial) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.InformationDetail.INFO_ID, informationDetial.getInfoId());
        cv.put(DBConstants.InformationDetail.INFO_JSON, informationDetial.getInfoJson());
        cv.put(DBConstants.InformationDetail.ADDRESSD_ID, informationDetial.getAddressId());
        db.insert(Table_Names.INFORDETIAL_INFO, null, cv);
    }

    /**
     * infoId is matched against info_id; a row is deleted only if both values match.
     */
    public static void detel(String infoId, String addressId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(Table_Names.INFORDETIAL_INFO, DBConstants.InformationDetail.INFO_ID + "=? and " + DBConstants.InformationDetail.ADDRESSD_ID +
                        "=?",
                new String[]{infoId, addressId});
    }

    /**
     * Rows are matched on the old info_id/address_id (infoId, addressId). They are then overwritten
     * with the object's values, so the keys themselves can change.
     */
    public static void update(InformationDetail informationDetial, String infoId, String addressId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBConstants.InformationDetail.INFO_ID, informationDetial.getInfoId());
        cv.put(DBConstants.InformationDetail.INFO_JSON, informationDetial.getInfoJson());
        cv.put(DBConstants.InformationDetail.ADDRESSD_ID, informationDetial.getAddressId());
        db.update(Table_Names.INFORDETIAL_INFO, cv, DBConstants.InformationDetail.INFO_ID + "=? and " + DBConstants.InformationDetail.ADDRESSD_ID + "=?",
                new String[]{infoId, addressId});
    }

    /**
     * Callers must pass exactly two arguments, address id first: getInfoDetail("A1", "I9") finds
     * the row saved with infoId I9 and addressId A1.
     */
    public static InformationDetail getInfoDetail(String... selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        InformationDetail informationDetial = new InformationDetail();
        Cursor mCursor = db.query(Table_Names.INFORDETIAL_INFO, new String[]{DBConstants.InformationDetail.INFO_ID, DBConstants.InformationDetail
                        .INFO_JSON,
                DBConstants.InformationDetail.ADDRESSD_ID,}, DBConstants.InformationDetail.ADDRESSD_ID + "=? and " + DBConstants.InformationDetail.INFO_ID + "=?",
                selectionArgs,
                null, null, null, null);

        // Only the first matching row is read; with no match the returned object is the freshly
        // constructed one, never null, holding whatever defaults InformationDetail sets.
        if (mCursor.moveToFirst()) {
            informationDetial.setInfoId(mCursor.getString(mCursor.getColumnIndex(DBConstants.InformationDetail.INFO_ID)));
            informationDetial.setInfoJson(mCursor.getString(mCursor.getColumnIndex(DBConstants.InformationDetail.INFO_JSON)));
            informationDetial.setAddressId(mCursor.getString(mCursor.getColumnIndex(DBConstants.InformationDetail.ADDRESSD_ID)));
        }
        // The cursor is closed, but the database is left open for the shared helper to reuse.
        mCursor.close();
        return informationDetial;
    }

}
