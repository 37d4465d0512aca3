package com.milavan.sdk.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * Makes the runnable task of one task type from its stored model.
 */
public interface ITaskExtension {
    ITask getTask(TaskContract.TaskModel taskModel);
}
