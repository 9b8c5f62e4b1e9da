package cn.veltezo.nbooking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;

import cn.veltezo.nbooking.constant.AppConfig;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.utils.FabricHelper;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton for xmpp.db, which holds t_room and t_message. t_room rows are keyed by room and by
 * the logged-in user's name.
 */
public class XmppDBHelper extends SQLiteOpenHelper {
    private static XmppDBHelper mDBHelper;
    private Context mContext;

    private XmppDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private XmppDBHelper(Context context) {
        // This constructor stores the context after super so that the login name can be looked up
        // later.
        this(context, "xmpp.db", null, DBConstants.XMPP_DB_VERSION);
        this.mContext = context;
    }

    public static XmppDBHelper getInstance(Context context) {
        if (mDBHelper == null) {
            // The application context is kept, so the singleton holds no Activity.
            mDBHelper = new XmppDBHelper(context.getApplicationContext());
        }
        return mDBHelper;
    }

    private void createAllTables(SQLiteDatabase db) {
        // The composite key lets several login names each keep their own row for the same room.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_room (room_id INTEGER default -1, user_name VARCHAR, room_type INTEGER default 0, " +
                "" +
                "order_name VARCHAR, " +
                "order_id VARCHAR, latest_msg_content VARCHAR, latest_msg_time VARCHAR, latest_msg_sender VARCHAR, unread_count " +
                "INTEGER default 0, PRIMARY KEY(room_id, user_name));");
        // message_id is the primary key, so re-saving a known message is skipped by "insert or
        // ignore".
        db.execSQL("CREATE TABLE IF NOT EXISTS t_message " +
                "(message_id INTEGER PRIMARY KEY default 0 NOT NULL, room_id INTEGER default 0, " +
                "message_content VARCHAR, message_type INTEGER default 1, message_send_time VARCHAR, message_sender_name VARCHAR, " +
                "message_sender_type INTEGER default 1, read INTEGER default 0, status INTEGER default 0, " +
                "message_view_type INTEGER default -1);");
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS t_room");
        db.execSQL("DROP TABLE IF EXISTS t_message");
    }

    public void saveMucMessages(List<MucMessageBean> messages, int read, int status) {
        // A null or empty list changes neither table.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        SQLiteStatement statement = null;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db == null) {
                return;
            }
            db.beginTransaction();
            // The ten placeholders follow t_message's column order: id, room, content, type, time,
            // sender, sender type, read, status, view type.
            statement = db.compileStatement("insert or ignore into t_message values(?,?,?,?,?,?,?,?,?,?)");
            for (MucMessageBean msg : messages) {
                // The read value is written onto each caller's bean before binding.
                msg.setRead(read);
                execSaveMucMsgStatement(statement, msg, status);
            }
            // The batch is committed only if every row was bound and inserted without an
            // exception.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
        // The room row is updated from the first element of the list, so callers must put the
        // latest message first.
        MucMessageBean latestMessage = messages.get(0);
        latestMessage.setRead(read);
        updateMsgToRoom(latestMessage);
    }

    // update the room entry with a single message
    private void updateMsgToRoom(MucMessageBean latestMessage) {
        List<MucMessageBean> msgs = new ArrayList<MucMessageBean>();
        msgs.add(latestMessage);
        updateMsgsToRoom(latestMessage.getRoomID(), msgs);
    }

    // update the room entry of the logged-in user by roomId
    private void updateMsgsToRoom(Integer roomId, List<MucMessageBean> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        if (db == null)
            return;
        Cursor c = null;
        try {
            c = db.rawQuery("select * from t_room where room_id=? and user_name=?", new String[] {"" + roomId, SharedPreferencesHelper
                    .getLoginName((mContext))});
            // Only an existing room row is updated. No room row is created here.
            if (c.moveToNext()) {// 存在则更新
                int noReadCount = 0;
                for (MucMessageBean message : messages) {
                    if (message.getRead() == AppConfig.MSG_UNREAD)
                        noReadCount++;
                }
                // This is the last element of the list. When called from updateMsgToRoom, the list
                // has exactly one element.
                MucMessageBean latestMessage = messages.get(messages.size() - 1);
                ContentValues values = new ContentValues();
                values.put("latest_msg_content", JSON.toJSONString(latestMessage.getContent()));
                values.put("latest_msg_time", latestMessage.getCreationDate());
                values.put("latest_msg_sender", latestMessage.getUsername());
                if (noReadCount > 0) {
                    // For example, a stored count of 3 plus two counted messages gives 5. With
                    // none counted, unread_count is left unchanged.
                    int noRead = c.getInt(c.getColumnIndex("unread_count")) + noReadCount;
                    values.put("unread_count", noRead);
                }
                // The login name is looked up again here, so it must not change between the query
                // and the update.
                db.update("t_room", values, "room_id=? and user_name=?", new String[] {"" + roomId, SharedPreferencesHelper
                        .getLoginName((mContext))});
            }
        } catch (Exception e) {
            FabricHelper.logException(e);
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void execSaveMucMsgStatement(SQLiteStatement statement, MucMessageBean msg, int status) {
        if (statement == null || msg == null) {
            return;
        }
        statement.bindLong(1, msg.getId());
        statement.bindLong(2, msg.getRoomID());
        statement.bindString(3, JSON.toJSONString(msg.getContent()));
        statement.bindLong(4, msg.getContentType());
        statement.bindString(5, msg.getCreationDate());
        statement.bindString(6, msg.getUsername());
        statement.bindLong(7, msg.getUserType());
        statement.bindLong(8, msg.getRead());
        statement.bindLong(9, status);
        statement.bindLong(10, getMessageViewType(msg));
        statement.executeInsert();
    }

    private long getMessageViewType(MucMessageBean message) {
        boolean isMainUser = (message.getUsername().equals(SharedPreferencesHelper.getLoginName(mContext)));
        // Content types 0, 1 and 2 map to view types 2, 4 and 6. Any other type gets -1, the same
        // as the column default.
        switch (message.getContentType()) {
            case AppConfig.MSG_CONTENT_TYPE_TEXT:
                return 2;
            case AppConfig.MSG_CONTENT_TYPE_PICTURE:
                return 4;
            case 2:
                return 6;
            default:
                return -1;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables, so all stored rooms and messages are lost.
        dropAllTables(db);
        onCreate(db);
    }
}
