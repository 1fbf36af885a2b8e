/*
 * Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry serves. A small object
 * store on the platform's SQLite: one table per entity class (named after the class), one column
 * per instance field of a plain type, and an auto-increment key in the field named "id".
 * Only the calls the app makes are here.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private final SQLiteDatabase db;

    private DbUtils(Context context, String dbName) {
        db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils utils = INSTANCES.get(path);
        if (utils == null || !utils.db.isOpen()) {
            utils = new DbUtils(context.getApplicationContext(), dbName);
            INSTANCES.put(path, utils);
        }
        return utils;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class
                || t == Boolean.class || t == short.class) return "INTEGER";
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) return "REAL";
        return null;
    }

    private void createTableIfNotExist(Class<?> type) {
        // Tables are named by the class's simple name, so two entity classes with the same simple
        // name in different packages share one table here; xUtils 2 names the table after the full
        // class name with dots turned to underscores, unless @Table gives a name.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(f.getName()).append("\" ");
            sql.append("id".equals(f.getName()) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f));
        }
        db.execSQL(sql.append(')').toString());
    }

    /** Inserts the entity and writes the new row's key into its "id" field. */
    public void saveBindingId(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : columns(entity.getClass())) {
                // Only a field named "id" is taken as the key in this stub; xUtils 2 also takes a
                // field named "_id" or one marked @Id.
                if ("id".equals(f.getName())) {
                    idField = f;
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
            long rowId = db.insertOrThrow(entity.getClass().getSimpleName(), null, values);
            if (idField != null) {
                if (idField.getType() == long.class || idField.getType() == Long.class) idField.set(entity, rowId);
                else idField.set(entity, (int) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        List<T> result = new ArrayList<>();
        try {
            // The table is made when it is missing, so a class that was never saved gives an empty
            // list here and null from findFirst; xUtils 2's findAll returns null when the table
            // does not exist.
            createTableIfNotExist(type);
            try (Cursor c = db.query(type.getSimpleName(), null, null, null, null, null, "id")) {
                List<Field> fields = columns(type);
                while (c.moveToNext()) {
                    T entity = type.getDeclaredConstructor().newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        if (i < 0 || c.isNull(i)) continue;
                        Class<?> t = f.getType();
                        if (t == String.class) f.set(entity, c.getString(i));
                        else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
                        else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
                        else if (t == short.class) f.set(entity, c.getShort(i));
                        else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
                        else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
                        else f.set(entity, c.getFloat(i));
                    }
                    result.add(entity);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        List<T> all = findAll(type);
        return all.isEmpty() ? null : all.get(0);
    }

    public void deleteAll(Class<?> type) throws DbException {
        try {
            createTableIfNotExist(type);
            db.delete(type.getSimpleName(), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> type) throws DbException {
        try {
            db.execSQL("DROP TABLE IF EXISTS \"" + type.getSimpleName() + "\"");
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}
