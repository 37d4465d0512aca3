package com.milavan.wireless.task;

import com.milavan.alphaplussdk.AbsTask;

/** A start-up task whose work is doTask(); it runs wherever its project runs start-up tasks. */
public abstract class CNTask extends AbsTask {

    public CNTask(String id, boolean isAsync) {
        super(id, isAsync);
    }

    @Override
    public void run() {
        doTask();
    }

    public abstract void doTask();
}
