/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (its native library loads on Android
 * only). It hands every call on to Android's own android.database.sqlite.SQLiteDatabase; the password
 * is not used and the file is not encrypted.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Nothing to load: Android's SQLite is already there. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlainCursor(db.rawQuery(sql, selectionArgs));
    }

    public void close() {
        db.close();
    }

    private static class PlainCursor extends CursorWrapper implements Cursor {
        PlainCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
