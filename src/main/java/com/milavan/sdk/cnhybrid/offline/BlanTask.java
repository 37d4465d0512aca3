/*
 * Offline task that replays a stored request. Its params JSON carries the api name, version, extra
 * headers, request params, a task key and optional tracking params. doTask builds a POST request
 * with encoding enabled, adds the current login session and a default login sdk version header,
 * and sends it. The response is mapped onto the inherited callback's onSuccess or onFailed, and
 * each outcome is then reported as a tracking event with an elapsed time. Network, flow-limit,
 * anti-attack and lock failures collapse into the shared network error, and the B_SCAN_AGAIN code
 * is treated as a success.
 */
package com.milavan.sdk.cnhybrid.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.offline.task.ITask;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class BlanTask extends ITask<String, String> {
    @Override
    public String getLabel() {
        return "B揽";
    }

    @Override
    public void doTask(final CallBack<String, String> back) {
        // Without a model or params the task returns without invoking any callback.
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
        CNMtopRequest finalRequest = new CNMtopRequest();
        finalRequest.setApiName(api);
        finalRequest.setNeedEcode(true);
        finalRequest.setUseWua(false);
        finalRequest.setVersion(version);
        finalRequest.setMethod(MethodEnum.POST);

        Map<String, String> map = new HashMap<>();
        JSONObject params = root.getJSONObject("params");
        // getString turns every value into text, so a nested object or number is sent as its JSON
        // string form.
        for (String key : params.keySet()) {
            map.put(key, params.getString(key));
        }
        //注入统一登录
        map.put("session", CNLoginManager.getCnSid());

        Map<String, String> header = new HashMap<>();
        // Put before the stored headers are copied, so a stored loginsdkversion header overrides
        // this default.
        header.put("loginsdkversion", "2");
        if (headers != null) {
            for (String key : headers.keySet()) {
                header.put(key, headers.getString(key));
            }
        }
        finalRequest.setHeaders(header);

        finalRequest.dataParams = map;
        // Results are reported through the inherited callback field, not through the back
        // parameter.
        CNMtopNetwork.getInstance().startRequest(finalRequest, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse response) {
                if (callback != null) {
                    // Sends an empty string when the response carries no data object; tracking
                    // runs whether or not a callback is set.
                    callback.onSuccess(response.getDataJsonObject() != null ? response.getDataJsonObject().toString() : "");
                }
                hit(true, root);
            }

            @Override
            public void onFail(MtopResponse response) {
                // Unlike onSuccess, tracking here happens only inside this check, so a failure
                // with no callback is not tracked.
                if (callback != null) {
                    String errorCode = response.getRetCode();
                    String errorMsg = response.getRetMsg();
                    Log.v("blan_task", "errorCode:" + errorCode + " , errorMsg:" + errorMsg);
                    // These codes are reported as the generic network error with empty data. The
                    // original code survives only in the log line above.
                    if ("ANDROID_SYS_NO_NETWORK".equals(errorCode)
                            || "ANDROID_SYS_NETWORK_ERROR".equals(errorCode)
                            || "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(errorCode)
                            || "ANDROID_SYS_API_41X_ANTI_ATTACK".equals(errorCode)
                            || "SERIAL_OPERATION_TRY_LOCK_FAILURE".equals(errorCode)) {
                        callback.onFailed("", TaskConstants.Error.NETWORK_ERROR.errorCode, TaskConstants.Error.NETWORK_ERROR.errorMsg);
                        hit(false, root);
                    } else if ("B_SCAN_AGAIN".equals(errorCode)) {
                        JSONObject data = new JSONObject();
                        data.put("exist", "true");
                        data.put("operateResult", "true");
                        data.put("again", "true");
                        callback.onSuccess(data.toJSONString());
                        hit(true, root);
                    } else {
                        String errorData = response.getDataJsonObject() != null ? response.getDataJsonObject().toString() : "";
                        callback.onFailed(errorData, errorCode, errorMsg);
                        hit(false, root);
                    }


                }
            }
        });
    }

    @Override
    public String getDes() {
        // Falls back to a fixed text when the params hold no task key.
        String id = getID();
        return TextUtils.isEmpty(id) ? "揽收失败" : id;
    }


    @Override
    public String getID() {
        // Parses the params on every call and returns the taskKey value, which is null when that
        // key is absent.
        if (taskModel == null || taskModel.params == null) {
            return super.getID();
        }
        final JSONObject root = JSON.parseObject(taskModel.params);
        return root.getString("taskKey");
    }

    public String getErrorMsg() {
        if (taskModel == null) {
            return "";
        }
        return taskModel.errorMsg;
    }

    @Override
    public void onTaskClick() {
    }

    /**
     * Tracking must never affect the task, so all exceptions are swallowed. The event is skipped
     * when there are no utParams.
     */
    private void hit(boolean success, JSONObject root) {
        if (root == null) {
            return;
        }
        try {
            JSONObject utParams = root.getJSONObject("utParams");
            if (utParams == null) {
                return;
            }
            // A missing or non-positive rtime sends the current time itself. A stored start time
            // is turned into elapsed milliseconds: stored 1000 and now 4000 sends 3000. The value
            // is written back into root's utParams.
            long rTime = utParams.getLongValue("rtime");
            if (rTime < 1) {
                utParams.put("rtime", System.currentTimeMillis());
            } else {
                utParams.put("rtime", System.currentTimeMillis() - rTime);
            }
            utParams.put("success", success ? "1" : "0");

            HunterTrack.getInstance().hit("EBR_BatchScan_Req", null, utParams);
        } catch (Exception e) {
        }
    }
}
