package com.milavan.sdk.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * One stored offline task as the executor runs it. execute() does the work on the group's worker
 * thread: true means done (the task leaves the store), false or an exception means failed (its
 * fail count goes up and it is tried again later).
 */
public abstract class ITask {

    public final TaskContract.TaskModel task;

    public ITask(TaskContract.TaskModel task) {
        this.task = task;
    }

    public abstract boolean execute() throws Exception;
}
