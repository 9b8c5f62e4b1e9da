/*
 * Inserts and updates word_name and word_text pairs in the word_cn table, using the shared
 * DBOpneHelper instance.
 */
package cn.veltezo.nbooking.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.veltezo.nbooking.utils.FabricHelper;

public class WordCnHelper {
	private static DBOpneHelper dbHelper = DBOpneHelper.getInstance();
	
	public static void saveValue(String word_name,String word_text){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("word_name", word_name);
		values.put("word_text", word_text);
		// No uniqueness is enforced here, so calling this again with the same name can add another
		// row.
		db.insert("word_cn", null, values);
	}
	
   public static void updateValue(String text,String wordName){
	  try {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("word_name", wordName);
        values.put("word_text", text);
        // Rewrites the text of every row with this name. If no such row exists, nothing is
        // inserted, so saveValue must have stored it first.
        db.update("word_cn", values, "word_name=? ", new String[]{wordName});  
      } catch (Exception e) {
    	  FabricHelper.logException(e);
		e.printStackTrace();
	}
      	
   }



}
