/*
 * Maps plain objects to rows of one app-private database. Both public methods call checkTable
 * first, which creates a class's table once per instance and remembers it. columnFields drives
 * everything: the table's columns, the values saved and the fields filled on reading. The public
 * methods are synchronized, which also guards the checkedTables cache.
 */
package cn.veltezo.nbooking.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.veltezo.nbooking.fragment.annotation.sqlite.Id;
import cn.veltezo.nbooking.fragment.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small ORM over SQLite. A class maps to the table named by its @Table (else its simple name),
 * each field to a column of the same name. The @Id field (else the field named id) is the
 * auto-increment primary key. Supported field types: Integer/int, Long/long, String and Date
 * (kept as epoch millis); fields of other types are not stored. A table is created on first use.
 */
public class FinalDb {
    private static final String DB_NAME = "final.db";
    private static FinalDb instance;

    /**
     * One connection, opened when the instance is created and shared by every call.
     */
    private final SQLiteDatabase db;
    /**
     * Tables already created through this instance. Because CREATE TABLE IF NOT EXISTS leaves an
     * existing table untouched, a class that gains fields later keeps its old columns.
     */
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context) {
        if (instance == null) {
            // The application context is kept, so the single instance never holds on to an
            // activity.
            instance = new FinalDb(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Inserts entity as a new row; a null id (stored as NULL) gets the next auto-increment value.
     */
    public synchronized void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field idField = idField(clazz);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(clazz)) {
                Object value = field.get(entity);
                String column = columnName(field);
                // A primitive id of 0 counts as unset and becomes NULL, so SQLite assigns the next
                // id, just as for a null Integer id. Any other id is inserted as given.
                if (value == null || (field.equals(idField) && field.getType().isPrimitive()
                        && ((Number) value).longValue() == 0)) {
                    values.putNull(column);
                } else if (value instanceof Date) {
                    // A Date becomes epoch millis, which findAllByWhere turns back into a Date.
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else {
                    // Given columnFields, only String values reach this branch.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // The new row id returned by insert is not written back into the entity.
        db.insert(tableName(clazz), null, values);
    }

    /**
     * Rows matching strWhere (an SQL condition over the column names), as new instances.
     */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        // strWhere is placed verbatim after WHERE, so it must be a complete condition; to fetch
        // every row, pass one such as 1=1.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(clazz) + " WHERE " + strWhere, null);
        try {
            while (cursor.moveToNext()) {
                // The class needs a no-arg constructor that newInstance can call. Failures here
                // are rethrown as RuntimeException.
                T entity = clazz.newInstance();
                for (Field field : columnFields(clazz)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    // A missing or NULL column leaves the field at its default: null for a wrapper
                    // type, 0 for a primitive.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    // The type checks mirror columnFields, so anything not numeric or Date is a
                    // String.
                    if (type == Integer.class || type == int.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == Long.class || type == long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == Date.class) {
                        field.set(entity, new Date(cursor.getLong(index)));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            // The cursor is closed even when reflection throws.
            cursor.close();
        }
        return list;
    }

    private void checkTable(Class<?> clazz) {
        String table = tableName(clazz);
        if (checkedTables.contains(table)) {
            return;
        }
        Field idField = idField(clazz);
        // Example: a class with Integer id, String name and Date time gives CREATE TABLE IF NOT
        // EXISTS T (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (")
                .append(columnName(idField)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(clazz)) {
            // The id column was already declared above, so it is skipped here.
            if (!field.equals(idField)) {
                Class<?> type = field.getType();
                sql.append(", ").append(columnName(field)).append(type == String.class ? " TEXT" : " INTEGER");
            }
        }
        db.execSQL(sql.append(")").toString());
        checkedTables.add(table);
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getSimpleName();
    }

    private static String columnName(Field field) {
        Id id = field.getAnnotation(Id.class);
        // A custom column name comes only from @Id, so it can apply only to the id field; every
        // other field uses its own name.
        return id != null && id.column().length() > 0 ? id.column() : field.getName();
    }

    private static Field idField(Class<?> clazz) {
        Field named = null;
        for (Field field : columnFields(clazz)) {
            // An @Id field wins as soon as it is found, even if a field named id came earlier.
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            if ("id".equals(field.getName())) {
                named = field;
            }
        }
        return named;
    }

    /**
     * The stored fields, made accessible: instance fields of the supported types.
     */
    private static List<Field> columnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Only the class's own declared fields are scanned, so inherited fields are neither stored
        // nor read.
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            Class<?> type = field.getType();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                    || type == String.class || type == Date.class) {
                // Lets private fields be read and set by save and findAllByWhere.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
