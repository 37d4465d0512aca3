/*
 * Opens the app center's SQLite database through ORMLite as a single lazily built instance. On
 * first creation it makes the pool, info and install tables. The DAO getters hand typed DAOs to
 * the executors that H5DaoTemplate runs.
 */
package com.alipay.mobile.nebulaappcenter.dbhelp;

import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInfoBean;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInstallBean;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppPoolBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app center's database "nebula_app.db": the app pool (every known app version), each version's app info, and
 * the installed version of each app.
 */
public class H5NebulaDBOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "nebula_app.db";
    /**
     * The schema version passed to SQLiteOpenHelper; onCreate runs only when the database file is
     * first made at this version.
     */
    private static final int DB_VERSION = 1;
    private static H5NebulaDBOpenHelper sInstance;

    /**
     * Private, so every caller goes through getInstance and shares one open helper.
     */
    private H5NebulaDBOpenHelper() {
        super(H5Utils.getContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized, so two threads opening the database at once still get a single helper.
     */
    public static synchronized H5NebulaDBOpenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new H5NebulaDBOpenHelper();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The IfNotExists forms keep a repeated onCreate from failing on tables that already
            // exist.
            TableUtils.createTableIfNotExists(connectionSource, H5AppPoolBean.class);
            TableUtils.createTableIfNotExists(connectionSource, H5AppInfoBean.class);
            TableUtils.createTableIfNotExists(connectionSource, H5AppInstallBean.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so the error is wrapped unchecked, which aborts
            // opening the database.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * getDao caches one DAO per class inside ORMLite, so calling it on each operation does not
     * rebuild it.
     */
    public Dao<H5AppPoolBean, Integer> getH5AppPoolDao() throws SQLException {
        return getDao(H5AppPoolBean.class);
    }

    public Dao<H5AppInfoBean, Integer> getH5AppInfoDao() throws SQLException {
        return getDao(H5AppInfoBean.class);
    }

    public Dao<H5AppInstallBean, Integer> getH5AppInstallDao() throws SQLException {
        return getDao(H5AppInstallBean.class);
    }
}
