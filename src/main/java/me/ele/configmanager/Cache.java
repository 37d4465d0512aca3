/*
 * Keeps the downloaded config strings in one preference file, adding an environment suffix to
 * every key so testing and production each read and write their own set. The config version, the
 * app config and the param SDK config are returned only while the stored app version equals the
 * running version name; otherwise the getters return null, so values saved by a different app
 * version are ignored. The global SDK config has no such check.
 */
package me.ele.configmanager;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.foundation.Application;
import me.ele.util.SharedPreferencesUtils;

class Cache {

    private static final String KEY_CONFIG_VERSION = "config_version";

    private static final String KEY_APP_VERSION = "app_version";

    private static final String KEY_APP_CONFIG = "app_config";

    private static final String KEY_GLOBAL_SDK_CONFIG = "sdk_config";

    private static final String KEY_PARAM_SDK_CONFIG = "param_sdk_config";

    private final SharedPreferences sp;

    /**
     * Changing this only affects keys built afterwards; values stored under the other suffix stay
     * in place.
     */
    private boolean testing;

    public Cache(Context context, boolean testing) {
        sp = SharedPreferencesUtils.provideUnified(context, "config_manager", Context.MODE_PRIVATE);
        this.testing = testing;
    }

    public void updateEnv(boolean testing) {
        this.testing = testing;
    }

    public String getConfigVersion() {
        // The stored app version also goes through joinKey; when none is stored, equals(null) is
        // false and null is returned.
        if (!Application.getVersionName().equals(getString(KEY_APP_VERSION))) {
            return null;
        }

        return getString(KEY_CONFIG_VERSION);
    }

    public String getConfigString() {
        if (!Application.getVersionName().equals(getString(KEY_APP_VERSION))) {
            return null;
        }

        return getString(KEY_APP_CONFIG);
    }

    public String getSdkConfig(boolean global) {

        if (global) {
            // Global SDK config is returned for any app version.
            return getString(KEY_GLOBAL_SDK_CONFIG);
        } else {
            if (!Application.getVersionName().equals(getString(KEY_APP_VERSION))) {
                return null;
            }

            return getString(KEY_PARAM_SDK_CONFIG);
        }
    }

    public void updateSdkConfig(String val, boolean global) {
        String key = global ? KEY_GLOBAL_SDK_CONFIG : KEY_PARAM_SDK_CONFIG;
        // The app version is not written here, so a param SDK config can only be read back while
        // the version stored by putConfigVersion matches.
        sp.edit().putString(joinKey(key), val)
                .apply();
    }

    public void putConfigVersion(String configVersion, String appVersion, String configString) {
        // All three values go into one edit, so they are applied together; the app version stored
        // here gates the version-bound getters.
        sp.edit()
                .putString(joinKey(KEY_CONFIG_VERSION), configVersion)
                .putString(joinKey(KEY_APP_VERSION), appVersion)
                .putString(joinKey(KEY_APP_CONFIG), configString)
                .apply();
    }

    private String getString(String key) {
        return sp.getString(joinKey(key), null);
    }

    // Keeps testing and production values apart.
    private String joinKey(String key) {
        // For example, "app_config" becomes "app_config_test" in testing and "app_config_prod"
        // otherwise.
        return key + (testing ? "_test" : "_prod");
    }

}
