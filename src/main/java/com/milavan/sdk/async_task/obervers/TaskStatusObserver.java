/*
 * Callback that receives a task group's start, finish or cancel change.
 */
package com.milavan.sdk.async_task.obervers;

import com.milavan.sdk.async_task.model.TaskStatusModel;

public interface TaskStatusObserver {
    void onTaskStatusChange(TaskStatusModel taskStatusModel);
}
