/*
 * Exposes the hybrid domain "aliveorder", whose annotated methods the hybrid layer calls with an
 * IHybridContext. Each method parses its call parameters with JsonUtil, defaults "scence" to 1,
 * checks the task order id where one is needed and delegates to the OfflineManager singleton.
 * Results go back through _success or _failure: code "-2" marks a missing argument and "-1" any
 * exception.
 */
package com.weldaro.rider.hx;

import com.alibaba.android.arouter.utils.TextUtils;
import com.milavan.component.offline.OfflineManager;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "aliveorder")
public class HxAliveOrder extends CustomApi {
    /**
     * @param context 回调
     */
    @HeMethod
    public void getOperationData(IHybridContext context) {
        try {
            String taskOrderId = null;
            int scence = 1;

            JsonUtil param = new JsonUtil(_getParams(context));

            taskOrderId = param.getParamString("taskOrderId", null);
            scence = param.getParamInt("scence", 1);

            // An empty or missing taskOrderId returns -2 before OfflineManager is reached.
            if (TextUtils.isEmpty(taskOrderId)) {
                _failure(context, "-2", "taskOrderId is null");
                return;
            }

            // The JSONObject from OfflineManager goes to _success unchanged.
            com.alibaba.fastjson.JSONObject data = OfflineManager.getInstance().getOperationData(
                    scence, taskOrderId);
            _success(context, data);
        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }

    @HeMethod
    public void getBillData(IHybridContext context) {

        try {
            String taskOrderId = null;
            int scence = 1;

            JsonUtil param = new JsonUtil(_getParams(context));

            taskOrderId = param.getParamString("taskOrderId", null);
            scence = param.getParamInt("scence", 1);

            // Same parameters and check as getOperationData, but fetches bill data.
            if (TextUtils.isEmpty(taskOrderId)) {
                _failure(context, "-2", "taskOrderId is null");
                return;
            }

            com.alibaba.fastjson.JSONObject data = OfflineManager.getInstance().getBillData(scence,taskOrderId);
            _success(context, data);
        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }

    }

    /**
     * 每个动作的埋点
     *
     */
    @HeMethod
    public void recordOperationData(IHybridContext context) {

        try {
            JsonUtil param = new JsonUtil(_getParams(context));

            int scence = param.getParamInt("scence", 1);

            String taskOrderId = param.getParamString("taskOrderId", null);

            String data = param.getParamString("data", null);

            // Both taskOrderId and data must be non-empty; if either is missing the call gets -2
            // with the same message.
            if (TextUtils.isEmpty(taskOrderId) || TextUtils.isEmpty(data)) {
                _failure(context, "-2", "taskOrderId is null");
                return;
            }

            // No success callback is sent on this path; only failures reach the context.
            OfflineManager.getInstance().recordOperationData(scence,
                    taskOrderId, data);

        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }

    @HeMethod
    public void removeOperationData(IHybridContext context) {

        try {
            JsonUtil param = new JsonUtil(_getParams(context));

            int scence = param.getParamInt("scence", 1);

            String taskOrderId = param.getParamString("taskOrderId", null);

            // identifier is optional and is passed on even when null.
            String identifier = param.getParamString("identifier", null);

            if (TextUtils.isEmpty(taskOrderId)) {
                _failure(context, "-2", "taskOrderId is null");
                return;
            }

            OfflineManager.getInstance().removeOperationData(scence,
                    taskOrderId, identifier);

        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }

    @HeMethod
    public void clearAllOperationData(IHybridContext context) {
        try {
            JsonUtil param = new JsonUtil(_getParams(context));

            int scence = param.getParamInt("scence", 1);

            // No task order id is needed; only scence selects what is cleared, and only failures
            // are reported.
            OfflineManager.getInstance().clearAllOperationData(scence);

        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }

}
