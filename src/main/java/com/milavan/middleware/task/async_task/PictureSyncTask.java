package com.milavan.middleware.task.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * A picture record (its paths and storage key) kept for a later sync.
 */
public class PictureSyncTask extends GatewaySyncTask {

    public PictureSyncTask(TaskContract.TaskModel task) {
        super(task);
    }

    @Override
    String apiName() {
        return "mtop.milavan.dwd.picture.sync";
    }
}
