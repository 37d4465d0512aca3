// Stand-in for the mini-app/H5 container framework's BaseSQLiteOpenHelper (com.alipay.android.phone.mobilesdk.storage.database): TODO
package com.alipay.android.phone.mobilesdk.storage.database;

public class BaseSQLiteOpenHelper {
    public void close() { }
    public void onCreate(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase arg0, com.j256.ormlite.support.ConnectionSource arg1) { }
    public void onUpgrade(com.alibaba.sqlcrypto.sqlite.SQLiteDatabase arg0, com.j256.ormlite.support.ConnectionSource arg1, int arg2, int arg3) { }
}
