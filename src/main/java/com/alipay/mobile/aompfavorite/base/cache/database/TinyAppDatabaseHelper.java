/*
 * Manages the SQLite database file tiny_app.db, at version 1, for TinyAppFavoriteShowBean rows.
 * The table is created on first open, and on any version change it is dropped and recreated, so
 * stored rows do not survive an upgrade. A process-wide instance is built from the first Context
 * passed to getInstance. The DAO for the bean is created lazily through getDaoProxy and cached
 * until close.
 */
package com.alipay.mobile.aompfavorite.base.cache.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.mobilesdk.storage.database.BaseSQLiteOpenHelper;
import com.alipay.mobile.aompfavorite.model.TinyAppFavoriteShowBean;
import com.alipay.mobile.nebula.util.H5Log;

import java.sql.SQLException;

public class TinyAppDatabaseHelper extends BaseSQLiteOpenHelper {

    private static final String TAG = "TinyAppDatabaseHelper";

    /**
     * Despite its name, this is the database file name handed to the parent constructor, not a
     * table name.
     */
    private static final String TABLE_NAME = "tiny_app.db";

    private static TinyAppDatabaseHelper instance = null;

    private Dao<TinyAppFavoriteShowBean, Integer> favoriteShowDao;

    public TinyAppDatabaseHelper(Context context, String databaseName,
                                 SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }


    private TinyAppDatabaseHelper(Context context) {
        this(context, TABLE_NAME, null, 1);
    }

    /**
     * The context from the first call builds the instance, and contexts passed on later calls are
     * ignored.
     */
    public static TinyAppDatabaseHelper getInstance(Context context)
    {
        synchronized (TinyAppDatabaseHelper.class) {
            if (instance == null) {
                synchronized (TinyAppDatabaseHelper.class) {
                    if (instance == null) {
                        instance = new TinyAppDatabaseHelper(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * A failed createTable is only logged, which leaves the database without the table.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, TinyAppFavoriteShowBean.class);
        } catch (SQLException e) {
            H5Log.e(TAG, "create db helper failed" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // ignoreErrors is true, so a table that does not exist yet does not stop the upgrade
            // before onCreate recreates it.
            TableUtils.dropTable(connectionSource, TinyAppFavoriteShowBean.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            H5Log.e(TAG, "upgrade db failed" + e);
        }
    }



    /**
     * If getDaoProxy throws, the error is logged and null is returned. The field stays null, so
     * the next call tries again.
     */
    public Dao<TinyAppFavoriteShowBean, Integer> getShowDao() {
        if (null == favoriteShowDao) {
            try {
                favoriteShowDao = getDaoProxy(TinyAppFavoriteShowBean.class, "AompFavorite");
            } catch (Throwable throwable) {
                H5Log.d(TAG, throwable.getMessage());
            }
        }
        return favoriteShowDao;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cached DAO makes the next getShowDao call request a new one from
        // getDaoProxy.
        favoriteShowDao = null;
    }

}
