/*
 * Turns four bridge actions into tracking calls. Each reads a name and an optional "params"
 * object, flattens the object into a string map with JsonUtil.jsonToMap, and passes both to the
 * tracker. The page actions pass the current activity from getActivity(), while click and event
 * pass null in that place. The name key depends on the action: pageName for the page actions,
 * clickName for click and eventName for event. Unknown actions make execute return false.
 */
package com.milavan.wireless.dpsdk.plugin;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.dpsdk.framework.plugin.Callback;
import com.milavan.wireless.dpsdk.framework.plugin.wrapper.Plugin;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.dpsdk.util.JsonUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

import java.util.Map;

/**
 * Forwards tracking actions to the HxTrackerSdk singleton. Every handled action reports success once
 * the tracker call returns, and none ever calls failure.
 */
public class TrackerPlugin extends Plugin {
    public static final String PLUGIN_NAME = "TrackerPlugin";
    private static final String ACTION_PAGE_APPEAR = "pageAppear";
    /**
     * The action string is "pageDisappear" with a lowercase a, though the handler and tracker
     * method are spelled pageDisAppear; callers must send this exact string.
     */
    private static final String ACTION_PAGE_DIS_APPEAR = "pageDisappear";
    private static final String ACTION_CLICK = "click";
    private static final String ACTION_EVENT = "event";

    public TrackerPlugin() {
        super(PLUGIN_NAME);
    }

    @Override
    public boolean execute(final String action, final JSONObject params, final Callback callback) {

        if (StringUtil.equalString(action, ACTION_PAGE_APPEAR)) {
            pageAppear(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_PAGE_DIS_APPEAR)) {
            pageDisAppear(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_CLICK)) {
            click(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_EVENT)) {
            event(params, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 页面开始
     *
     * @param params
     * @param callback
     */
    private void pageAppear(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        String pageName = jsonUtil.getParamString("pageName", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        // Only a Map of strings reaches the tracker. When "params" is absent, extra is null, and
        // what jsonToMap returns for null decides what the tracker receives.
        Map<String, String> map = JsonUtil.jsonToMap(extra);
        // pageDisAppear reads the same keys, so a page's appear and disappear events carry
        // matching names only if the caller sends the same pageName to both.
        HxTrackerSdk.getInstance().pageAppear(getActivity(), pageName, map);
        callback.success();
    }

    /**
     * 页面结束
     *
     * @param params
     * @param callback
     */
    private void pageDisAppear(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        String pageName = jsonUtil.getParamString("pageName", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        Map<String, String> map = JsonUtil.jsonToMap(extra);
        HxTrackerSdk.getInstance().pageDisAppear(getActivity(), pageName, map);
        callback.success();
    }

    /**
     * 控件点击
     *
     * @param params
     * @param callback
     */
    private void click(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        // The value comes from "clickName" even though it is held in pageName; it is the control
        // name given to the tracker.
        String pageName = jsonUtil.getParamString("clickName", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        Map<String, String> map = JsonUtil.jsonToMap(extra);
        HxTrackerSdk.getInstance().click(null, pageName, map);
        callback.success();
    }

    /**
     * 功能点击
     *
     * @param params
     * @param callback
     */
    private void event(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        // event reads its name from "eventName" and, like click, passes null where the page
        // actions pass the activity.
        String pageName = jsonUtil.getParamString("eventName", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        Map<String, String> map = JsonUtil.jsonToMap(extra);
        HxTrackerSdk.getInstance().event(null, pageName, map);
        callback.success();
    }
}
