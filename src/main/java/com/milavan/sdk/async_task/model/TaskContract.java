/*
 * Names the offline task table and its columns for the store's SQL, and defines the row model that
 * the store reads and writes and the executor runs. The outer class only holds these and cannot be
 * instantiated.
 */
package com.milavan.sdk.async_task.model;

/**
 * The offline task table and its row model.
 */
public final class TaskContract {

    public static final String TABLE = "async_task";
    /**
     * Auto-increment row id; the store orders its queries by it, so it follows insertion order.
     */
    public static final String COLUMN_ID = "_id";
    /**
     * Unique in the table, so adding a task whose id is already stored replaces that row.
     */
    public static final String COLUMN_TASK_ID = "task_id";
    public static final String COLUMN_TASK_TYPE = "task_type";
    public static final String COLUMN_TASK_GROUP = "task_group";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_EXTENSION = "extension";
    public static final String COLUMN_FAIL_TIMES = "fail_times";
    public static final String COLUMN_CREATE_TIME = "create_time";

    private TaskContract() {
    }

    /** One stored task: its id, type (which extension runs it), group, owner, data and failures. */
    public static class TaskModel {
        public String taskId;
        public String taskType;
        public String taskGroup;
        public String userId;
        public String extension;
        /**
         * Raised by one for each call to the store's addTaskFailTimes; the store can leave out
         * tasks at or above a limit.
         */
        public int failTimes;
        public long createTime;

        @Override
        public String toString() {
            return "TaskModel{" + taskGroup + "/" + taskType + " id=" + taskId + " user=" + userId
                    + " failTimes=" + failTimes + "}";
        }
    }
}
