/*
 * Process-wide holder of one SyncDataSQLiteOpenHelper, created lazily on the first getInstance
 * call. executeSql runs raw SQL through that helper's writable database.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

public class SqliteDatabase {

    private static SqliteDatabase sqliteDatabase;

    private SyncDataSQLiteOpenHelper businessOpenHelper;


    private SqliteDatabase() {
    }

    /**
     * 获取单例
     */
    public synchronized static SqliteDatabase getInstance() {
        // The helper takes whatever CDSSContext.appContext holds at the first call, and later
        // calls reuse it unchanged.
        if (sqliteDatabase == null) {
            sqliteDatabase = new SqliteDatabase();
            SyncDataSQLiteOpenHelper helper = new SyncDataSQLiteOpenHelper(CDSSContext.appContext);
            sqliteDatabase.setBusinessOpenHelper(helper);
        }
        return sqliteDatabase;
    }

    /**
     * 执行sql
     */
    public SqliteResult executeSql(String sql) {
        // An SQLException from execSQL is logged and turned into FAIL. getWritableDatabase sits
        // outside the try, so an error while opening the database propagates to the caller.
        SQLiteDatabase writableDatabase = businessOpenHelper.getWritableDatabase();
        try {
            writableDatabase.execSQL(sql);
        } catch (SQLException e) {
            CDSSLogger.error("DB", "executeSql error exception", e);
            return SqliteResult.FAIL;
        }
        return SqliteResult.SUCCESS;
    }

    public SyncDataSQLiteOpenHelper getBusinessOpenHelper() {
        return businessOpenHelper;
    }

    public void setBusinessOpenHelper(SyncDataSQLiteOpenHelper businessOpenHelper) {
        this.businessOpenHelper = businessOpenHelper;
    }

}
