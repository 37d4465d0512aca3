/*
 * Keeps one app's remote configuration as a JSON object and serves typed lookups from it. At
 * construction it loads a previously cached copy from the cache directory, then starts an
 * asynchronous HTTP fetch; a lifecycle callback repeats the fetch each time the app returns to the
 * foreground. A successful response passes through resetConfig, which optionally AES-decrypts it,
 * then parseConfigs, which swaps in a nested object, then cacheConfigs, which saves the plain
 * text, and finally the listeners. A failed fetch falls back to the Initializer's default config
 * only while nothing has been loaded yet. Most methods synchronize on the instance and share one
 * lock.
 */
package me.ele.eriskconfig;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import me.ele.eriskconfig.utils.AesUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class Config {
    private static final String TAG = JavaFog.decode("");
    /**
     * Listeners are called in the order they were registered; registerOnConfigChangedListener
     * refuses nulls and duplicates.
     */
    private final ArrayList<ERiskConfig.OnConfigChangedListener> listeners = new ArrayList<>();
    /**
     * Passed to the User-Agent builder, which uses it only when the Initializer's own device id is
     * null.
     */
    private volatile String defaultDeviceId;
    /**
     * Replaced as a whole and not changed in place, so each getter reads one consistent snapshot;
     * volatile makes a swap done on the OkHttp thread visible to callers.
     */
    private volatile JSONObject configs;
    /**
     * Set by ensureCacheFile before each load or fetch, so it follows the current endpoint and app
     * id.
     */
    private volatile File cacheFile = null;
    private volatile Initializer initializer;
    /**
     * No fetch happens on the first activity start, because the callback starts out in the
     * foreground state; the constructor's own fetch covers startup.
     */
    private final AppLifeCycleCallback freshConfigCallback = new AppLifeCycleCallback() {
        @Override
        protected void onAppBroughtToForeground(Context app) {
            fetchAppConfigs();
        }
    };

    public Config(Initializer initializer) {
        this.initializer = initializer;
        // This must be non-null before updateConfig runs, because setDefaultConfig calls
        // configs.length() when the first fetch fails.
        this.configs = new JSONObject();
        updateConfig();
        LogUtils.debuggable = initializer.isDebug();

        // Initializer keeps the application context, so this cast expects an Application; any
        // other Context type throws ClassCastException.
        Application context = (Application) initializer.getContext();
        context.unregisterActivityLifecycleCallbacks(freshConfigCallback);
        context.registerActivityLifecycleCallbacks(freshConfigCallback);
    }

    public synchronized void setDeviceId(String deviceId) {
        this.defaultDeviceId = deviceId;
    }

    /**
     * The cache holds text that is already decrypted, so it is parsed directly, giving usable
     * values before the network answers.
     */
    private synchronized void updateConfig() {
        ensureCacheFile();

        if (cacheFile.exists()) {
            parseConfigs(FileUtil.readContent(cacheFile));
        }
        fetchAppConfigs();
    }

    /**
     * The name is built from the lowercased endpoint with a decoded prefix; when the app id
     * differs from the package name, a decoded constant and the id are appended. Each endpoint and
     * app id pair therefore gets its own file.
     */
    private synchronized void ensureCacheFile() {
        String packageName = initializer.getPackageName();
        String fileName = initializer.getEndPoint().toString().toLowerCase();
        if (!packageName.equals(initializer.getAppId())) {
            fileName += JavaFog.decode("") + initializer.getAppId();
        }
        String fileNameEnd = JavaFog.decode("") + fileName;
        cacheFile = new File(initializer.getCacheDir(), fileNameEnd);
    }

    /**
     * Returns at once; the callbacks run later on an OkHttp thread, outside this lock.
     */
    public synchronized void fetchAppConfigs() {
        ensureCacheFile();
        OkHttpClient okHttpClient = initializer.getOkHttpClient();
        final Request request = buildRequest();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(JavaFog.decode(""),JavaFog.decode("") + request, e);
                setDefaultConfig();
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d(JavaFog.decode(""),JavaFog.decode("") + response);
                if (response.isSuccessful()) {
                    try {
                        // An exception here falls back to the default like a network failure.
                        // resetConfig reports decrypt or parse failure only through a return code
                        // that is not checked here, so such content leaves configs unchanged and
                        // skips the default.
                        String content = response.body().string();
                        resetConfig(content);
                    } catch(Exception e){
                        setDefaultConfig();
                    }
                } else {
                    setDefaultConfig();
                }
            }
        });
    }

    /**
     * Applies the default only while configs is empty, so a cached or earlier fetched config wins
     * over it. The default goes through resetConfig, so it is decrypted like a response and, on
     * success, is also cached and announced.
     */
    private void setDefaultConfig(){
        if (configs.length() == 0 && initializer.getDefaultConfig() != null) {
            resetConfig(initializer.getDefaultConfig());
        }
    }


    /**
     * Returns 0 on success, 1 when decryption throws and 2 when the text is not JSON; on 1 or 2
     * nothing is cached and no listener is called.
     */
    private int resetConfig(String content){
        if (initializer.getEncryptStatus()) {
            String key = initializer.getKey();
            AesUtils aesUtils = new AesUtils();
            try {
                content = aesUtils.aesDecrypt(key, content);
            } catch(Exception e){
                return 1;
            }
        }
        if (!parseConfigs(content)) {
            return 2;
        } else {
            cacheConfigs(content);
            notifyConfigChanged();
            return 0;
        }
    }

    /**
     * Sets the User-Agent header from the current device id and builds the URL from the endpoint,
     * app id and app version; debug mode rewrites part of the URL with a decoded replacement.
     */
    private synchronized Request buildRequest() {
        final String userAgent = initializer.getUserAgent(defaultDeviceId);
        String autoUrl = initializer.getEndPoint().getUrl(initializer.getAppId(),
                initializer.getAppVersion());

        if (initializer.isDebug()) {
            autoUrl = autoUrl.replace(JavaFog.decode(""), JavaFog.decode(""));
        }

        Request.Builder builder = new Request.Builder().addHeader(JavaFog.decode(""), userAgent).addHeader(
                JavaFog.decode(""), JavaFog.decode("")).url(autoUrl);

        // 创建请求
        Request request;
        // Endpoints other than TEST send a plain GET; TEST sends the contents of a bundled asset
        // as the body, or an empty body when the asset cannot be read.
        if (initializer.getEndPoint() != EndPoint.TEST) {
            request = builder.get().build();
        } else {
            String uploadContent = "";
            try {
                InputStream inputStream = initializer.getContext().getAssets().open(JavaFog.decode(""));
                uploadContent = FileUtil.readContent(inputStream);
            } catch (IOException e) {
            }
            RequestBody body = RequestBody.create(MediaType.parse(JavaFog.decode("")), uploadContent);
            builder = builder.method(JavaFog.decode(""), body);
            request = builder.build();
        }
        return request;
    }

    /**
     * Returns true for any valid JSON, even when the nested object is missing; configs then keeps
     * its old value, but resetConfig still caches the text and notifies listeners. Example:
     * content "{}" returns true and changes nothing in memory.
     */
    private synchronized boolean parseConfigs(String content) {
        try {
            JSONObject json = new JSONObject(content)
                    .optJSONObject(JavaFog.decode(""));
            if (json != null) {
                configs = json;
            }
            return true;
        } catch (JSONException e) {
            LogUtils.e(TAG, JavaFog.decode("") + content, e);
            return false;
        }
    }

    /**
     * Moves the old cache aside before writing and moves it back if the write fails, so a failed
     * write keeps the previous file; on success the backup is deleted.
     */
    private synchronized void cacheConfigs(String content) {
        File tmpFile = new File(cacheFile + JavaFog.decode(""));
        if (cacheFile.exists()) {
            cacheFile.renameTo(tmpFile);
        }
        if (FileUtil.writeTo(content, cacheFile)) {
            tmpFile.delete();
        } else {
            tmpFile.renameTo(cacheFile);
        }
    }

    /**
     * The order of the checks matters: null is refused first, a listener already present returns
     * false, and only then is the listener added.
     */
    public synchronized boolean registerOnConfigChangedListener(ERiskConfig.OnConfigChangedListener l) {
        return l != null && !listeners.contains(l) && listeners.add(l);
    }

    public synchronized boolean unregisterOnConfigChangedListener(ERiskConfig.OnConfigChangedListener l) {
        return listeners.remove(l);
    }

    /**
     * Runs on the thread that finished the fetch, with this lock held; the lock is reentrant, so a
     * listener may call this object's getters.
     */
    public synchronized void notifyConfigChanged() {
        for (ERiskConfig.OnConfigChangedListener listener : listeners) {
            listener.onConfigChanged();
        }
    }

    public String getString(@NonNull String key) {
        return getString(key, "");
    }

    public synchronized String getString(@NonNull String key, String defaultValue) {
        JSONObject currentConfigs = configs;
        return currentConfigs != null && currentConfigs.has(key)
                ? currentConfigs.optString(key, defaultValue) : defaultValue;
    }

    public int getInt(@NonNull String key) {
        return getInt(key, 0);
    }

    /**
     * optInt converts numeric strings and truncates doubles, falling back to defaultValue when
     * conversion fails. Example: {"n":"5"} gives 5, {"n":2.7} gives 2, {"n":"x"} gives the
     * default.
     */
    public synchronized int getInt(@NonNull String key, int defaultValue) {
        JSONObject currentConfigs = configs;
        return currentConfigs != null && currentConfigs.has(key)
                ? currentConfigs.optInt(key, defaultValue) : defaultValue;
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public synchronized boolean getBoolean(@NonNull String key, boolean defaultValue) {
        JSONObject currentConfigs = configs;
        return currentConfigs != null && currentConfigs.has(key)
                ? currentConfigs.optBoolean(key, defaultValue) : defaultValue;
    }

    public synchronized double getDouble(@NonNull String key, double defaultValue) {
        JSONObject currentConfigs = configs;
        return currentConfigs != null && currentConfigs.has(key)
                ? currentConfigs.optDouble(key, defaultValue) : defaultValue;
    }

    public double getDouble(@NonNull String key) {
        return getDouble(key, 0);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, 0);
    }

    public synchronized long getLong(@NonNull String key, long defaultValue) {
        JSONObject currentConfigs = configs;
        return currentConfigs != null && currentConfigs.has(key)
                ? currentConfigs.optLong(key, defaultValue) : defaultValue;
    }
}
