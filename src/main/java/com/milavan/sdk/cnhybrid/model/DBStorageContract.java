/*
 * Defines the column names of a key-value storage table and a row entity. The entity converts to
 * ContentValues for writes and is rebuilt from a Cursor for reads. Each row holds a string key and
 * value, tagged with a user id and a long time value.
 */
package com.milavan.sdk.cnhybrid.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.io.Serializable;

public class DBStorageContract {

    /**
     * Private so the class only groups the nested definitions and is never instantiated.
     */
    private DBStorageContract() {

    }

    /**
     * db storage数据表的属性的定义
     */
    public static class DBStorageEntry implements BaseColumns {
        /**
         * Through BaseColumns the entry also inherits the standard _ID and _COUNT column names
         * alongside these.
         */
        public static final String TABLE_NAME = "storage";
        public static final String COLUMN_NAME_KEY = "_key";
        public static final String COLUMN_NAME_VALUE = "_value";
        public static final String COLUMN_NAME_USER_ID = "userId";
        public static final String COLUMN_NAME_TIME = "time";
    }

    /**
     * db storage数据表的数据实体
     */
    public static class DBStorageModel implements Serializable {
        public String key;
        public String value;
        public String userId;
        public long time;

        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(DBStorageEntry.COLUMN_NAME_KEY, key);
            values.put(DBStorageEntry.COLUMN_NAME_VALUE, value);
            values.put(DBStorageEntry.COLUMN_NAME_USER_ID, userId);
            values.put(DBStorageEntry.COLUMN_NAME_TIME, time);
            return values;
        }

        /**
         * Reads the cursor's current row, so the caller must already have moved the cursor onto a
         * row. A null cursor yields null rather than an empty model.
         */
        public static DBStorageModel parse(Cursor cursor) {
            DBStorageModel model = null;
            if (cursor != null) {
                model = new DBStorageModel();
                model.key = cursor.getString(cursor.getColumnIndex(DBStorageEntry.COLUMN_NAME_KEY));
                model.value = cursor.getString(cursor.getColumnIndex(DBStorageEntry.COLUMN_NAME_VALUE));
                model.userId = cursor.getString(cursor.getColumnIndex(DBStorageEntry.COLUMN_NAME_USER_ID));
                model.time = cursor.getLong(cursor.getColumnIndex(DBStorageEntry.COLUMN_NAME_TIME));
            }
            return model;
        }
    }

}
