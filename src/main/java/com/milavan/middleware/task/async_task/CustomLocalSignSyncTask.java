package com.milavan.middleware.task.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * An offline sign saved from a custom sign template.
 */
public class CustomLocalSignSyncTask extends GatewaySyncTask {

    public CustomLocalSignSyncTask(TaskContract.TaskModel task) {
        super(task);
    }

    @Override
    String apiName() {
        return "mtop.milavan.dwd.order.customsign.sync";
    }
}
