/*
 * Reads the configuration JSON stored under "configure_data", parses it into a Configure and
 * returns a map whose "pluginAppName" entry joins the app names of at most three addons, each
 * wrapped in 【】. The object holds no state of its own, so each call reads fresh stored data.
 */
package com.weldaro.rider.weex.manager.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.model.Addon;
import com.weldaro.rider.model.Configure;

import java.util.HashMap;
import java.util.List;

public class WPluginManager {
    private static WPluginManager instance;

    private WPluginManager() {

    }

    public static WPluginManager getInstance() {
        if (instance == null) {
            synchronized (WPluginManager.class) {
                instance = new WPluginManager();
            }
        }
        return instance;
    }

    /**
     * Returns an empty map when nothing is stored, parsing yields null, or packageList is null or
     * empty. The key is written whenever the list has elements, so a list whose entries all lack
     * names gives an empty string.
     */
    public HashMap<String, Object> getForbidRobInfo(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        StringBuilder pluginAppNames = new StringBuilder();

        String configureStr = ShareStoreHelper.getString(context, "configure_data");
        if (!TextUtils.isEmpty(configureStr)) {
            Configure configure = JsonUtils.parseObject(configureStr, Configure.class);
            if (configure != null) {
                List<Addon> addons = configure.packageList;
                if (addons != null && addons.size() > 0) {
                    int plugCount = 0;
                    for (Addon plugin : addons) {
                        // Null entries and entries without an app name are skipped and do not
                        // count toward the cap.
                        if (plugin != null && !TextUtils.isEmpty(plugin.appName)) {
                            pluginAppNames.append(String.format("【%s】", plugin.appName));
                            plugCount++;
                            // The cap counts only appended names: for names A, B, C, D the result
                            // is "【A】【B】【C】".
                            if (plugCount >= 3) {
                                break;
                            }
                        }
                    }
                    map.put("pluginAppName", pluginAppNames.toString());
                }
            }
        }

        return map;
    }
}
