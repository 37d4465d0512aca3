/*
 * Keeps Weex settings in static fields backed by storage: an enable flag and three version strings
 * in a SharedPreferences file named WEEX_CONFIG, and a config text in a per-app-version JSON file
 * under the app's files directory. Each getter returns the cached value and reads storage only
 * while that value is still false or empty. Each setter updates the cache first and then persists
 * it. Config text writes go through a background thread, so callers do not wait for the disk.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.milavan.sdk.base.utils.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigManager {
    private static final String WEEX_CONFIG = "WEEX_CONFIG";
    private static final String WEEX_CONFIG_TEMPLATE = "WEEX_CONFIG_%s.json";
    private static final String KEY_WEEX_ENABLE = "KEY_WEEX_ENABLE";
    private static final String KEY_WEEX_CONFIG_VERSION = "KEY_WEEX_CONFIG_VERSION";
    private static final String KEY_WEEX2_CONFIG_VERSION = "KEY_WEEX2_CONFIG_VERSION";
    private static final String KEY_JS_INTERFACE_VERSION = "KEY_JS_INTERFACE_VERSION";
    /**
     * One worker thread is shared by every setWeexConfig call, so queued file writes never
     * overlap.
     */
    private static final ExecutorService CONFIG_WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    private static SharedPreferences sp;
    private static boolean isWeexEnable;
    private static String weexConfigVersion = "";
    private static String weex2ConfigVersion = "";
    private static String jsInterfaceVersion = "";
    private static String weexConfig = "";

    public static boolean isSupportHttps = false;

    /**
     * Created from the first context passed in and reused afterwards, so later contexts do not
     * change which preferences are used.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sp == null) {
            sp = SharedPreferencesUtils.getSharedPreferences(context, WEEX_CONFIG);
        }
        return sp;
    }

    public static boolean getWeexEnable(Context context) {
        // Only a false cache triggers a read, so once true is loaded or set, storage is not
        // consulted again until setWeexEnable(false) is called.
        if (!isWeexEnable) {
            isWeexEnable = getSharedPreferences(context).getBoolean(KEY_WEEX_ENABLE, false);
        }
        return isWeexEnable;
    }

    public static void setWeexEnable(Context context, boolean isWeexEnable) {
        // The cached field changes before the preference write, so later getters return the new
        // value without reading storage.
        ConfigManager.isWeexEnable = isWeexEnable;
        getSharedPreferences(context).edit().putBoolean(KEY_WEEX_ENABLE, isWeexEnable).apply();
    }

    public static String getWeexConfigVersion(Context context) {
        // An empty string counts as not loaded yet, so a stored empty value is read again on every
        // call; the other version getters behave the same way.
        if (TextUtils.isEmpty(weexConfigVersion)) {
            weexConfigVersion = getSharedPreferences(context).getString(KEY_WEEX_CONFIG_VERSION, "");
        }
        return weexConfigVersion;
    }

    public static void setWeexConfigVersion(Context context, String weexConfigVersion) {
        ConfigManager.weexConfigVersion = weexConfigVersion;
        getSharedPreferences(context).edit().putString(KEY_WEEX_CONFIG_VERSION, weexConfigVersion).apply();
    }

    public static String getWeex2ConfigVersion(Context context) {
        if (TextUtils.isEmpty(weex2ConfigVersion)) {
            weex2ConfigVersion = getSharedPreferences(context).getString(KEY_WEEX2_CONFIG_VERSION, "");
        }
        return weex2ConfigVersion;
    }

    public static void setWeex2ConfigVersion(Context context, String weex2ConfigVersion) {
        ConfigManager.weex2ConfigVersion = weex2ConfigVersion;
        getSharedPreferences(context).edit().putString(KEY_WEEX2_CONFIG_VERSION, weex2ConfigVersion).apply();
    }

    public static String getJsInterfaceVersion(Context context) {
        if (TextUtils.isEmpty(jsInterfaceVersion)) {
            jsInterfaceVersion = getSharedPreferences(context).getString(KEY_JS_INTERFACE_VERSION, "");
        }
        return jsInterfaceVersion;
    }

    public static void setJsInterfaceVersion(Context context, String jsInterfaceVersion) {
        ConfigManager.jsInterfaceVersion = jsInterfaceVersion;
        getSharedPreferences(context).edit().putString(KEY_JS_INTERFACE_VERSION, jsInterfaceVersion).apply();
    }

    public static String getWeexConfig(final Context context, String appVersion) {
        // With appVersion empty, PhoneUtils.getAppVersion supplies it, so a version of 5.2.0 reads
        // WEEX_CONFIG_5.2.0.json from the files directory.
        if(TextUtils.isEmpty(appVersion)){
            appVersion = PhoneUtils.getAppVersion(context);
        }
        // The cache ignores appVersion: once it is non-empty, the same text is returned for any
        // version passed.
        if (TextUtils.isEmpty(weexConfig)) {
            weexConfig = FileUtils.readTextFromFile(new File(context.getFilesDir(), String.format(WEEX_CONFIG_TEMPLATE, appVersion)));
        }

        return weexConfig;
    }

    public static synchronized void setWeexConfig(final Context context, final String value, String appVersion) {
        // Set before the file write is queued, so getWeexConfig sees the new text at once, even
        // before it reaches disk.
        weexConfig = value;
        // Held in a final local so the anonymous Runnable can capture it.
        final String finalAppVersion;
        if(TextUtils.isEmpty(appVersion)){
            finalAppVersion = PhoneUtils.getAppVersion(context);
        }else{
            finalAppVersion = appVersion;
        }
        // The write is not awaited; writes run one at a time in call order.
        CONFIG_WRITE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.saveTextToFile(new File(context.getFilesDir(), String.format(WEEX_CONFIG_TEMPLATE, finalAppVersion)), value);
            }
        });
    }
}
