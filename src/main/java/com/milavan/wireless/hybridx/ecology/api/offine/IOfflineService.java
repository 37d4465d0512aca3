/*
 * Contract for the host's offline task queue: add a typed task with a string payload and an async
 * callback, count tasks, list them as string maps, and show a task list.
 */
package com.milavan.wireless.hybridx.ecology.api.offine;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Offline task queue provided by the host app.
 */
public interface IOfflineService extends IProvider {

    void addTask(String type, String params, CallBack<String, String> callBack);

    /**
     * Counts by position, as HxOfflineApi reads them: [0] can run, [1] can't run.
     */
    int[] getTaskCount(String type);

    Map<String, String>[] getTasks(String type, boolean canRunOnly);

    void offlineTaskList(String title, String type);
}
