/*
 * Wires the persistent async task manager into the app. It forwards network status changes and
 * sign and SMS task progress as global events and as app broadcasts, registers four task types by
 * name and starts the manager for the logged-in account. convertToJsonList turns task models into
 * group-id lists for those events, and sentMsgToNative sends each broadcast with a numeric type.
 * Any exception during setup is logged and stops the remaining steps.
 */
package com.milavan.middleware.task;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.alphaplussdk.AbsTask;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.middleware.task.async_task.CustomLocalSignSyncTask;
import com.milavan.middleware.task.async_task.LocalSignSyncTask;
import com.milavan.middleware.task.async_task.PictureSyncTask;
import com.milavan.middleware.task.async_task.SmsSyncTask;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.detector.NetStatusDetector;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.cnhybrid.utils.WXGlobalEventHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AsyncTaskManagerTask extends AbsTask {

    /**
     * Global event names; the matching broadcasts use type 112 for sign task status and type 111
     * for network status.
     */
    public static final String DWD_LOCAL_SIGN_TASK_STATUS_CHANGE = "DWD_LOCAL_SIGN_TASK_STATUS_CHANGE";
    public static final String DWD_NET_STATUS_CHANGE = "DWD_NET_STATUS_CHANGE";

    public AsyncTaskManagerTask(String id, boolean isAsync) {
        super(id, isAsync);
    }

    @Override
    public void run() {
        try {
            MilavanConfig config = MilavanConfig.getInstance();
            // Each network change goes out twice with the same map: as a global event and as
            // broadcast type 111.
            NetStatusDetector.getInstance(config.getApplication()).addObserver(netStatus -> {
                HashMap<String, Object> data = (HashMap<String, Object>) netStatus.toMap();
                WXGlobalEventHelper.sendEvent(DWD_NET_STATUS_CHANGE, data);
                sentMsgToNative(111, data);
            });

            // Storage directory and debug flag are set before the first getInstance call in this
            // method.
            AsyncTaskManager.setOuterDBDir(".dwd");
            AsyncTaskManager.setDebuggable(false);

            // Each registration maps a type name to a factory that wraps the given argument in the
            // matching task class.
            AsyncTaskManager.getInstance(config.getApplication()).registerTaskExtension("LocalSignSyncTaskType", os -> new LocalSignSyncTask(os));

            AsyncTaskManager.getInstance(config.getApplication()).registerTaskExtension("CustomLocalSignSyncTaskType", os -> new CustomLocalSignSyncTask(os));

            AsyncTaskManager.getInstance(config.getApplication()).registerTaskExtension("PictureSyncTaskType", os -> new PictureSyncTask(os));

            AsyncTaskManager.getInstance(config.getApplication()).registerTaskExtension("SmsSyncTaskType", os -> new SmsSyncTask(os));

            AsyncTaskManager.getInstance(config.getApplication()).addObserver(taskStatus -> {
                // Both local sign groups share one payload: the status plus a group-id list, taken
                // from remaining tasks on start or cancel and from finished tasks on finish. Any
                // other status sends the status alone. The payload goes out as a global event and
                // as broadcast type 112.
                if ("LocalSignSyncTaskGroup".equals(taskStatus.taskGroup) ||
                        "CustomLocalSignSyncTaskGroup".equals(taskStatus.taskGroup)) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("status", taskStatus.status);
                    if ("start".equals(taskStatus.status)) {
                        data.put("list", convertToJsonList(taskStatus.remainTaskList));
                    } else if ("cancel".equals(taskStatus.status)) {
                        data.put("list", convertToJsonList(taskStatus.remainTaskList));
                    } else if ("finish".equals(taskStatus.status)) {
                        data.put("list", convertToJsonList(taskStatus.finishTaskList));
                    }
                    WXGlobalEventHelper.sendEvent(DWD_LOCAL_SIGN_TASK_STATUS_CHANGE, data);
                    sentMsgToNative(112, data);
                }

                if ("SmsSyncTaskGroup".equals(taskStatus.taskGroup)) {
                    // SMS sync reports only a finish with no failed tasks, as broadcast type 116
                    // with no global event.
                    if ("finish".equals(taskStatus.status) && taskStatus.failedTaskList.size() <= 0) {
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("status", taskStatus.status);
                        sentMsgToNative(116, data);
                    }
                }
            });
            // The manager is initialized only with a non-empty session id and a non-null account
            // id, keyed by the account id as a string; otherwise the observers stay registered but
            // init is not called here.
            if (!TextUtils.isEmpty(CNLoginManager.getCnSid()) &&
                    CNLoginManager.getCnAccountId() != null) {
                AsyncTaskManager.getInstance(config.getApplication()).init(String.valueOf(CNLoginManager.getCnAccountId()));
            }
        } catch (Exception e) {
            CNLog.e("AsyncTaskManagerTask.run", e.getMessage(), e);
        }

    }

    /**
     * Never returns null: a null input gives an empty list. Example: an extension of
     * {"waybills":[{"groupId":"G1"},{"x":1}]} gives one object {"groupId":"G1"}, since entries
     * without groupId are skipped.
     */
    public List<JSONObject> convertToJsonList(List<TaskContract.TaskModel> taskModels) {

        List<JSONObject> jsonObjects = new ArrayList<>();
        if (taskModels == null) {
            return jsonObjects;
        }
        for (TaskContract.TaskModel taskModel : taskModels) {
            // Any exception while reading one model is logged and only that model is dropped; the
            // rest are still read.
            try {
                JSONObject json = JSON.parseObject(taskModel.extension);
                JSONArray ways = json.getJSONArray("waybills");
                if (ways != null) {
                    for (JSONObject way : (List<JSONObject>) (List) ways) {
                        String orderId = way.getString("groupId");
                        if (orderId != null) {
                            JSONObject item = new JSONObject();
                            item.put("groupId", orderId);
                            jsonObjects.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                CNLog.e("CNLocalSignModule.getLocalSignByWay", e.getMessage(), e);
            }
        }
        return jsonObjects;
    }

    /**
     * The type goes under action_intent and the map, a serializable HashMap, under action_params,
     * on a fixed action sent through the application's sendBroadcast.
     */
    private void sentMsgToNative(int type, HashMap<String, Object> data) {
        Intent msg = new Intent("com.weldaro.rider.cangpei.order.update.action");
        msg.putExtra("action_intent", type);
        msg.putExtra("action_params", data);
        DwdApplication.getInstance().sendBroadcast(msg);
    }
}
