package com.milavan.wireless.cdss.db.sqlite;

/** Outcome of SqliteDatabase.executeSql. */
public enum SqliteResult {
    SUCCESS,
    FAIL
}
