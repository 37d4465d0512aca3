/*
 * Serves as the central access point for online config: one instance owns the cache, the updater
 * and the SDK config manager, and it forwards change notifications. update() first runs init()
 * once, which registers SDKs that have a version and picks the environment, and then asks the
 * updater to fetch using the cached config version. The updater reports back through
 * onConfigRequested, which stores the result, re-parses the app config and posts listener calls to
 * the main thread. getConfig parses the cached JSON once and keeps it until the next response,
 * returning an empty config when nothing valid is stored.
 */
package me.ele.configmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.util.SimpleActivityLifecycleCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager implements ConfigUpdater.ConfigRequestedListener {

    private static final String TAG = "ConfigManager";

    /**
     * Together with the synchronized init(), this makes SDK registration and environment selection
     * happen only once.
     */
    private static volatile boolean inited = false;

    private static ConfigEnv env = ConfigEnv.PRODUCTION;

    /**
     * Created when the class loads, so the application context must exist by then; env is declared
     * earlier and is already PRODUCTION when the constructor reads it.
     */
    private static ConfigManager INSTANCE =
            new ConfigManager((Application) me.ele.foundation.Application.getApplicationContext());

    private final Cache cache;

    private final Handler handler;

    private final Map<RegisteredSdk, List<OnChangedListener>> listenerMap;

    private final ConfigUpdater updater;

    private final SdkConfigManager sdkConfigManager;

    private OnlineConfig config;

    public static synchronized void init() {
        if (!inited) {
            inited = true;
            for (RegisteredSdk sdk : RegisteredSdk.values()) {
                // SDKs with an empty version are not registered.
                if (!TextUtils.isEmpty(sdk.getVersion())) {
                    INSTANCE.registerSdk(sdk);
                }
            }
            // At the first init the environment follows EnvManager, replacing any setEnv call made
            // before it.
            setEnv(EnvManager.isProduction() ? ConfigEnv.PRODUCTION : ConfigEnv.TESTING);
        }
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static ConfigEnv getEnv() {
        return env;
    }

    public static void setEnv(ConfigEnv env) {
        ConfigManager.env = env;
        // Switches the cache key suffix, but the already parsed config field is kept, so
        // getConfig() returns it until the next response replaces it.
        INSTANCE.cache.updateEnv(env == ConfigEnv.TESTING);
    }

    public static void update() {
        // Runs init() first so registration and environment selection happen before the first
        // request.
        init();
        INSTANCE.internalUpdate();
    }

    public static void addOnConfigChangedListener(OnChangedListener listener) {
        addOnConfigChangedListener(FrameworkApp.APP, listener);
    }

    public static void addOnConfigChangedListener(FrameworkApp app, OnChangedListener listener) {
        INSTANCE.internalAddOnConfigChangedListener(app, listener);
    }

    public static void removeOnConfigChangedListener(OnChangedListener listener) {
        removeOnConfigChangedListener(FrameworkApp.APP, listener);
    }

    public static void removeOnConfigChangedListener(FrameworkApp app, OnChangedListener listener) {
        INSTANCE.internalRemoveOnConfigChangedListener(app, listener);
    }

    public static OnlineConfig getConfig(FrameworkApp app) {
        OnlineConfig config;
        // APP maps to the main app config; any other app maps to its registered SDK's non-global
        // config.
        if (app == FrameworkApp.APP) {
            config = getConfig();
        } else {
            if (app == null) {
                throw new NullPointerException("FrameworkApp == null");
            }

            config = getInstance().getSdkConfig(RegisteredSdk.from(app), false);
        }

        return config;
    }

    public static OnlineConfig getConfig() {
        return INSTANCE.internalGetConfig();
    }

    public static String getString(FrameworkApp app, String key, String defaultValue) {
        return getConfig(app).getString(key, defaultValue);
    }

    public static boolean getBoolean(FrameworkApp app, String key, boolean defaultValue) {
        return getConfig(app).getBoolean(key, defaultValue);
    }

    public static int getInt(FrameworkApp app, String key, int defaultValue) {
        return getConfig(app).getInt(key, defaultValue);
    }

    public static long getLong(FrameworkApp app, String key, long defaultValue) {
        return getConfig(app).getLong(key, defaultValue);
    }

    public static double getDouble(FrameworkApp app, String key, double defaultValue) {
        return getConfig(app).getDouble(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getConfig().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getConfig().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getConfig().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getConfig().getLong(key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        return getConfig().getDouble(key, defaultValue);
    }

    private ConfigManager(Application application) {
        // Uses env as it is at class load, which is PRODUCTION.
        cache = new Cache(application.getApplicationContext(), env == ConfigEnv.TESTING);
        handler = new Handler(Looper.getMainLooper());
        listenerMap = new HashMap<>();
        sdkConfigManager = new SdkConfigManager(cache);
        updater = new ConfigUpdater(sdkConfigManager);
        // The listener is attached before any update can run.
        updater.setConfigRequestedListener(this);

        // Refresh the config whenever the app comes to the foreground.
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is read before super.onActivityStarted, so this start is not counted
                // yet; update runs when no other activity was counted as started.
                if (getStartedActivityCount() == 0) {
                    ConfigManager.update();
                }
                super.onActivityStarted(activity);
            }

        });
    }

    public OnlineConfig getSdkConfig(RegisteredSdk sdk, boolean global) {
        return sdkConfigManager.configByName(sdk.getSdkName(), global);
    }

    public void registerSdk(RegisteredSdk sdk) {
        registerSdk(sdk.getSdkName(), sdk.getVersion());
    }

    public void registerSdk(String sdkName, String sdkVersion) {
        sdkConfigManager.register(sdkName, sdkVersion);
    }

    private void internalAddOnConfigChangedListener(FrameworkApp app, OnChangedListener listener) {
        if (app == null) {
            throw new NullPointerException("FrameworkApp== null ");
        }

        // Listeners for the main app are stored under the null key.
        internalAddListener(app == FrameworkApp.APP ? null : RegisteredSdk.from(app), listener);
    }

    private void internalRemoveOnConfigChangedListener(FrameworkApp app, OnChangedListener listener) {
        if (app == null) {
            throw new NullPointerException("FrameworkApp== null ");
        }

        internalRemoveListener(app == FrameworkApp.APP ? null : RegisteredSdk.from(app), listener);
    }

    public void addListener(RegisteredSdk sdk, OnChangedListener listener) {
        if (sdk == null) {
            throw new NullPointerException("sdk == null");
        }

        internalAddListener(sdk, listener);
    }

    public void removeListener(RegisteredSdk sdk, OnChangedListener listener) {
        if (sdk == null) {
            throw new NullPointerException("sdk == null");
        }

        internalRemoveListener(sdk, listener);
    }

    private void internalAddListener(RegisteredSdk sdk, OnChangedListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }

        List<OnChangedListener> listeners = listenerMap.get(sdk);

        // A list is created for a key when its first listener is added; each list is then guarded
        // by its own monitor.
        if (listeners == null) {
            listeners = new LinkedList<>();
            synchronized (listenerMap) {
                listenerMap.put(sdk, listeners);
            }
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void internalRemoveListener(RegisteredSdk sdk, OnChangedListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }

        List<OnChangedListener> listeners = listenerMap.get(sdk);

        if (listeners != null) {
            synchronized (listeners) {
                // An emptied list stays in the map; notifying it does nothing.
                listeners.remove(listener);
            }
        }
    }

    private OnlineConfig internalGetConfig() {
        if (config == null) {
            // Uses the same lock as onConfigRequested, so a lazy parse cannot interleave with
            // storing a new response.
            synchronized (cache) {
                config = fromJsonString(cache.getConfigString());
            }
        }

        return config;
    }

    private static OnlineConfig fromJsonString(String string) {
        JSONObject object = null;
        if (string != null) {
            try {
                object = new JSONObject(string);
            } catch (JSONException e) {
                Debuger.debug(TAG, "got malformed json", e);
            }
        }

        // Missing or malformed JSON yields the shared EMPTY, whose getters return the caller's
        // defaults.
        return object == null ? OnlineConfig.EMPTY : new OnlineConfig(object);
    }

    private void internalUpdate() {
        // The cached version is null when the stored app version differs from the running one.
        updater.update(env, cache.getConfigVersion());
    }

    @Override
    public void onConfigRequested(String app, String version, String string, String sdkParam) {
        synchronized (cache) {
            // When the response has no data, version and string are null, so the stored config is
            // cleared and config becomes EMPTY. Listeners are notified in every case.
            if (app != null) {
                cache.putConfigVersion(version, app, string);
                config = fromJsonString(string);
                sdkConfigManager.newConfig(sdkParam, false);
            }
        }

        synchronized (listenerMap) {
            for (RegisteredSdk RegisteredSdk : listenerMap.keySet()) {
                List<OnChangedListener> listenerList = listenerMap.get(RegisteredSdk);
                // The null key gets the main config; other keys get their SDK's non-global config.
                OnlineConfig configInstance =
                        RegisteredSdk == null ? internalGetConfig() : getSdkConfig(RegisteredSdk, false);
                callListeners(configInstance, listenerList);
            }
        }
    }

    private void callListeners(final OnlineConfig config, final List<OnChangedListener> listeners) {
        synchronized (listeners) {
            for (final OnChangedListener listener : listeners) {
                // Each listener gets its own runnable on the main looper, using the config value
                // captured when the runnable is posted.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onChanged(config);
                    }

                });
            }
        }
    }

    public interface OnChangedListener {

        void onChanged(OnlineConfig config);

    }

}
