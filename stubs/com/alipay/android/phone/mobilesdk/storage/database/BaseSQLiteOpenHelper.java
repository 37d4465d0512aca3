// Stand-in for the mPaaS storage library's BaseSQLiteOpenHelper (com/alipay/android/phone/mobilesdk/storage.database): an ORMLite open helper over Android SQLite (the served ormlite-android), with the create/upgrade hooks taking the sqlcrypto database.
package com.alipay.android.phone.mobilesdk.storage.database;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public abstract class BaseSQLiteOpenHelper extends OrmLiteSqliteOpenHelper {
    public BaseSQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource) {
        onCreate(new SQLiteDatabase(database), connectionSource);
    }

    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onUpgrade(new SQLiteDatabase(database), connectionSource, oldVersion, newVersion);
    }

    /** The DAO of a table class (the business name only labels the caller). */
    public <D extends Dao<T, ?>, T> D getDaoProxy(Class<T> clazz, String bizName) throws SQLException {
        return getDao(clazz);
    }
}
