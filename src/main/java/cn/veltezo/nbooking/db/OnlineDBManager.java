/*
 * Process-wide singleton that records the last message id for each room in online_consultation.
 * openDB must run before any query, insert or update, because those methods use the db field it
 * sets. colseDB closes that handle and clears the singleton, so the next getInstance builds a
 * fresh manager.
 */
package cn.veltezo.nbooking.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.FabricHelper;

public class OnlineDBManager {
	private static OnlineDBManager mOnlineDBManager;
	private OnlineDBHelper dbHelper;
	private SQLiteDatabase db;

	private OnlineDBManager() {
		dbHelper = new OnlineDBHelper(NbookingApp.getInstance());
	}

	public static synchronized OnlineDBManager getInstance() {
		if (mOnlineDBManager == null) {
			mOnlineDBManager = new OnlineDBManager();
		}
		return mOnlineDBManager;
	}

	public void openDB() {
		db = dbHelper.getWritableDatabase();
	}

	public Boolean roomIdIsExist(String room_id) {
		Cursor cursor = queryByRoomId(room_id);
		try {
			while (cursor.moveToNext()) {
				// With "select *", column 1 is room_id. Any matching row with a non-null room id
				// gives true.
				if (cursor.getString(1) != null) {
					return true;
				}
			}
			return false;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 
	 * 带条件查询
	 * 
	 * @param roomId
	 *            查询条件
	 * 
	 * @return Cursor
	 */

	public Cursor queryByRoomId(String roomId) {
		String sql = "select * from online_consultation where room_id=?";
		// The caller owns the returned cursor and must close it. roomIdIsExist does this in its
		// finally block.
		Cursor cursor = db.rawQuery(sql, new String[] { roomId });
		return cursor;
	}

	// 保存数据
	public void saveValue(String roomId, String lastMessageId) {
		try {
			ContentValues values = new ContentValues();
			values.put("room_id", roomId);
			values.put("last_message_id", lastMessageId);
			// room_id is unique, so inserting an existing room fails. SQLiteDatabase.insert logs
			// that failure and returns -1 instead of throwing.
			db.insert("online_consultation", null, values);
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}

	//更新数据
	public void updateValue(String lastMessageId, String roomID) {
		try {
			ContentValues values = new ContentValues();
			values.put("last_message_id", lastMessageId);
			String[] args = { roomID };
			// Only last_message_id changes. If the room has no row, nothing is written.
			db.update("online_consultation", values, "room_id=? ", args);
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}

	public void colseDB() {
		db.close();
		// Clearing the singleton makes the next getInstance create a new helper, which then needs
		// openDB again.
		mOnlineDBManager = null;
	}

}
