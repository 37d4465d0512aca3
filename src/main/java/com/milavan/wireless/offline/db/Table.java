/*
 * Table and column names for the stored offline tasks, shared by the schema in TaskDbHelper and
 * the row mapping in DBUtils.
 */
package com.milavan.wireless.offline.db;

public final class Table {

    public static final String TABLE_NAME = "task";

    public static final String COLUMN_NAME_TASK_ID = "id";
    public static final String COLUMN_NAME_TASK_TYPE = "type";
    public static final String COLUMN_NAME_USER_ID = "userId";
    public static final String COLUMN_NAME_PARAMS = "params";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_ERROR_CODE = "errorCode";
    public static final String COLUMN_NAME_ERROR_MSG = "errorMsg";
}
