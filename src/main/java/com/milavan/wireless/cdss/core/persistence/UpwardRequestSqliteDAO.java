/*
 * Reads and deletes rows of the upward_request table. Both operations build their filter with
 * where(), which fills a list of bind arguments in step with its placeholders. Each call opens the
 * writable database from SqliteDatabase. Failures are logged and turn into an empty or partial
 * list or a zero count, never an exception.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.db.sqlite.SqliteDatabase;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

/** Reads and deletes rows of the upward_request table, filtered by user and status. */
public class UpwardRequestSqliteDAO {

    private static final String TAG = "UpwardRequestSqliteDAO";
    /**
     * volatile together with the double check in getInstance, so concurrent first callers all get
     * one instance.
     */
    private static volatile UpwardRequestSqliteDAO instance;

    public static UpwardRequestSqliteDAO getInstance() {
        if (instance == null) {
            synchronized (UpwardRequestSqliteDAO.class) {
                if (instance == null) {
                    instance = new UpwardRequestSqliteDAO();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return SqliteDatabase.getInstance().getBusinessOpenHelper().getWritableDatabase();
    }

    public List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption option) {
        List<UpwardRequestDO> list = new ArrayList<UpwardRequestDO>();
        List<String> args = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Rows come back in ascending id order, which is their insert order, since id is
            // AUTOINCREMENT.
            cursor = db().query(SyncDataSQLiteOpenHelper.TABLE_UPWARD_REQUEST, null, where(option, args),
                    args.toArray(new String[0]), null, null, "id");
            while (cursor.moveToNext()) {
                UpwardRequestDO row = new UpwardRequestDO();
                row.id = cursor.getLong(cursor.getColumnIndex("id"));
                row.topic = cursor.getString(cursor.getColumnIndex("topic"));
                row.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                row.data = cursor.getString(cursor.getColumnIndex("data"));
                row.method = cursor.getInt(cursor.getColumnIndex("method"));
                row.localId = cursor.getString(cursor.getColumnIndex("local_id"));
                row.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                row.status = cursor.getInt(cursor.getColumnIndex("status"));
                row.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                list.add(row);
            }
        } catch (Exception e) {
            // A failure after some rows were read returns those rows.
            CDSSLogger.e(TAG, "queryUpwardRequestList e", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public int deleteUpwardRequest(UpwardRequestOption option) {
        List<String> args = new ArrayList<String>();
        try {
            // Returns the number of rows deleted; with no filter this is every row of the table.
            return db().delete(SyncDataSQLiteOpenHelper.TABLE_UPWARD_REQUEST, where(option, args), args.toArray(new String[0]));
        } catch (Exception e) {
            CDSSLogger.e(TAG, "deleteUpwardRequest e", e);
            return 0;
        }
    }

    private static String where(UpwardRequestOption option, List<String> args) {
        // "1 = 1" lets each condition start with AND, and it matches all rows when option is null
        // or both its fields are null.
        StringBuilder where = new StringBuilder("1 = 1");
        if (option != null && option.userId != null) {
            where.append(" AND user_id = ?");
            args.add(option.userId);
        }
        // Example: userId "u1" and status 2 give "1 = 1 AND user_id = ? AND status = ?" with args
        // ["u1", "2"].
        if (option != null && option.status != null) {
            where.append(" AND status = ?");
            args.add(String.valueOf(option.status));
        }
        return where.toString();
    }
}
