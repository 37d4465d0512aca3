/*
 * Generic offline task that sends a stored request through the hybrid network SDK, using the app's
 * Application context. The params JSON supplies the api, an optional version, headers, and a
 * params object passed on as the request data. Success delivers the response as JSON text.
 * Failures reach the inherited callback either as the shared network error or with the response
 * data, code and message. Unlike BlanTask, it adds no session or default header and sends no
 * tracking event.
 */
package com.milavan.sdk.cnhybrid.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.offline.task.ITask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonTask extends ITask<String, String> {
    private final String TAG = "CommonTask";

    @Override
    public String getLabel() {
        return "CommonTask";
    }

    @Override
    public void doTask(final CallBack<String, String> back) {
        // Without a model or params the task returns without calling back.
        if (taskModel == null) {
            return;
        }
        if (TextUtils.isEmpty(taskModel.params)) {
            return;
        }
        final JSONObject root = JSON.parseObject(taskModel.params);
        String version = root.getString("version");
        String api = root.getString("api");
        JSONObject headers = root.getJSONObject("headers");
        MtopRequestParams mtopRequest = new MtopRequestParams();
        mtopRequest.api = api;
        // An empty or missing version leaves the request's own version value untouched.
        if (!TextUtils.isEmpty(version)) {
            mtopRequest.version = version;
        }
        Map<String, String> headerParams = new HashMap<>();
        if (headers != null) {
            for (String key : headers.keySet()) {
                headerParams.put(key, headers.getString(key));
            }
        }
        mtopRequest.headers = headerParams;
        // The params object is passed as the JSONObject itself, not flattened into strings as
        // BlanTask does.
        JSONObject data = root.getJSONObject("params");
        if (data != null) {
            mtopRequest.data = data;
        }
        HxNetworkSdk.getInstance().requestMtop(MilavanConfig.getInstance().getApplication(), mtopRequest, new HxRequestListener<JSONObject, JSONObject>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headerFields, JSONObject responseData) {
                if (callback != null) {
                    Log.v(TAG, "errorCode:" + errorCode + " , errorMsg:" + errorMsg);
                    // Only these four codes map to the shared network error.
                    // SERIAL_OPERATION_TRY_LOCK_FAILURE, which BlanTask also groups here, falls to
                    // the else branch with its own code.
                    if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)
                            || "ANDROID_SYS_NETWORK_ERROR".equals(errorCode)
                            || "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(errorCode)
                            || "ANDROID_SYS_API_41X_ANTI_ATTACK".equals(errorCode)) {
                        callback.onFailed("", TaskConstants.Error.NETWORK_ERROR.errorCode, TaskConstants.Error.NETWORK_ERROR.errorMsg);
                    } else {
                        String errorData = responseData != null ? responseData.toString() : "";
                        callback.onFailed(errorData, errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject response, Map<String, List<String>> headerFields) {
                Log.v(TAG, "onSuccess");
                if (callback != null) {
                    callback.onSuccess(response.toJSONString());
                }
            }
        });
    }

    @Override
    public String getDes() {
        // Every CommonTask reports the same fixed description, with no per-task id.
        return TAG;
    }

    @Override
    public void onTaskClick() {
    }

    @Override
    public int getLevel() {
        return 0;
    }

}
