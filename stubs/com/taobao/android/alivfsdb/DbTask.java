/** Stand-in for the encrypted database's task (com.taobao.android.alivfsdb.DbTask): one SQL statement to run on a connection. */
package com.taobao.android.alivfsdb;

public class DbTask {
    public final String sql;

    public DbTask(String sql) {
        this.sql = sql;
    }
}
