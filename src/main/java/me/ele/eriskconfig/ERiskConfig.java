package me.ele.eriskconfig;

import android.support.annotation.NonNull;

/**
 * The ERiskConfig was designed to download and offer configs for apps.
 *
 * <p>Initializing ERiskConfig by {@link ERiskConfig#init(Initializer)}
 * when the main process of app's lifecycle starts.
 *
 * <p>Enabling debug mode before calling init method, like:
 *
 * <p><code color='blue'>
 *     ERiskConfig.init(Initializer
 *         .newInstance(context)
 *         .debug(BuildConfig.DEBUG)
 *     );
 * </code>
 *
 * <p>Configuring the device id which would be added into the User-Agent header while
 * fetching configs.
 *
 * <p>Calling {@link ERiskConfig#setDeviceId(String, String)} as soon as the
 * device id comes.
 *
 */
@SuppressWarnings("unused")
public class ERiskConfig {
    private static ConfigManager mConfigManager;


    public static boolean isInitialized() {
        return mConfigManager != null && !mConfigManager.isEmpty();
    }

    public static void init(Initializer initializer) {
        mConfigManager = ConfigManager.getInstance();
        mConfigManager.addConfig(initializer.getAppId(), new Config(initializer));
    }

    public static void setDeviceId(String appId, String deviceId) {
        Config config = mConfigManager.getConfig(appId);
        if (null != config) {
            config.setDeviceId(deviceId);
        }
    }

    public static boolean registerOnConfigChangedListener(String appId, ERiskConfig.OnConfigChangedListener l) {
        Config config = mConfigManager.getConfig(appId);
        return null != config && config.registerOnConfigChangedListener(l);
    }

    public static boolean unregisterOnConfigChangedListener(String appId, ERiskConfig.OnConfigChangedListener l) {
        Config config = mConfigManager.getConfig(appId);
        return null != config && config.unregisterOnConfigChangedListener(l);
    }

    public static String getString(String appId, @NonNull String key) {
        return getString(appId, key, "");
    }

    public static String getString(String appId, @NonNull String key, String defaultValue) {
        Config config = mConfigManager.getConfig(appId);
        return null != config ? config.getString(key, defaultValue) : defaultValue;
    }

    public static int getInt(String appId, @NonNull String key) {
        return getInt(appId, key, 0);
    }

    public static int getInt(String appId, @NonNull String key, int defaultValue) {
        Config config = mConfigManager.getConfig(appId);
        return null != config ? config.getInt(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean(String appId, @NonNull String key) {
        return getBoolean(appId, key, false);
    }

    public static boolean getBoolean(String appId, @NonNull String key, boolean defaultValue) {
        Config config = mConfigManager.getConfig(appId);
        return null != config ? config.getBoolean(key, defaultValue) : defaultValue;
    }

    public static double getDouble(String appId, @NonNull String key, double defaultValue) {
        Config config = mConfigManager.getConfig(appId);
        return null != config ? config.getDouble(key, defaultValue) : defaultValue;
    }

    public static double getDouble(String appId, @NonNull String key) {
        return getDouble(appId, key, 0);
    }

    public static long getLong(String appId, @NonNull String key) {
        return getLong(appId, key, 0);
    }

    public static long getLong(String appId, @NonNull String key, long defaultValue) {
        Config config = mConfigManager.getConfig(appId);
        return null != config ? config.getLong(key, defaultValue) : defaultValue;
    }

    public static void fetchAppConfigs(String appId) {
        Config config = mConfigManager.getConfig(appId);
        if (null != config) {
            config.fetchAppConfigs();
        }
    }

    /**
     * Listener for the config's change.
     *
     * <p>Calling {@link ERiskConfig#registerOnConfigChangedListener(
     * String, ERiskConfig.OnConfigChangedListener)} to listen and calling
     * {@link ERiskConfig#unregisterOnConfigChangedListener(
     * String, ERiskConfig.OnConfigChangedListener)} to remove the already registered listener.
     *
     */
    public static interface OnConfigChangedListener {
        void onConfigChanged();
    }
}
