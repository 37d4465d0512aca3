/*
 * Lets hybrid pages drive InsightUtil tracking under the "appinsight" domain by pushing, changing
 * and closing modules and appending actions. pushModule and changModule build an InsightNode
 * through parseNode. closeModule defers its close by 150 ms on a Handler. None of the methods
 * sends a reply to the page.
 */
package com.weldaro.rider.hx;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.insight.base.InsightNode;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

@HeDomain(name = "appinsight")
public class HxInsightApi extends CustomApi {
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this object; delayed closes run on that thread.
     */
    Handler handler = new Handler();

    @HeMethod
    public void closeModule(IHybridContext context) {
        final Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        final String moduleKey = jsonUtil.getParamString("moduleKey", null);
        // Waits 150 ms before closing. The activity and moduleKey are captured when the call
        // arrives, and the close runs with those values.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InsightUtil.closeModule(activity, moduleKey);
            }
        }, 150);
    }

    @HeMethod
    public void pushModule(IHybridContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        InsightNode insightNode = parseNode(context);
        if (insightNode != null) {
            InsightUtil.pushNode(activity, insightNode);
        }

    }

    @HeMethod
    public void changModule(IHybridContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        InsightNode insightNode = parseNode(context);
        if (insightNode != null) {
            InsightUtil.changeNode(activity, insightNode);
        }
    }

    @HeMethod
    public void appendAction(IHybridContext context) {
        if (context.getActivity() == null) {
            return;
        }
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String moduleKey = jsonUtil.getParamString("moduleKey", null);
        Map<String, Object> extras = new HashMap<>();
        // The empty HashMap is replaced by the cast JSONObject, so extras is null when the page
        // sends none and is passed to appendAction as null.
        extras = (Map<String, Object>) jsonUtil.getParamJsonObject("extras", null);
        InsightUtil.appendAction(moduleKey, extras);
    }

    /**
     * Reads moduleKey and moduleName, either of which may be null. Copies extras into a fresh map
     * that stays empty when none is sent, and builds the node with the fixed value 1000.
     */
    InsightNode parseNode(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("moduleKey", null);
        String name = jsonUtil.getParamString("moduleName", null);
        Map<String, Object> extras = new HashMap<>();
        JSONObject jsonObject = jsonUtil.getParamJsonObject("extras", null);
        if (jsonObject != null) {
            extras.putAll(jsonObject);
        }
        return new InsightNode(key, name, 1000, extras);
    }


}
