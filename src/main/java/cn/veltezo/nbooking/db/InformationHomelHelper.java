/*
 * Static helpers that store, list, update and delete menu item rows (id, text, text count) in the
 * home_info table, using the shared DBOpneHelper instance. Each call opens the writable database
 * itself. Every method except saveValue catches exceptions, reports them through FabricHelper and
 * returns normally.
 */
package cn.veltezo.nbooking.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.veltezo.nbooking.model.MenuItem;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.LogUtils;

import java.util.ArrayList;

public class InformationHomelHelper {
	private static DBOpneHelper dbHelper = DBOpneHelper.getInstance();
	
	//保存常见问题的单条问题
	public static void saveValue(MenuItem info){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mitem_id", info.getItemId());
		values.put("mitem_text", info.getItemText());
		values.put("mitem_text_count", info.getItemTextCount());
		// SQLiteDatabase.insert reports a failed insert by returning -1, and that value is ignored
		// here.
		db.insert("home_info", null, values);
	}
	
	//删除全部数据
	public static void detelAllValue(){
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// A null where clause matches every row, so the table is emptied.
			db.delete("home_info", null, null);
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}
	
	//查询所有常见问题的问题
	public static ArrayList<MenuItem> getAllValue(){
		ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "select * from home_info";
			// Because of "select *", the reads below depend on the table's column order.
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				MenuItem menuItem = new MenuItem();
				// Columns are read by position from 1 to 3, so column 0 is skipped and the next
				// three must hold id, text and count in that order.
				menuItem.setItemId(cursor.getString(1));
				menuItem.setItemText(cursor.getString(2));
				menuItem.setItemTextCount(cursor.getString(3));
				LogUtils.e("item", menuItem.getItemText());
				menuItems.add(menuItem);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
		
		// Returns an empty list when the table has no rows or the query fails. If reading fails
		// partway, it returns the items read so far.
		return menuItems;
		
	}
	
	//删除一条常见问题数据
	public static void deteleValue(String mItemId){
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Removes every row with this id. If no row matches, nothing changes.
			db.delete("home_info", "mitem_id=?", new String[]{mItemId});
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}
	
	//更新一条常见问题的问题
	public static void updateValue(MenuItem info,String mItemText){
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("mitem_id", info.getItemId());
			values.put("mitem_text", info.getItemText());
			values.put("mitem_text_count", info.getItemTextCount());
			// Rows are matched by their old text, so every row with that text is rewritten,
			// including its id.
			db.update("home_info", values, "mitem_text=? ", new String[]{mItemText});
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}
	/**
	 * 根据Id更新一条常见问题的问题
	 * @param info
	 * @param mItemId
	 */
	public static void updateValueById(MenuItem info,String mItemId){
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("mitem_id", info.getItemId());
			values.put("mitem_text", info.getItemText());
			values.put("mitem_text_count", info.getItemTextCount());
			// Every row with the given id gets all three fields from info, so the id itself can
			// change here.
			db.update("home_info", values, "mitem_id=? ", new String[]{mItemId});
		} catch (Exception e) {
			FabricHelper.logException(e);
			e.printStackTrace();
		}
	}
}
