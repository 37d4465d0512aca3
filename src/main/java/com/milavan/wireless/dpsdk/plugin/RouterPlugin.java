/*
 * Maps four navigation actions onto the RouterSdk singleton. open, openWeex and openWeb read their
 * target from "keyOrUrl", openMini reads "appId" and "page", and all four pass the "params" object
 * along as extra data. Each handler reports success as soon as the RouterSdk call returns, without
 * checking inputs or results, and never reports failure. Unknown actions make execute return
 * false.
 */
package com.milavan.wireless.dpsdk.plugin;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.dpsdk.framework.plugin.Callback;
import com.milavan.wireless.dpsdk.framework.plugin.wrapper.Plugin;
import com.milavan.wireless.dpsdk.framework.router.RouterSdk;
import com.milavan.wireless.dpsdk.util.JsonUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

public class RouterPlugin extends Plugin {
    public static final String PLUGIN_NAME = "RouterPlugin";
    private static final String ACTION_OPEN = "open";
    private static final String ACTION_OPEN_WEEX = "openWeex";
    private static final String ACTION_OPEN_WEB = "openWeb";
    private static final String ACTION_OPEN_MINI = "openMini";

    public RouterPlugin() {
        super(PLUGIN_NAME);
    }

    @Override
    public boolean execute(final String action, final JSONObject params, final Callback callback) {
        if (StringUtil.equalString(action, ACTION_OPEN)) {
            open(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_OPEN_WEEX)) {
            openWeex(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_OPEN_WEB)) {
            openWeb(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_OPEN_MINI)) {
            openMini(params, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开native页面
     *
     * @param params
     * @param callback
     */
    private void open(final JSONObject params, final Callback callback) {
        // No field is checked: a missing keyOrUrl or params reaches RouterSdk as the null fallback
        // given here, so bad targets are left to RouterSdk.
        JsonUtil jsonUtil = new JsonUtil(params);
        String url = jsonUtil.getParamString("keyOrUrl", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        RouterSdk.getInstance().open(url, extra);
        // Success means only that the open call returned; an exception from RouterSdk leaves
        // execute with the callback never called.
        callback.success();
    }

    /**
     * 打开weex页面
     *
     * @param params
     * @param callback
     */
    private void openWeex(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        String url = jsonUtil.getParamString("keyOrUrl", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        RouterSdk.getInstance().openWeex(url, extra);
        callback.success();
    }

    /**
     * 打开h5页面
     *
     * @param params
     * @param callback
     */
    private void openWeb(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        String url = jsonUtil.getParamString("keyOrUrl", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        // openWeb differs from open and openWeex only in the RouterSdk method it calls; all three
        // use the same keys.
        RouterSdk.getInstance().openWeb(url, extra);
        callback.success();
    }

    /**
     * 打开小程序
     *
     * @param params
     * @param callback
     */
    private void openMini(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        // A mini program is addressed by appId and page rather than by keyOrUrl.
        String appId = jsonUtil.getParamString("appId", null);
        String page = jsonUtil.getParamString("page", null);
        JSONObject extra = jsonUtil.getParamJsonObject("params", null);
        RouterSdk.getInstance().openMini(appId, page, extra);
        callback.success();
    }
}
