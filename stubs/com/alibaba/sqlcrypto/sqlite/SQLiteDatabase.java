// Stand-in for the mini-app/H5 container framework's SQLiteDatabase (com.alibaba.sqlcrypto.sqlite): TODO
package com.alibaba.sqlcrypto.sqlite;

public class SQLiteDatabase {

    public static class CursorFactory {
    }
}
