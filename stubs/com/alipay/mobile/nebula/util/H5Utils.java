// Stand-in for the H5 container (Nebula)'s H5Utils (com.alipay.mobile.nebula.util): the container's helpers: application context, service and provider lookups (the framework registries), executors, null-safe JSON/Bundle reads, URL clean-up.
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H5Utils {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ExecutorService ORDERED = Executors.newSingleThreadExecutor();

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static volatile String sUserId;

    /** The user signed in to the container: none until signIn names one. */
    public static String getUserId() {
        return sUserId;
    }

    /** Explicit sign-in of a user to the container (null signs out). */
    public static void signIn(String userId) {
        sUserId = userId;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static <T> T findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static <T> T getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    public static <T> T getProvider(String name) {
        return H5ProviderManagerImpl.getInstance().getProvider(name);
    }

    public static Executor getExecutor(String type) {
        // The type is ignored in this stub, so every type shares one cached thread pool, whereas
        // Nebula's H5Utils hands out a separate executor for each thread type.
        return IO;
    }

    public static void executeOrdered(String label, Runnable runnable) {
        // The label is ignored in this stub, so all tasks, whatever their label, run one at a time
        // on a single shared thread, whereas Nebula keeps the ordering within each label.
        ORDERED.execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean isMainProcess() {
        // This stub always answers true because it has only one process, whereas Nebula's H5Utils
        // checks whether the current process is the app's main process.
        return true;
    }

    public static boolean isDebug() {
        return isDebuggable(getContext());
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** No remote config reaches the container here: a switch is on only when its key was saved as "true"/"YES" in the app's preferences. */
    public static boolean getConfigBoolean(Context context, String key) {
        if (context == null) {
            return false;
        }
        String value = context.getSharedPreferences("h5_config", Context.MODE_PRIVATE).getString(key, null);
        return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
    }

    public static JSONObject parseObject(String text) {
        try {
            return text == null ? null : JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJSONString(Object value) {
        return value == null ? null : JSON.toJSONString(value);
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        String value = json.getString(key);
        return value == null ? defaultValue : value;
    }

    public static String getString(Bundle bundle, String key) {
        if (bundle == null) {
            return "";
        }
        String value = bundle.getString(key);
        return value == null ? "" : value;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getBooleanValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null || !json.containsKey(key)) {
            return 0;
        }
        try {
            return json.getIntValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getFloatValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            JSONObject value = json.getJSONObject(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            JSONArray value = json.getJSONArray(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The URL without its query and fragment. */
    public static String getCleanUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) end = Math.min(end, q);
        if (h >= 0) end = Math.min(end, h);
        return url.substring(0, end);
    }

    /** The URL without its fragment. */
    public static String getStripLandingURL(String url) {
        if (url == null) {
            return null;
        }
        int h = url.indexOf('#');
        return h < 0 ? url : url.substring(0, h);
    }
}
