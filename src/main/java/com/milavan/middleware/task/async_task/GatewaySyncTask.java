package com.milavan.middleware.task.async_task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.async_task.ITask;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A stored task that is synced by one gateway call: every top-level field of the task's extension
 * is sent as a parameter (objects and arrays as JSON text), with the login session. The task is
 * done when the call succeeds and its data carries no errorCode; otherwise it stays for a retry.
 */
abstract class GatewaySyncTask extends ITask {
    private static final long TIMEOUT_SECONDS = 30;

    GatewaySyncTask(TaskContract.TaskModel task) {
        super(task);
    }

    abstract String apiName();

    @Override
    public boolean execute() throws Exception {
        JSONObject extension = JSON.parseObject(task.extension);
        if (extension == null) {
            // Nothing to send: the task is dropped rather than retried for ever.
            return true;
        }
        Map<String, String> params = new HashMap<>();
        for (String key : extension.keySet()) {
            Object value = extension.get(key);
            params.put(key, value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        params.put("session", CNLoginManager.getCnSid());

        CNMtopRequest request = new CNMtopRequest();
        request.setApiName(apiName());
        request.setVersion("1.0");
        request.setNeedEcode(true);
        request.setMethod(MethodEnum.POST);
        request.dataParams = params;

        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] success = new boolean[1];
        CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse response) {
                org.json.JSONObject data = response == null ? null : response.getDataJsonObject();
                success[0] = data == null || data.optString("errorCode", "").isEmpty();
                done.countDown();
            }

            @Override
            public void onFail(MtopResponse response) {
                done.countDown();
            }
        });
        if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            throw new Exception(apiName() + " timed out");
        }
        return success[0];
    }
}
