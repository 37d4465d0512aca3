/*
 * Converts between TaskModel objects and task table rows: toContentValues builds the values for
 * inserts and updates, and parse reads the current cursor row back into a model.
 */
package com.milavan.wireless.offline.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.milavan.wireless.offline.model.TaskModel;

public class DBUtils {

    /**
     * The id column is left out, so inserts get an autoincremented id and updates never change it.
     * time goes into a TEXT column, where SQLite stores the number as text.
     */
    public static ContentValues toContentValues(TaskModel taskModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Table.COLUMN_NAME_USER_ID, taskModel.userId);
        contentValues.put(Table.COLUMN_NAME_TASK_TYPE, taskModel.taskType);
        contentValues.put(Table.COLUMN_NAME_PARAMS, taskModel.params);
        contentValues.put(Table.COLUMN_NAME_ERROR_CODE, taskModel.errorCode);
        contentValues.put(Table.COLUMN_NAME_ERROR_MSG, taskModel.errorMsg);
        contentValues.put(Table.COLUMN_NAME_TIME, Long.valueOf(taskModel.time));
        return contentValues;
    }

    /**
     * Reads the row the cursor is positioned on, so callers must move the cursor first; a null
     * cursor gives null. getLong reads the stored time text back as a long.
     */
    public static TaskModel parse(Cursor cursor) {
        TaskModel taskModel = null;
        if (cursor != null) {
            taskModel = new TaskModel();
            taskModel.id = cursor.getInt(cursor.getColumnIndex(Table.COLUMN_NAME_TASK_ID));
            taskModel.userId = cursor.getString(cursor.getColumnIndex(Table.COLUMN_NAME_USER_ID));
            taskModel.taskType = cursor.getString(cursor.getColumnIndex(Table.COLUMN_NAME_TASK_TYPE));
            taskModel.params = cursor.getString(cursor.getColumnIndex(Table.COLUMN_NAME_PARAMS));
            taskModel.time = cursor.getLong(cursor.getColumnIndex(Table.COLUMN_NAME_TIME));
            taskModel.errorCode = cursor.getString(cursor.getColumnIndex(Table.COLUMN_NAME_ERROR_CODE));
            taskModel.errorMsg = cursor.getString(cursor.getColumnIndex(Table.COLUMN_NAME_ERROR_MSG));
        }
        return taskModel;
    }
}
