/*
 * Answers whether an order already has a pending local sign task by checking a static in-memory
 * set of groupId values taken from sign tasks stored for the logged-in account. isInTask loads the
 * set on first use and afterwards only reads it. updateOrderIdSet rebuilds the set from
 * getLocalSignList, so it must be called again after tasks change or the set stays stale.
 */
package com.weldaro.rider.activity.fragment.delivering.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.store.TaskDbHelper;
import com.milavan.sdk.base.utils.CNLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineUtil {

    /**
     * Null until first load; after that the same set object is cleared and refilled rather than
     * replaced.
     */
    private static Set<String> orderIdSet;

    /**
     * Returns false for a null context, an empty id or an empty set; the id is matched against
     * groupId values.
     */
    public static boolean isInTask(Context context, String orderId) {
        if (null == context || TextUtils.isEmpty(orderId)) {
            return false;
        }
        if (orderIdSet == null) {
            updateOrderIdSet(context);
        }
        if (CollectionUtils.isEmpty(orderIdSet)) {
            return false;
        }
        return orderIdSet.contains(orderId);
    }

    public static void updateOrderIdSet(Context context) {
        // A null context leaves the current set exactly as it was.
        if (context == null) return;
        if (orderIdSet != null) {
            orderIdSet.clear();
        } else {
            orderIdSet = new HashSet<>();
        }
        List<JSONObject> localList = getLocalSignList(context);
        if (CollectionUtils.isNotEmpty(localList)) {
            for (JSONObject signObj : localList) {
                String groupId = signObj.getString("groupId");
                if (!TextUtils.isEmpty(groupId)) {
                    orderIdSet.add(groupId);
                }
            }
        }
    }

    private static List<JSONObject> getLocalSignList(Context context) {
        if (context == null) return null;
        String accountNum = String.valueOf(CNLoginManager.getCnAccountId());
        // Tasks are looked up by group name and by the account id as a string.
        List<TaskContract.TaskModel> localTaskList = TaskDbHelper.getInstance(context).getTasksByTaskGroup("LocalSignSyncTaskGroup", accountNum);
        List<JSONObject> jsonObjectList = new ArrayList<>();
        for (TaskContract.TaskModel taskModel : localTaskList) {
            // A task whose extension fails to parse or has no waybills array throws inside this
            // try and is logged and skipped; entries already added from that task stay in the
            // list.
            try {
                JSONObject extJson = JSON.parseObject(taskModel.extension);
                JSONArray waybillArray = extJson.getJSONArray("waybills");
                String signWay = extJson.getString("signWay");
                // Only sign ways "-1", "1" and "2" are collected
                if ("-1".equals(signWay)
                        || "1".equals(signWay)
                        || "2".equals(signWay)) {
                    for (JSONObject obj : (Iterable<JSONObject>) (Iterable) waybillArray) {
                        jsonObjectList.add(obj);
                    }
                }
            } catch (Exception e) {
                CNLog.e("CNLocalSignModule.getLocalSignByWay", e.getMessage(), e);
            }
        }
        return jsonObjectList;
    }
}
