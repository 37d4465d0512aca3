// Stand-in for the encrypted SQLite library's SQLiteDatabase (com.alibaba.sqlcrypto.sqlite): wraps Android's own (unencrypted) SQLiteDatabase.
package com.alibaba.sqlcrypto.sqlite;

public class SQLiteDatabase {
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }
}
