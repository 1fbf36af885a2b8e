/*
 * Stand-in for the maker's local-record library (com.aifuns.database), which can't be had: a small
 * store of call records (CallStatuLocalInfo) on the platform's SQLite, in the app's database
 * "aifuns_local.db". save() writes a record over the one with the same call id; values are bound as
 * parameters. Callable from any thread; close() closes the database and the next call opens it
 * again. Only the calls the app makes.
 */
package com.aifuns.database;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.aifuns.database.local.CallStatuLocalInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    private static final String DB_NAME = "aifuns_local.db";
    private static final String TABLE = "CallStatuLocalInfo";
    private static final List<String> COLUMNS = Arrays.asList("oderId", "chatUserName", "callerAiaiNum",
            "callType", "startTime", "updateTime", "startStatus", "endStatus");

    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + "oderId TEXT NOT NULL PRIMARY KEY, chatUserName TEXT, callerAiaiNum TEXT, "
                    + "callType INTEGER, startTime INTEGER, updateTime INTEGER, "
                    + "startStatus INTEGER, endStatus INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static SQLiteDatabase database() {
        if (helper == null) {
            helper = new Helper(application());
        }
        return helper.getWritableDatabase();
    }

    /** The running application; this library is never handed a context. */
    private static Context application() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to open " + DB_NAME + " in", e);
        }
        throw new IllegalStateException("no application to open " + DB_NAME + " in");
    }

    private static void checkType(Class<?> type) {
        if (type != CallStatuLocalInfo.class) {
            throw new IllegalArgumentException("no table for " + type.getName());
        }
    }

    /** Writes the record, replacing the stored one with the same call id. */
    public static synchronized void save(Object entity) {
        checkType(entity.getClass());
        CallStatuLocalInfo info = (CallStatuLocalInfo) entity;
        if (info.getOrderId() == null) {
            Log.w(TAG, "call record without a call id not saved");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("oderId", info.getOrderId());
        values.put("chatUserName", info.getChatUserName());
        values.put("callerAiaiNum", info.getCallerAiaiNum());
        values.put("callType", info.getCallType());
        values.put("startTime", info.getStartTime());
        values.put("updateTime", info.getUpdateTime());
        values.put("startStatus", info.getStartStatus());
        values.put("endStatus", info.getEndStatus());
        database().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the records whose column equals the value; a null value matches nothing. */
    public static synchronized void delete(Class<?> type, String column, String value) {
        checkType(type);
        if (!COLUMNS.contains(column)) {
            throw new IllegalArgumentException("no column " + column + " in " + TABLE);
        }
        if (value == null) {
            return;
        }
        database().delete(TABLE, column + " = ?", new String[]{value});
    }

    /** Up to {@code limit} records, the earliest started first. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> query(Class<T> type, int limit) {
        checkType(type);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database().rawQuery("SELECT oderId, chatUserName, callerAiaiNum, callType, "
                + "startTime, updateTime, startStatus, endStatus FROM " + TABLE
                + " ORDER BY startTime, oderId LIMIT ?", new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                CallStatuLocalInfo info = new CallStatuLocalInfo();
                info.setCallId(cursor.getString(0));
                info.setChatUserName(cursor.getString(1));
                info.setCallerAiaiNum(cursor.getString(2));
                info.setCallType(cursor.getInt(3));
                info.setStartTime(cursor.getLong(4));
                info.setUpdateTime(cursor.getLong(5));
                info.setStartStatus(cursor.getInt(6));
                info.setEndStatus(cursor.getInt(7));
                result.add((T) info);
            }
        }
        return result;
    }

    public static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
