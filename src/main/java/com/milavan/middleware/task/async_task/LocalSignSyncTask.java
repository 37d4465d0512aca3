package com.milavan.middleware.task.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * An offline sign (signWay and its waybills) saved by the localSign module.
 */
public class LocalSignSyncTask extends GatewaySyncTask {

    public LocalSignSyncTask(TaskContract.TaskModel task) {
        super(task);
    }

    @Override
    String apiName() {
        return "mtop.milavan.dwd.order.localsign.sync";
    }
}
