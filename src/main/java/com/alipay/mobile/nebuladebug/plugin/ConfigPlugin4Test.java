/*
 * Bridge plugin that handles the saveConfigs4Test action by passing the event's params to a task
 * run in the main process and answering the caller with that task's outcome. onPrepare registers
 * the action. handleEvent sends that action to saveConfigs and hands every other action to the
 * superclass. saveConfigs builds a callback that turns the task's JSON result into sendSuccess or
 * sendError.
 */
package com.alipay.mobile.nebuladebug.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappproxy.ipc.TinyAppIpcUtils;
import com.alipay.mobile.nebulaappproxy.utils.Callback;

/**
 * 用于写入本地配置的测试插件，写入操作在主进程中执行。
 *
 */

public class ConfigPlugin4Test extends H5SimplePlugin {
    private static final String TAG = "ConfigPlugin4Test";
    // 写入的config，key指定
    public static final String PUT_KEY = "configKey";
    // 写入的config，value指定
    public static final String PUT_VALUE = "configValue";
    // 写入本地的ActionName
    private static final String PUT_CONFIG = "saveConfigs4Test";

    @Override
    public void onPrepare(H5EventFilter filter) {
        // The action must be registered here, or handleEvent never sees it.
        filter.addAction(PUT_CONFIG);
        super.onPrepare(filter);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {

        if (PUT_CONFIG.equals(event.getAction())) {
            saveConfigs(event, context);
            return true;
        }
        return super.handleEvent(event, context);
    }

    private void saveConfigs(H5Event event, final H5BridgeContext context) {
        try {
            Callback callback = new Callback<JSONObject>() {

                @Override
                public void callback(JSONObject result) {
                    H5Log.d(TAG, "ConfigPlugin4Test saveConfigs callback");
                    // A missing result or a false success flag becomes error code 0. The message
                    // is the task's "msg", or null when no result came back.
                    if (result != null && result.getBoolean("success")) {
                        context.sendSuccess();
                    } else {
                        context.sendError(0, result != null ? result.getString("msg") : null);
                    }
                }
            };
            TinyAppIpcUtils.runOnMainProcess(new ConfigPlugin4TestOnMainProcessTask()
                                            .setParam(event.getParam()).setCallback(callback));
        } catch (Exception e) {
            H5Log.w(TAG, "ConfigPlugin4Test saveConfigs", e);
            context.sendError(0, e.getMessage());
        }
    }

}
