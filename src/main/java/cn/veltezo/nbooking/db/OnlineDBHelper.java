/*
 * Opens the nbapp_online.db database at version 4 and creates the online_consultation table, which
 * maps a unique room id to the last message id.
 */
package cn.veltezo.nbooking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作
 */
public class OnlineDBHelper extends SQLiteOpenHelper {
	private static final int DBVERSION = 4;
	
	public OnlineDBHelper(Context context) {
		super(context, "nbapp_online.db", null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_create_history = "create table IF NOT EXISTS online_consultation(id integer primary key autoincrement," +
                                 	"room_id varchar(20) not null unique,last_message_id varchar(20) )";
		db.execSQL(sql_create_history);


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because the create statement uses IF NOT EXISTS, an existing table keeps its columns and
		// rows after an upgrade.
		onCreate(db);
	}

}
