/*
 * Stores offline tasks in a single SQLite table through one process-wide helper. Callers add,
 * read, update and delete TaskModel rows, with DBUtils doing the row mapping, and can purge rows
 * by age with setOutTime. Most methods catch exceptions, log them through OfflineLog and return a
 * default: false, null or an empty list. dropTable lets its errors reach the caller instead. Any
 * schema version change, upward or downward, drops the table and recreates it empty.
 */
package com.milavan.wireless.offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offline.task.OfflineLog;

import java.util.ArrayList;
import java.util.List;

public class TaskDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "offline_task.db";
    /**
     * time is declared TEXT, so numeric comparisons on it need a CAST, as in setOutTime. The id
     * column uses AUTOINCREMENT, so ids of deleted rows are not reused.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + Table.TABLE_NAME + " (" +
                    Table.COLUMN_NAME_TASK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Table.COLUMN_NAME_USER_ID + " TEXT," +
                    Table.COLUMN_NAME_PARAMS + " TEXT," +
                    Table.COLUMN_NAME_TIME + " TEXT," +
                    Table.COLUMN_NAME_ERROR_CODE + " TEXT," +
                    Table.COLUMN_NAME_ERROR_MSG + " TEXT," +
                    Table.COLUMN_NAME_TASK_TYPE + " TEXT" +
                    ")";
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + Table.TABLE_NAME;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile TaskDbHelper INSTANCE;

    public static TaskDbHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TaskDbHelper.class) {
                if (INSTANCE == null) {
                    // The application context is kept so the singleton does not hold on to
                    // whichever activity first asked for it; context arguments from later calls
                    // are ignored.
                    INSTANCE = new TaskDbHelper(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private TaskDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Drops stored tasks older than the given timeout (milliseconds).
     */
    public void setOutTime(long time) {
        // Example: with the current time at 10,000,000 and time at 3,000,000, the cutoff is
        // 7,000,000, and rows whose time is below it are removed.
        try {
            getWritableDatabase().delete(Table.TABLE_NAME, "CAST(" + Table.COLUMN_NAME_TIME + " AS INTEGER) < ?",
                    new String[]{String.valueOf(System.currentTimeMillis() - time)});
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "setOutTime : " + e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrades discard every stored task rather than migrating them.
        sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades take the same drop-and-recreate path instead of SQLiteOpenHelper's default,
        // which fails on a downgrade.
        onUpgrade(db, oldVersion, newVersion);
    }

    public boolean addTask(TaskModel taskModel) {
        boolean result = false;
        long newRowId;
        try {
            SQLiteDatabase db = getWritableDatabase();
            newRowId = db.insert(Table.TABLE_NAME, null, DBUtils.toContentValues(taskModel));
            // insert returns -1 on failure, so only a real row id is written back into the model;
            // an unsaved model keeps its old id.
            if (newRowId != -1) {
                taskModel.id = newRowId;
            }
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "addTask : " + e.getMessage());
            return result;
        }
        result = (newRowId != -1);
        return result;
    }

    /**
     * Returns the first matching row, or null when no row matches or the query fails.
     */
    public TaskModel getTaskById(int id) {
        TaskModel taskModel = null;
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(
                    Table.TABLE_NAME,
                    null,
                    Table.COLUMN_NAME_TASK_ID + " = ?",
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null,
                    null);
            while (cursor.moveToNext()) {
                taskModel = DBUtils.parse(cursor);
                break;
            }
            cursor.close();
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "getTaskById : " + e.getMessage());
        }
        return taskModel;
    }

    public void delTaskById(Long[] ids) {
        try {
            // Builds an SQL list from the ids; for example, {3, 7} becomes "3,7" once the trailing
            // comma is removed. Because each value is a Long, the text holds only numbers and
            // commas.
            StringBuffer sb = new StringBuffer();
            for (Long i : ids) {
                sb.append(i.longValue());
                sb.append(",");
            }
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            SQLiteDatabase db = getWritableDatabase();
            db.delete(Table.TABLE_NAME,
                    Table.COLUMN_NAME_TASK_ID + " in ( " + sb.toString() + " )", null);
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "delTaskById : " + e.getMessage());
        }
    }

    public void updateTask(TaskModel taskModel) {
        try {
            ContentValues contentValues = DBUtils.toContentValues(taskModel);
            SQLiteDatabase db = getWritableDatabase();
            // Overwrites every column except id from the model, matching the row by id; a model
            // without a stored row updates nothing.
            db.update(Table.TABLE_NAME, contentValues,
                    Table.COLUMN_NAME_TASK_ID + " = ?",
                    new String[]{String.valueOf(taskModel.id)});
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "updateTask : " + e.getMessage());
        }
    }

    /**
     * Returns all rows for userId in query order. An empty list means either that there are no
     * rows or that the query failed.
     */
    public List<TaskModel> getTasks(String userId) {
        Cursor cursor = null;
        List<TaskModel> taskModels = new ArrayList<TaskModel>();
        try {
            cursor = getReadableDatabase().query(
                    Table.TABLE_NAME,
                    null,
                    Table.COLUMN_NAME_USER_ID + " = ?",
                    new String[]{userId},
                    null,
                    null,
                    null,
                    null);
            TaskModel taskModel;
            while (cursor.moveToNext()) {
                taskModel = DBUtils.parse(cursor);
                taskModels.add(taskModel);
            }
            cursor.close();
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "getTasks : " + e.getMessage());
        }
        return taskModels;
    }

    public List<TaskModel> getTasksByTaskType(String taskType, String userId) {
        Cursor cursor = null;
        List<TaskModel> taskModels = new ArrayList<TaskModel>();
        try {
            cursor = getReadableDatabase().query(
                    Table.TABLE_NAME,
                    null,
                    Table.COLUMN_NAME_USER_ID + " = ? AND " + Table.COLUMN_NAME_TASK_TYPE + " = ?",
                    new String[]{userId, taskType},
                    null,
                    null,
                    null,
                    null);
            TaskModel taskModel;
            while (cursor.moveToNext()) {
                taskModel = DBUtils.parse(cursor);
                taskModels.add(taskModel);
            }
            cursor.close();
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "getTasksByTaskType : " + e.getMessage());
        }
        return taskModels;
    }

    /**
     * Deletes every row but keeps the table.
     */
    public void deletAll() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(Table.TABLE_NAME,
                    null, null);
        } catch (Exception e) {
            OfflineLog.e("TaskDbHelper", "delTaskById : " + e.getMessage());
        }
    }

    /**
     * Drops and recreates the table, clearing all rows; unlike the other methods, it catches no
     * exceptions.
     */
    public void dropTable() {
        getWritableDatabase().execSQL(SQL_DELETE_ENTRIES);
        getWritableDatabase().execSQL(SQL_CREATE_ENTRIES);
    }
}
