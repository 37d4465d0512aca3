/*
 * Runs in the main process and writes one key/value pair, taken from the configKey and configValue
 * params, into the ConfigService found through the launcher's micro application context. Every
 * path returns a JSON object with a boolean "success", plus a "msg" on failure, which the plugin's
 * callback turns into a bridge reply.
 */
package com.alipay.mobile.nebuladebug.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.ipc.TinyAppIpcTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供给H5端使用，在主进程中修改本地config配置。
 *
 */

public class ConfigPlugin4TestOnMainProcessTask extends TinyAppIpcTask {
    private static final String TAG = "ConfigPlugin4TestOnMainProcessTask";

    @Override
    public JSONObject run(JSONObject param) {
        H5Log.d(TAG, "run");
        try {
            ConfigService configService = (ConfigService)
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(ConfigService.class.getName());
            H5Log.d(TAG, String.format("ConfigPlugin4TestOnMainProcessTask saveConfigs key=%s, value=%s",
                    H5Utils.getString(param, ConfigPlugin4Test.PUT_KEY), H5Utils.getString(param, ConfigPlugin4Test.PUT_VALUE)));
            // A missing service is reported as a failure result, not thrown.
            if (configService != null) {
                // The map always holds exactly one entry, so each call saves a single config.
                Map<String, String> configs = new HashMap<>();
                configs.put(H5Utils.getString(param, ConfigPlugin4Test.PUT_KEY), H5Utils.getString(param, ConfigPlugin4Test.PUT_VALUE));
                configService.saveConfigs(configs);
                return obtainResult(true, null);
            } else {
                return obtainResult(false, "configService null");
            }
        } catch (Exception e) {
            H5Log.w(TAG, "ConfigPlugin4Test saveConfigs", e);
            return obtainResult(false, e.getMessage());
        }
    }

    /**
     * A success result carries only "success": true. A failure adds "msg", which may be null.
     */
    private JSONObject obtainResult(boolean success, String msg) {
        JSONObject result = new JSONObject();
        if (success) {
            result.put("success", true);
        } else {
            result.put("success", false);
            result.put("msg", msg);
        }
        return result;
    }
}
