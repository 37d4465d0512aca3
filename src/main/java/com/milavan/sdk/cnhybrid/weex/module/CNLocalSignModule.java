/*
 * Bridges Weex pages to on-device storage for cached API responses and offline sign records.
 * Cached responses go through DBStorageUtil under an MD5 key built from api, version, request and
 * the current account id, and each lookup also passes that account id. Sign data is queued as
 * tasks in the "LocalSignSyncTaskGroup" group of AsyncTaskManager. The read methods query that
 * same group through TaskDbHelper and flatten the "waybills" arrays held in each task's extension
 * JSON. AsyncTaskManager is initialised with the account id before every add or start.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.detector.NetStatusDetector;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.store.TaskDbHelper;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.cnhybrid.model.DBStorageContract;
import com.milavan.sdk.cnhybrid.utils.DBStorageUtil;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.taobao.orange.util.MD5Util;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class CNLocalSignModule extends BaseWXModule{

    @JSMethod
    public void saveResponse(JSONObject param, JSCallback callback){
        DBStorageContract.DBStorageModel model = new DBStorageContract.DBStorageModel();
        model.userId = String.valueOf(CNLoginManager.getCnAccountId());
        // The four parts are joined with no separator, e.g. api "a", version "1", request "{}" and
        // user 7 hash the string "a1{}7"; getResponse builds the identical string, so a change
        // here must be mirrored there or stored entries are never found.
        model.key = MD5Util.md5(String.format("%s%s%s%s",
                param.getString("api"),param.getString("version"),param.getString("request"), model.userId));
         model.time = param.getLong("time");
         model.value = param.getString("response");

         DBStorageContract.DBStorageModel dbStorageModel = DBStorageUtil.getInstance(mWXSDKInstance.getContext()).getItem(model.key, model.userId);

         // Only a newer response replaces a stored one: with a stored time of 100, an incoming
         // time of 100 or 90 is dropped and 101 is written; the callback reports success either
         // way.
         if(dbStorageModel == null || dbStorageModel.time < model.time){
             DBStorageUtil.getInstance(mWXSDKInstance.getContext()).saveItem(model);
         }

        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
    }

    @JSMethod
    public void getResponse(JSONObject param, JSCallback callback){
        String userId = String.valueOf(CNLoginManager.getCnAccountId());
        String key = MD5Util.md5(String.format("%s%s%s%s",
                param.getString("api"),param.getString("version"),param.getString("request"), userId));

        DBStorageContract.DBStorageModel dbStorageModel = DBStorageUtil.getInstance(mWXSDKInstance.getContext()).getItem(key, userId);
        JSONObject result = null;
        if(dbStorageModel != null){
            // The reply echoes every input field, then adds the stored time and response; when
            // nothing is stored, the success response carries null instead.
            result = new JSONObject(param);
            result.put("time", dbStorageModel.time);
            result.put("response", dbStorageModel.value);
        }
        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(result));
    }

    @JSMethod
    public void clearResponse(JSONObject param,JSCallback callback){
        String userId = String.valueOf(CNLoginManager.getCnAccountId());
        String time = param.getString("time");
        // Removal is scoped to the current account, and the time is passed on as the string the
        // page sent.
        DBStorageUtil.getInstance(mWXSDKInstance.getContext()).removeItemByTime(time, userId);
        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
    }

    /**
     * 存储离线数据(单品录入和采集)
     * @param param
     * @param callback
     */
    @JSMethod
    public void saveLocalSign(JSONObject param, JSCallback callback){
        // The manager is initialised with the current account id before every addTask, and the
        // read methods query tasks by that same id.
        AsyncTaskManager.getInstance(mWXSDKInstance.getContext()).init(String.valueOf(CNLoginManager.getCnAccountId()));
        TaskContract.TaskModel task = new TaskContract.TaskModel();
        task.taskGroup = "LocalSignSyncTaskGroup";
        task.taskType = "LocalSignSyncTaskType";
        // The whole parameter object becomes the task payload; the read methods expect a
        // "waybills" array in it and, when filtering by way, a "signWay" field.
        task.extension = param.toJSONString();
        AsyncTaskManager.getInstance(mWXSDKInstance.getContext()).addTask(task);
        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
    }

    /**
     * 存储离线数据(单品录入和采集-自定义模板形式)
     * @param param
     * @param callback
     */
    @JSMethod
    public void saveCustomLocalSign(JSONObject param, JSCallback callback){
        AsyncTaskManager.getInstance(mWXSDKInstance.getContext()).init(String.valueOf(CNLoginManager.getCnAccountId()));
        TaskContract.TaskModel task = new TaskContract.TaskModel();
        task.taskGroup = "LocalSignSyncTaskGroup";
        // Differs from saveLocalSign only in task type; both share the group, so the read methods
        // return waybills from tasks of both types.
        task.taskType = "CustomLocalSignSyncTaskType";
        task.extension = param.toJSONString();
        AsyncTaskManager.getInstance(mWXSDKInstance.getContext()).addTask(task);
        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
    }

    /**
     * 根据签收方式获取本地的签收
     * @param param
     * @param callback
     */
    @JSMethod
    public void getLocalSignByWay(JSONObject param, JSCallback callback){
        String signWay = param.getString("signWay");
        String userId = String.valueOf(CNLoginManager.getCnAccountId());
        List<TaskContract.TaskModel> models = TaskDbHelper.getInstance(mWXSDKInstance.getContext()).
                getTasksByTaskGroup("LocalSignSyncTaskGroup", userId);
        List<JSONObject> signInfoList = new ArrayList<>();
        // Each payload is parsed anew; a task that fails to parse, has no waybills for a matching
        // way, or holds a non-object waybill throws inside the try, is logged, and the loop moves
        // on to the next task.
        for(TaskContract.TaskModel task : models){

            try {
                JSONObject signInfo = JSON.parseObject(task.extension);
                JSONArray waybills = signInfo.getJSONArray("waybills");
                if(signWay.equals(signInfo.getString("signWay"))){
                    for(JSONObject waybill : (Iterable<JSONObject>) (Iterable) waybills){
                        signInfoList.add(waybill);
                    }
                }
            }catch (Exception e){
                CNLog.e("CNLocalSignModule.getLocalSignByWay", e.getMessage(), e);
            }

        }

        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(signInfoList));
    }

    /**
     * 获取本地离线签收的状态
     */
    @JSMethod
    public void getLocalSignStatus(JSCallback callback){
        String userId = String.valueOf(CNLoginManager.getCnAccountId());
        // The status is "running" while the group is executing and "pending" otherwise; the list
        // gathers waybills from all of the account's tasks in the group, regardless of sign way or
        // task type.
        boolean running = AsyncTaskManager.getInstance(mWXSDKInstance.getContext()).isTaskGroupRunning("LocalSignSyncTaskGroup");
        List<TaskContract.TaskModel> models = TaskDbHelper.getInstance(mWXSDKInstance.getContext()).
                getTasksByTaskGroup("LocalSignSyncTaskGroup", userId);
        List<JSONObject> list = new ArrayList<>();
        for(TaskContract.TaskModel model : models){
            try {
                JSONObject waybill = JSON.parseObject(model.extension);
                JSONArray signList =waybill.getJSONArray("waybills");
                // Tasks without a "waybills" array are skipped here without logging, whereas
                // getLocalSignByWay sends that case through its catch.
                if(signList != null){
                    for(JSONObject sign : (Iterable<JSONObject>) (Iterable) signList){
                        list.add(sign);
                    }
                }
            }catch (Exception e){
                CNLog.e("CNLocalSignModule.getLocalSignStatus", e.getMessage(), e);
            }
        }

        JSONObject result = new JSONObject();
        result.put("status", running ? "running" : "pending");
        result.put("list", list);

        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(result));
    }

    /**
     * 触发离线签收上传
     */
    @JSMethod
    public void syncLocalSign(){
        // No callback is taken, so the page gets no reply; getLocalSignStatus reports whether the
        // group is running.
        AsyncTaskManager.getInstance(mWXSDKInstance.getContext()).init(String.valueOf(CNLoginManager.getCnAccountId()));
        AsyncTaskManager.getInstance(mWXSDKInstance.getContext()).start();
    }

    /**
     * 获取网络状态
     */
    @JSMethod
    public void getNetStatus(JSCallback callback){
        // The detector's current status is turned into a map so it can be sent through the bridge
        // as a plain object.
        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(NetStatusDetector.getInstance(mWXSDKInstance.getContext()).getNetStatus().toMap()));
    }
}
