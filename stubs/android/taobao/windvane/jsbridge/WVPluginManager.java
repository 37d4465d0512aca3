// Stand-in for WindVane's WVPluginManager (android.taobao.windvane.jsbridge): plugin classes by name, made and called
// by name as the JS bridge would; runs no JavaScript.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> sPlugins = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> clazz) {
        registerPlugin(name, clazz, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> clazz, boolean isShowToJs) {
        if (name != null && clazz != null) {
            sPlugins.put(name, clazz);
        }
    }

    public static void unregisterPlugin(String name) {
        sPlugins.remove(name);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return sPlugins.get(name);
    }

    /** Makes the named plugin and runs its action; false when no plugin of that name is registered or it declines. */
    public static boolean call(Context context, String name, String action, String params, WVCallBackContext callback) {
        Class<? extends WVApiPlugin> clazz = sPlugins.get(name);
        if (clazz == null) {
            return false;
        }
        try {
            WVApiPlugin plugin = clazz.newInstance();
            IWVWebView webview = callback == null ? null : callback.getWebview();
            plugin.initialize(context, webview);
            return plugin.execute(action, params, callback);
        } catch (InstantiationException | IllegalAccessException e) {
            return false;
        }
    }
}
