/*
 * Owns the app's SQLite database through ORMLite, with tables for customer, address and city
 * records. getHelper hands out one process-wide instance built on the application context.
 * onCreate creates the three tables, and onUpgrade drops and recreates them whenever the version
 * rises, so stored rows are lost on every version bump. The DAO getters create each DAO on first
 * use and cache it on the instance, matching the Dao parameters the helper classes in the dao
 * package take.
 */
package com.weldaro.rider.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldaro.rider.model.AddressInfo;
import com.weldaro.rider.model.CityInfo;
import com.weldaro.rider.model.CustomerInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and rebuild all three tables.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TAG = DataBaseHelper.class.getSimpleName();

    public static final String DATABASE_NAME = "dwdandroid.db";
    private Dao<CustomerInfo, Integer> customerDao = null;
    private Dao<AddressInfo, Integer> addressDao = null;
    private Dao<CityInfo, Integer> cityDao = null;
    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            Log.i(TAG, "onCreate");
            // Uses the inherited connectionSource field, not the source parameter. IfNotExists
            // lets this also run from onUpgrade. Errors are only logged, so onCreate returns
            // normally even if a table was not created.
            TableUtils.createTableIfNotExists(connectionSource, CustomerInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, AddressInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, CityInfo.class);
        } catch (Exception e) {
            Log.e(TAG, "创建数据库失败", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVesion) {
        // An equal or lower version leaves the tables untouched.
        if (newVesion > oldVersion){
            try {
                // The true flag ignores drop errors, so a table that does not exist does not stop
                // the rebuild.
                TableUtils.dropTable(connectionSource, CustomerInfo.class, true);
                TableUtils.dropTable(connectionSource, AddressInfo.class, true);
                TableUtils.dropTable(connectionSource, CityInfo.class, true);
                onCreate(database, connectionSource);
            } catch (Exception e) {
                Log.e(TAG, "更新数据库失败", e);
            }
        }
    }

    //创建新表
    public void createNewTable(Class<?> newTableClass){
        try{
            // Creates a table for any ORMLite-mapped class at runtime; onUpgrade does not drop
            // tables created this way.
            TableUtils.createTableIfNotExists(connectionSource, newTableClass);
        } catch (Exception e){
            Log.e(DataBaseHelper.class.getName(), "创建新表失败", e);
        }
    }

    @Override
    public void close() {
        super.close();
        // Only the customer DAO cache is reset; the address and city DAOs stay cached after close.
        customerDao = null;
    }

    public static DataBaseHelper getHelper(Context context) {
        // The whole method runs under the class lock. The first caller's application context
        // builds the instance, and later context arguments have no effect.
        synchronized (DataBaseHelper.class) {
            context = context.getApplicationContext();
            if (instance == null) {
                synchronized (DataBaseHelper.class) {
                    if (instance == null) {
                        instance = new DataBaseHelper(context);
                    }
                }
            }
        }
        return instance;
    }

    public Dao<CustomerInfo, Integer> getCustomerInfoDao() throws android.database.SQLException, SQLException {
        // The first call builds the DAO with getDao and caches it; later calls reuse it until
        // close resets it.
        if (customerDao == null) {
            customerDao = getDao(CustomerInfo.class);
        }
        return customerDao;
    }

    public Dao<AddressInfo,Integer> getAddressInfoDao() throws android.database.SQLException, SQLException {
        if ( addressDao == null ) {
            addressDao = getDao( AddressInfo.class );
        }
        return addressDao;
    }

    public Dao<CityInfo,Integer> getCityInfoDao() throws android.database.SQLException, SQLException {
        if ( cityDao == null ) {
            cityDao = getDao( CityInfo.class );
        }
        return cityDao;
    }
}
