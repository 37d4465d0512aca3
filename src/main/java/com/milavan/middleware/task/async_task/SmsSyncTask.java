package com.milavan.middleware.task.async_task;

import com.milavan.sdk.async_task.model.TaskContract;

/**
 * An SMS send request kept until it reaches the server.
 */
public class SmsSyncTask extends GatewaySyncTask {

    public SmsSyncTask(TaskContract.TaskModel task) {
        super(task);
    }

    @Override
    String apiName() {
        return "mtop.milavan.dwd.sms.sync";
    }
}
