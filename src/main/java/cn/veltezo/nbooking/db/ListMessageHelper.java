/*
 * Stores one record per address in the list_message table: a time, an address id and a JSON
 * string. save is an upsert. It looks up the address through getMessageListData, then inserts a
 * new row or calls update. Lookups return only the first match and never null.
 */
package cn.veltezo.nbooking.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.veltezo.nbooking.model.db.ListMessage;

public class ListMessageHelper {
	private static DBOpneHelper dbHelper = DBOpneHelper.getInstance();

	/**
	 * 保存一站式服务语音数据
	 */
	public static void save(ListMessage listMesage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] selectionArgs = { listMesage.getAddressId() };
		ListMessage getList = getMessageListData(selectionArgs);
		// A missing row and a stored row with empty JSON both lead to an insert. Only a non-empty
		// stored JSON leads to an update.
		if (TextUtils.isEmpty(getList.getJsonContent())) {
			ContentValues values = new ContentValues();
			values.put("time_message", listMesage.getTimeMessage());
			values.put("address_id", listMesage.getAddressId());
			values.put("json_content", listMesage.getJsonContent());
			db.insert("list_message", null, values);
		} else {
			update(listMesage, listMesage.getAddressId());
		}
	}

	/**
	 * 删除一站式服务语音数据
	 */
	public static void detel(String timeMessage, String addressId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes only rows that match both the time and the address.
		db.delete("list_message", "time_message=? and address_id=?", new String[] { timeMessage, addressId });
	}

	public static void detel(String addressId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("list_message", "address_id=?", new String[] { addressId });
	}

	/**
	 * 更新一站式服务语音数据
	 */
	public static void update(ListMessage listMessage, String address_ids) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("time_message", listMessage.getTimeMessage());
		values.put("address_id", listMessage.getAddressId());
		values.put("json_content", listMessage.getJsonContent());
		// Rows are matched by the address passed in. The stored address_id is then replaced by the
		// one in listMessage.
		db.update("list_message", values, "address_id=?", new String[] { address_ids });
	}

	/**
	 * 查询一站式服务语音数据
	 */
	public static ListMessage getMessageListData(String... selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ListMessage msg = new ListMessage();
		// The filter uses LIKE, so '%' or '_' in the argument act as wildcards. Without them it
		// matches the exact text, ignoring ASCII case under SQLite's default.
		Cursor cursor = db.query("list_message", new String[] { "time_message", "address_id", "json_content" },
				"address_id like ?", selectionArgs, null, null, null);
		if (cursor.moveToFirst()) {
			msg.setTimeMessage(cursor.getString(cursor.getColumnIndex("time_message")));
			msg.setAddressId(cursor.getString(cursor.getColumnIndex("address_id")));
			msg.setJsonContent(cursor.getString(cursor.getColumnIndex("json_content")));
		}
		cursor.close();
		// If no row matches, the returned object has all three fields null.
		return msg;
	}

}
