/*
 * Keeps one registry of namespace config handlers and connects them to OrangeConfig. Every update
 * Orange delivers is fanned out to all registered handlers, and each handler ignores namespaces
 * other than its own.
 */
package com.weldaro.rider.orange;

import android.content.Context;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrangeConfigManager {

    public static String TAG = "Orange-Config-Log";

    private OrangeConfigManager() {

    }

    List<ConfigUpdateListener> listeners = new ArrayList<>();

    private static class InstanceHolder {
        static OrangeConfigManager INSTANCE = new OrangeConfigManager();
    }

    public static OrangeConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerListener(final Context context, ConfigUpdateListener... mListeners) {
        if (mListeners == null || mListeners.length == 0) return;
        String[] nameSpace = new String[mListeners.length];
        for (int i = 0; i < mListeners.length; i++) {
            nameSpace[i] = mListeners[i].getNameSpace();
            // Registering the same handler twice adds it twice. The second copy does nothing
            // because the first stores the new version, and the second then sees that version
            // unchanged and returns.
            listeners.add(mListeners[i]);
        }
        OrangeConfig.getInstance().registerListener(nameSpace, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> keys) {
                getInstance().onConfigUpdate(context, namespace, keys);
            }
        }, true);
    }

    public void removeListener(ConfigUpdateListener listener) {
        // Only the local list changes; the Orange subscription stays, so later updates still
        // arrive but skip this handler.
        listeners.remove(listener);
    }

    public void onConfigUpdate(Context context, String namespace, Map<String, String> values) {
        for (ConfigUpdateListener listener : listeners) {
            listener.onConfigUpdate(context, namespace, values);
        }
    }
}
