/** Stand-in for the encrypted database's connection handler (com.taobao.android.alivfsdb.DBHandler): one connection of the CipherDB stand-in (plain platform SQLite, the key is not applied); the upgrade callback's members are not known from the code, so none is called. */
package com.taobao.android.alivfsdb;

import android.database.sqlite.SQLiteDatabase;

import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherDBUpdateResult;

public class DBHandler {
    public interface IDBHandlerUpgradeCallback {
    }

    public final CipherDB cipherDB;

    private DBHandler(CipherDB cipherDB) {
        this.cipherDB = cipherDB;
    }

    /** Opens the database at dbPath (":memory:" for one in memory). */
    public static DBHandler create(IDBHandlerUpgradeCallback callback, String dbPath, int dbVersion, String dbKey) {
        SQLiteDatabase database = ":memory:".equals(dbPath.trim().toLowerCase())
                ? SQLiteDatabase.create(null)
                : SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        return new DBHandler(new CipherDB(database));
    }

    public AliDBExecResult executeSql(DbTask task) {
        CipherDBUpdateResult update = cipherDB.execUpdate(task.sql);
        AliDBExecResult result = new AliDBExecResult();
        if (update.cipherDBError != null) {
            result.aliDBError = new AliDBError(update.cipherDBError.errorCode, update.cipherDBError.errorMsg);
        }
        return result;
    }

    public boolean close() {
        cipherDB.close();
        return true;
    }
}
