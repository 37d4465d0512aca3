package com.milavan.sdk.cnhybrid.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.sdk.cnhybrid.model.DBStorageContract.DBStorageEntry;
import com.milavan.sdk.cnhybrid.model.DBStorageContract.DBStorageModel;

/**
 * The key-value "storage" table the hybrid pages cache responses in: one row per key and user,
 * each with the time of its data.
 */
public class DBStorageUtil extends SQLiteOpenHelper {

    private static final String DB_NAME = "cn_hybrid_storage.db";
    private static volatile DBStorageUtil sInstance;

    private DBStorageUtil(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static DBStorageUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DBStorageUtil.class) {
                if (sInstance == null) {
                    sInstance = new DBStorageUtil(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DBStorageEntry.TABLE_NAME + " ("
                + DBStorageEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DBStorageEntry.COLUMN_NAME_KEY + " TEXT, "
                + DBStorageEntry.COLUMN_NAME_VALUE + " TEXT, "
                + DBStorageEntry.COLUMN_NAME_USER_ID + " TEXT, "
                + DBStorageEntry.COLUMN_NAME_TIME + " INTEGER, "
                + "UNIQUE(" + DBStorageEntry.COLUMN_NAME_KEY + ", " + DBStorageEntry.COLUMN_NAME_USER_ID + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The user's row for the key, or null. */
    public synchronized DBStorageModel getItem(String key, String userId) {
        Cursor cursor = getReadableDatabase().query(DBStorageEntry.TABLE_NAME, null,
                DBStorageEntry.COLUMN_NAME_KEY + "=? AND " + DBStorageEntry.COLUMN_NAME_USER_ID + "=?",
                new String[]{key, userId}, null, null, null);
        try {
            return cursor.moveToFirst() ? DBStorageModel.parse(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Stores the row, replacing the user's row for the same key. */
    public synchronized void saveItem(DBStorageModel model) {
        getWritableDatabase().insertWithOnConflict(DBStorageEntry.TABLE_NAME, null, model.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes the user's rows whose data time is at or before time (ms). */
    public synchronized void removeItemByTime(String time, String userId) {
        getWritableDatabase().delete(DBStorageEntry.TABLE_NAME,
                DBStorageEntry.COLUMN_NAME_TIME + "<=? AND " + DBStorageEntry.COLUMN_NAME_USER_ID + "=?",
                new String[]{time, userId});
    }
}
