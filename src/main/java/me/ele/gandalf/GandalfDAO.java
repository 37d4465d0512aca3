/*
 * Stores serialized log strings in a per-process SQLite table, with a debug flag, post-policy
 * ordinal and insert time for each row. EventQueue inserts rows with addLog on its handler thread.
 * query reads up to RemoteControl.batchSize rows together with their ids, and deleteById removes
 * them after a successful upload. Every public method is synchronized on the DAO instance. A
 * schema version change drops and recreates the table, discarding the stored logs.
 */
package me.ele.gandalf;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.common.Debuger;

class GandalfDAO {


    /**
     * Raising this triggers onUpgrade, which deletes all stored logs.
     */
    private static final int DB_VERSION = 2;

    private static final String TABLE_NAME = "log";

    private static final String TAG = "GandalfDAO";

    private static final String DB_NAME = "Gandalf";

    /**
     * The debug value is filled in as the text 'true' or 'false', matching how addLog stores
     * String.valueOf(isDebug); the limit is appended by getSelectSQL.
     */
    private static final String SQL_SELECT_BY_TYPE = "SELECT * FROM " + TABLE_NAME
            + " WHERE DEBUG = '%s' AND TYPE=%s LIMIT ";

    private static final String SQL_SELECT_BLOB = "SELECT * FROM " + TABLE_NAME + " WHERE DEBUG = '%s' LIMIT ";

    /**
     * The batch size is appended before formatting. With batchSize 50, debug false and a policy of
     * ordinal 1, this gives "SELECT * FROM log WHERE DEBUG = 'false' AND TYPE=1 LIMIT 50". There
     * is no ORDER BY, so SQLite decides which rows come back.
     */
    private static String getSelectSQL(boolean debug, PostPolicy postPolicy) {
        if (postPolicy == null) {
            return String.format(SQL_SELECT_BLOB + RemoteControl.batchSize(), debug);
        } else {
            return String.format(SQL_SELECT_BY_TYPE + RemoteControl.batchSize(), debug, postPolicy.ordinal());
        }
    }

    private static final String SQL_COUNT = "SELECT COUNT(*) count FROM " + TABLE_NAME;

    /**
     * _id INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns it on insert and addLog never
     * supplies it.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + "\"_id\" INTEGER PRIMARY KEY,"
            + "\"blob\" TEXT NOT NULL," + "\"debug\" BOOLEAN NOT NULL," + "\"type\" INTEGER NOT NULL," +
            "\"time\" TIMESTAMP NOT NULL" + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String SQL_ADD = "INSERT INTO " + TABLE_NAME + "('blob', 'debug', 'type', 'time') " +
            "VALUES ( '%s', '%s', '%s', '%s' );";

    // same insert as SQL_ADD, with bound arguments
    private static final String SQL_ADD_BIND = "INSERT INTO " + TABLE_NAME + "('blob', 'debug', 'type', 'time') " +
            "VALUES ( ?, ?, ?, ? );";

    private DBHelper dbHelper;

    /**
     * A process named "app:push" gets the database "app:push_Gandalf"; an empty process name falls
     * back to "Gandalf", so separate processes do not share a file.
     */
    public GandalfDAO(Context context) {
        if (context == null) {
            throw new NullPointerException("context can't be null when initialise or open database");
        }

        // 按进程名区分数据库
        String processName = Utils.getProcessName(context);
        String dbName;
        if (TextUtils.isEmpty(processName)) {
            dbName = DB_NAME;
        } else {
            dbName = processName + "_" + DB_NAME;
        }

        // Building the helper does not open the database; SQLiteOpenHelper opens it on the first
        // getWritableDatabase call.
        dbHelper = new DBHelper(context, dbName);

    }

    /**
     * add log to database
     */
    public synchronized boolean addLog(String log, boolean isDebug,PostPolicy postPolicy) {
        // Returns false only for SQLException. A null postPolicy throws NullPointerException out
        // of this method, which SaveEventTask catches. All four values are bound as strings, so
        // debug is stored as "true" or "false" text.
        boolean isSuccess = true;

        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.execSQL(SQL_ADD_BIND, new Object[]{log, String.valueOf(isDebug),
                    String.valueOf(postPolicy.ordinal()), String.valueOf(System.currentTimeMillis())});


        } catch (SQLException e) {
            Debuger.debug(TAG, "add log", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * count the total amount of row in log table
     */
    public synchronized int count() {
        // Any failure, including a failure to open the database, yields 0 rather than an
        // exception.
        int count = 0;

        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase();

            SQLiteStatement statement = database.compileStatement(SQL_COUNT);
            try {
                count = (int) statement.simpleQueryForLong();
            } finally {
                statement.close();
            }

        } catch (Exception e) {
            Debuger.debug(TAG, "count", e);
            count = 0;
        }
        return count;
    }

    /**
     * delete all logs
     */
    public synchronized int clear() {
        // Returns the number of deleted rows, or 0 when SQLException is caught.
        int count = 0;
        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase();
            count = database.delete(TABLE_NAME, null, null);
        } catch (SQLException e) {
            Debuger.debug(TAG, "clear", e);
        }
        return count;
    }

    public synchronized void deleteById(List<String> ids) {
        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // The ids come from the integer _id column, so they are joined without quoting.
            String sql = String.format("delete from %s where _id in (%s)", TABLE_NAME, joinIds(ids));
            database.execSQL(sql);


        } catch (SQLException e) {
            Debuger.debug(TAG, "deleteById", e);
        }
    }

    /**
     * For ["3","7","9"] this returns "3,7,9"; the builder starts with about three characters per
     * id.
     */
    private String joinIds(List<String> ids) {
        StringBuilder builder = new StringBuilder(ids.size() * 3);
        boolean first = true;
        for (String id : ids) {
            if (first) {
                first = false;
            } else {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }

    /**
     * query logs, limiting by postPolicy
     */
    public synchronized List<String> query(boolean isDebug, PostPolicy postPolicy, List<String> ids) {
        // The caller must pass a non-null ids list, which is appended to in step with the result.
        // On any exception the result is an empty list, but ids may already hold entries for rows
        // read before the failure.
        Cursor cursor = null;
        List<String> result = null;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery(getSelectSQL(isDebug, postPolicy), null);
            result = new ArrayList<String>(cursor.getCount());
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int blobIndex = cursor.getColumnIndexOrThrow("blob");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ids.add(cursor.getString(idIndex));
                result.add(cursor.getString(blobIndex));
            }

            Debuger.debug(TAG, "ids: " + ids);

        } catch (Exception e) {
            Debuger.debug(TAG, "query", e);
            result = Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Creates the table when the file is new and rebuilds it on a version change.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String dbName) {
            super(context, dbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping and recreating the table discards every stored log instead of migrating it.
            db.execSQL(DROP_TABLE);
            onCreate(db);
        }
    }
}
