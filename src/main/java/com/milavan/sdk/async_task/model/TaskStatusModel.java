package com.milavan.sdk.async_task.model;

import java.util.List;

/**
 * A change of a task group: its status ("start", "finish" or "cancel") and its task lists.
 */
public class TaskStatusModel {
    public String status;
    public String taskGroup;
    public List<TaskContract.TaskModel> runningTaskList;
    public List<TaskContract.TaskModel> finishTaskList;
    public List<TaskContract.TaskModel> failedTaskList;
    public List<TaskContract.TaskModel> remainTaskList;

    @Override
    public String toString() {
        return "TaskStatusModel{" + taskGroup + " " + status
                + " running=" + size(runningTaskList) + " finish=" + size(finishTaskList)
                + " failed=" + size(failedTaskList) + " remain=" + size(remainTaskList) + "}";
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
