/*
 * An SQLiteOpenHelper singleton that keeps offline tasks in one table, with every read and write
 * filtered by user id. addTask inserts or replaces a row by task id, filling in a random id and
 * the current time when they are missing. delTaskById and addTaskFailTimes change one user's row.
 * The getters share one query sorted by row id that maps each cursor row to a TaskModel. Public
 * methods synchronize on the instance and catch and log database errors instead of throwing, so a
 * failure shows up as a no-op or an empty result.
 */
package com.milavan.sdk.async_task.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.utils.CNLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The offline task store: one SQLite table of tasks per user, grouped by task group, oldest first.
 * The database lives in the engine's outer directory when that is writable (so it survives a
 * reinstall), else in the app's database directory.
 */
public class TaskDbHelper extends SQLiteOpenHelper {

    /**
     * Only the file name; databaseName may place it under an outer directory.
     */
    private static final String DB_NAME = "async_task.db";
    private static final int DB_VERSION = 1;
    private static volatile TaskDbHelper sInstance;

    /**
     * This column order fixes the cursor indexes 0 to 6 used in query, so the two must change
     * together.
     */
    private static final String[] COLUMNS = {
            TaskContract.COLUMN_TASK_ID, TaskContract.COLUMN_TASK_TYPE, TaskContract.COLUMN_TASK_GROUP,
            TaskContract.COLUMN_USER_ID, TaskContract.COLUMN_EXTENSION, TaskContract.COLUMN_FAIL_TIMES,
            TaskContract.COLUMN_CREATE_TIME};

    private TaskDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    /**
     * The database path is chosen once, on the first call, from AsyncTaskManager's outer directory
     * at that moment.
     */
    public static TaskDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TaskDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new TaskDbHelper(context.getApplicationContext(), databaseName());
                }
            }
        }
        return sInstance;
    }

    private static String databaseName() {
        String outer = AsyncTaskManager.getOuterDBDir();
        if (outer != null) {
            File dir = new File(outer);
            // Creates the directory if it is missing. If it cannot be created or written, the bare
            // name is returned and SQLiteOpenHelper places the file in the app's own database
            // directory.
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return new File(dir, DB_NAME).getAbsolutePath();
            }
        }
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // task_id is UNIQUE, which lets addTask's CONFLICT_REPLACE overwrite a task stored again
        // with the same id; fail_times starts at 0.
        db.execSQL("CREATE TABLE " + TaskContract.TABLE + " ("
                + TaskContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TaskContract.COLUMN_TASK_ID + " TEXT UNIQUE, "
                + TaskContract.COLUMN_TASK_TYPE + " TEXT, "
                + TaskContract.COLUMN_TASK_GROUP + " TEXT, "
                + TaskContract.COLUMN_USER_ID + " TEXT, "
                + TaskContract.COLUMN_EXTENSION + " TEXT, "
                + TaskContract.COLUMN_FAIL_TIMES + " INTEGER DEFAULT 0, "
                + TaskContract.COLUMN_CREATE_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the task; one without an id gets a new one. */
    public synchronized void addTask(TaskContract.TaskModel task) {
        if (task == null) {
            return;
        }
        // The id and time are written into the passed model itself, so the caller sees the values
        // the row was stored with.
        if (task.taskId == null) {
            task.taskId = UUID.randomUUID().toString();
        }
        // A zero or negative time is treated as not set.
        if (task.createTime <= 0) {
            task.createTime = System.currentTimeMillis();
        }
        ContentValues values = new ContentValues();
        values.put(TaskContract.COLUMN_TASK_ID, task.taskId);
        values.put(TaskContract.COLUMN_TASK_TYPE, task.taskType);
        values.put(TaskContract.COLUMN_TASK_GROUP, task.taskGroup);
        values.put(TaskContract.COLUMN_USER_ID, task.userId);
        values.put(TaskContract.COLUMN_EXTENSION, task.extension);
        values.put(TaskContract.COLUMN_FAIL_TIMES, task.failTimes);
        values.put(TaskContract.COLUMN_CREATE_TIME, task.createTime);
        try {
            // REPLACE deletes the conflicting row and inserts a new one, so a re-added task gets a
            // new _id and moves to the end of the query order.
            getWritableDatabase().insertWithOnConflict(TaskContract.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            CNLog.e("TaskDbHelper.addTask", e.getMessage(), e);
        }
    }

    public synchronized void delTaskById(String taskId, String userId) {
        try {
            // String.valueOf turns a null id or user into the text "null". Such a call then
            // matches rows holding that literal text, not rows whose column is NULL.
            getWritableDatabase().delete(TaskContract.TABLE,
                    TaskContract.COLUMN_TASK_ID + "=? AND " + TaskContract.COLUMN_USER_ID + "=?",
                    new String[]{String.valueOf(taskId), String.valueOf(userId)});
        } catch (Exception e) {
            CNLog.e("TaskDbHelper.delTaskById", e.getMessage(), e);
        }
    }

    public synchronized void addTaskFailTimes(String taskId, String userId) {
        try {
            // The increment is done inside SQL, so no read is needed first and each call adds
            // exactly one.
            getWritableDatabase().execSQL("UPDATE " + TaskContract.TABLE + " SET " + TaskContract.COLUMN_FAIL_TIMES
                            + " = " + TaskContract.COLUMN_FAIL_TIMES + " + 1 WHERE " + TaskContract.COLUMN_TASK_ID
                            + "=? AND " + TaskContract.COLUMN_USER_ID + "=?",
                    new Object[]{String.valueOf(taskId), String.valueOf(userId)});
        } catch (Exception e) {
            CNLog.e("TaskDbHelper.addTaskFailTimes", e.getMessage(), e);
        }
    }

    /** The user's tasks by group name, groups and tasks oldest first. */
    public synchronized Map<String, List<TaskContract.TaskModel>> getTaskGroup(String userId) {
        Map<String, List<TaskContract.TaskModel>> groups = new LinkedHashMap<>();
        // Rows arrive in _id order, and the LinkedHashMap keeps groups in the order of their first
        // task. Example: rows A(g1), B(g2), C(g1) give {g1:[A,C], g2:[B]}. A null group becomes
        // its own key.
        for (TaskContract.TaskModel task : query(TaskContract.COLUMN_USER_ID + "=?", new String[]{String.valueOf(userId)})) {
            List<TaskContract.TaskModel> list = groups.get(task.taskGroup);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(task.taskGroup, list);
            }
            list.add(task);
        }
        return groups;
    }

    public synchronized List<TaskContract.TaskModel> getTasksByTaskGroup(String taskGroup, String userId) {
        return query(TaskContract.COLUMN_TASK_GROUP + "=? AND " + TaskContract.COLUMN_USER_ID + "=?",
                new String[]{String.valueOf(taskGroup), String.valueOf(userId)});
    }

    /** The group's tasks that failed fewer than maxFailTimes times. */
    public synchronized List<TaskContract.TaskModel> getTasksByTaskGroupLimitFailTimes(String taskGroup, String userId, int maxFailTimes) {
        // The bound bound value has no affinity, so SQLite compares it numerically against the
        // INTEGER column. Example: maxFailTimes 3 keeps tasks with 0, 1 or 2 failures.
        return query(TaskContract.COLUMN_TASK_GROUP + "=? AND " + TaskContract.COLUMN_USER_ID + "=? AND "
                        + TaskContract.COLUMN_FAIL_TIMES + "<?",
                new String[]{String.valueOf(taskGroup), String.valueOf(userId), String.valueOf(maxFailTimes)});
    }

    /**
     * Shared by all the getters and called while the caller holds the instance lock.
     */
    private List<TaskContract.TaskModel> query(String selection, String[] args) {
        List<TaskContract.TaskModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TaskContract.TABLE, COLUMNS, selection, args, null, null,
                    TaskContract.COLUMN_ID + " ASC");
            while (cursor.moveToNext()) {
                TaskContract.TaskModel task = new TaskContract.TaskModel();
                task.taskId = cursor.getString(0);
                task.taskType = cursor.getString(1);
                task.taskGroup = cursor.getString(2);
                task.userId = cursor.getString(3);
                task.extension = cursor.getString(4);
                task.failTimes = cursor.getInt(5);
                task.createTime = cursor.getLong(6);
                list.add(task);
            }
        } catch (Exception e) {
            // On any error the rows read so far are returned, so a caller cannot tell a failed
            // read from a shorter list.
            CNLog.e("TaskDbHelper.query", e.getMessage(), e);
        } finally {
            // The cursor is closed in finally, so it is released on errors too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
