/** Stand-in for the encrypted database engine's connection (com.taobao.android.cipherdb.CipherDB): the engine is not rebuilt; statements run on a plain platform SQLite database, unencrypted. */
package com.taobao.android.cipherdb;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class CipherDB {
    private final SQLiteDatabase database;

    public CipherDB(SQLiteDatabase database) {
        this.database = database;
    }

    /** Runs one statement; the result holds the rows it changed, or the error it raised. */
    public CipherDBUpdateResult execUpdate(String sql) {
        CipherDBUpdateResult result = new CipherDBUpdateResult();
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                result.changes = statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            result.cipherDBError = new CipherDBUpdateResult.CipherDBError();
            result.cipherDBError.errorCode = -1;
            result.cipherDBError.errorMsg = e.getMessage();
        }
        return result;
    }

    public void close() {
        database.close();
    }
}
