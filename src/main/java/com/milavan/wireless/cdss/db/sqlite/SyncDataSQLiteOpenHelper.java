package com.milavan.wireless.cdss.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the data sync. It holds the upward requests waiting for the server
 * (upward_request); the tables of the topics are created as their schema config arrives.
 */
public class SyncDataSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "cdss_sync_data.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_UPWARD_REQUEST = "upward_request";

    public SyncDataSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_UPWARD_REQUEST + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, topic TEXT, uuid TEXT, data TEXT, method INTEGER, "
                + "local_id TEXT, user_id TEXT, status INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
