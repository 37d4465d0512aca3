/*
 * Adapts the IOfflineService interface onto the shared OfflineTaskManager singleton. addTask wraps
 * the type and params in a new TaskModel and passes the manager's result back to the caller's
 * callback. getTaskCount and getTasks read the manager's in-memory queue, and offlineTaskList
 * opens the drafts screen. init must run before offlineTaskList, because that method starts an
 * activity from the stored context.
 */
package com.milavan.wireless.offlineservice;

import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.IOfflineService;
import com.milavan.wireless.offline.activity.DraftsActivity;
import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offline.task.ITask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineService implements IOfflineService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void addTask(String type, String params, final CallBack<String, String> callBack) {
        TaskModel taskModel = new TaskModel();
        taskModel.taskType = type;
        taskModel.params = params;
        // The wrapper lets callers pass a null callBack; each outcome is forwarded only when
        // callBack is non-null.
        OfflineTaskManager.getInstance().addTask(taskModel, new CallBack<String, String>() {
            @Override
            public void onSuccess(String data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailed(String data, String errorCode, String errorMessage) {
                if (callBack != null) {
                    callBack.onFailed(data, errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public int[] getTaskCount(String type) {
        return OfflineTaskManager.getInstance().getTaskCount(type);
    }

    @Override
    public Map<String, String>[] getTasks(String type, boolean canRunOnly) {
        List<ITask> list = OfflineTaskManager.getInstance().getTask(type, canRunOnly);
        if (list == null || list.size() == 0) {
            // An empty array, not null, is returned when the type has no tasks, so callers can
            // loop without a null check.
            return new Map[0];
        }
        Map<String, String>[] result = new Map[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ITask item = list.get(i);
            // Each entry holds exactly two keys, "id" and "data", taken from the task.
            Map<String, String> map = new HashMap<>();
            map.put("id", item.getID());
            map.put("data", item.getData());
            result[i] = map;
        }
        return result;
    }

    @Override
    public void offlineTaskList(String title, String type) {
        Intent intent = new Intent(context, DraftsActivity.class);
        intent.putExtra("PARAM_TITLE", title);
        intent.putExtra("PARAM_TYPE", type);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and init may have stored an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
