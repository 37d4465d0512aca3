/*
 * Serves as the abstract base for offline tasks run as Runnables. run() reports
 * TASK_TYPE_INVALID_ERROR through the callback for an invalid task; otherwise it marks the task
 * RUNNING, asks OfflineTaskManager to refresh, then hands off to the subclass's doTask. Identity,
 * and whether the task may run, both come from the attached TaskModel.
 */
package com.milavan.wireless.offline.task;

import android.text.TextUtils;

import com.milavan.wireless.offlineservice.OfflineTaskManager;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.offline.model.TaskModel;

public abstract class ITask<T, P> implements Runnable {

    public TaskModel taskModel;
    public CallBack<T, P> callback;

    // 0表示idle，1表示running，2表示queuing,
    public int state = IDLE;
    // 是否是无效任务，用于处理task type的invalid
    private boolean invalid;

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;

    public static final int IDLE = 0;
    public static final int RUNNING = 1;
    public static final int QUEUING = 2;

    @Override
    public void run() {

        // An invalid task never becomes RUNNING and never reaches doTask; with a null callback it
        // simply does nothing.
        if(invalid){
            if(callback != null){
                callback.onFailed(null, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorCode, TaskConstants.Error.TASK_TYPE_INVALID_ERROR.errorMsg);
            }
        } else {
            // The state is set before the refresh, so the list can show the progress bar while
            // doTask runs.
            state = RUNNING;
            OfflineTaskManager.getInstance().notifyDataSetChanged();

            doTask(callback);
        }

    }

    abstract public void doTask(CallBack<T, P> callback);

    abstract public String getLabel();
    abstract public String getDes();
    abstract public void onTaskClick();

    /**
     * Subclasses override this to change level; the default is LEVEL_1.
     */
    public int getLevel() {
        return LEVEL_1;
    }

    public boolean canRun(){
        // A task can run with no error code or with NETWORK_ERROR, so "X" blocks it; a null
        // taskModel also blocks it.
        return taskModel != null && (TextUtils.isEmpty(taskModel.errorCode) || taskModel.errorCode.equals(TaskConstants.Error.NETWORK_ERROR.errorCode));
    }

    public boolean isError(){
        return taskModel != null && !TextUtils.isEmpty(taskModel.errorCode);
    }

    public String getID() {
        return taskModel != null ? String.valueOf(taskModel.id) : "";
    }

    public String getData() {
        return taskModel != null ? taskModel.params : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means tasks of different subclasses are never equal, even when they
        // share a model id.
        if (o == null || getClass() != o.getClass()) return false;

        ITask<?, ?> iTask = (ITask<?, ?>) o;

        // Equality comes down to the models' ids.
        return taskModel != null ? taskModel.equals(iTask.taskModel) : iTask.taskModel == null;

    }

    @Override
    public int hashCode() {
        return taskModel != null ? taskModel.hashCode() : 0;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
