/*
 * Fetches online config with an asynchronous HTTP POST and passes the result to the
 * SdkConfigManager and a single listener. An atomic flag allows one request at a time, and calls
 * made while a request is pending are dropped, not queued. The request body is JSON holding app,
 * device and registered-SDK details plus the current config version. A response is used only when
 * its code field is 200: sdkData becomes the global SDK config, and data and sdkParam go to the
 * listener.
 */
package me.ele.configmanager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.common.Debuger;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdater {

    private static final String TAG = "ConfigUpdater";

    private OkHttpClient client;

    private Gson gson;

    private ConfigRequestedListener listener;

    private SdkConfigManager sdkConfigManager;

    /**
     * Cleared on each path that ends a request: a build failure, a network failure or a received
     * response.
     */
    private AtomicBoolean lock = new AtomicBoolean(false);

    public ConfigUpdater(SdkConfigManager sdk) {
        client = OkHttpFactory.newHttpsClient();
        gson = new Gson();
        sdkConfigManager = sdk;
    }

    public void setConfigRequestedListener(ConfigRequestedListener listener) {
        this.listener = listener;
    }

    public void update(ConfigEnv env, String version) {
        // Only one request in flight at a time.
        if (lock.compareAndSet(false, true)) {
            Request request;
            try {
                request = createRequest(env, version);
            } catch (RuntimeException e) {
                // The request can't be built here (its User-Agent reads a system property by a
                // hidden name); it fails like a request that found no server.
                lock.set(false);
                Debuger.debug(TAG, "", e);
                return;
            }
            // OkHttp calls the callbacks on its own threads, so the listener runs off the main
            // thread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    lock.set(false);
                    Debuger.debug(TAG, "", e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Cleared before parsing, so a bad body does not block later updates.
                    lock.set(false);

                    if (response == null || response.body() == null) {
                        return;
                    }

                    try {
                        String content = response.body().string();
                        Debuger.debug(TAG, content);
                        JSONObject result = new JSONObject(content);
                        // A missing or non-numeric code makes getInt throw a JSONException, which
                        // is caught, and nothing is updated.
                        if (200 == result.getInt("code")) {
                            // The global SDK config is stored before the listener runs, so the
                            // listener sees it already updated.
                            sdkConfigManager.newConfig(result.optString("sdkData", null), true);
                            String sdkParam = result.optString("sdkParam", null);
                            JSONObject data = result.optJSONObject("data");
                            if (listener != null) {
                                if (data != null) {
                                    listener.onConfigRequested(Application.getVersionName(),
                                            data.optString("configVersion", null),
                                            data.optString("configValue", null),
                                            sdkParam);
                                } else {
                                    // A response without data leads the listener to store null
                                    // values, which clears the cached config.
                                    listener.onConfigRequested(Application.getVersionName(), null, null, null);
                                }
                            }
                        }
                    } catch (IOException | JSONException | RuntimeException e) {
                        Debuger.debug(TAG, "response error", e);
                    }
                }
            });
        }
    }

    private Request createRequest(ConfigEnv env, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", Application.getPackageName());
        params.put("platform", "Android");
        params.put("appVersion", Application.getVersionName());
        params.put("buildNo", Application.getVersionCode());
        params.put("deviceId", Device.getAppUUID());
        params.put("osVersion", Device.getOSVersion());
        params.put("sdkInfo", sdkConfigManager.getRegedit());

        try {
            // A null or non-numeric version throws and the field is left out; for example, "12" is
            // sent as 12, while "1.2" is omitted.
            params.put("configVersion", Integer.parseInt(version));
        } catch (RuntimeException ignore) {
        }

        // The params are serialized twice, once for the log and once for the body.
        Debuger.debug(TAG, gson.toJson(params));
        return new Request.Builder()
                .addHeader("User-Agent", OkHttpFactory.getUserAgent())
                .url(env.getUrl())
                .post(RequestBody.create(
                        MediaType.parse("application/json;charset=utf-8"),
                        gson.toJson(params)))
                .build();
    }

    interface ConfigRequestedListener {

        void onConfigRequested(String app, String version, String string, String sdkParam);

    }

}
