package com.milavan.sdk.config.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Reads the config center's entries from the copy kept on the device (preferences file
 * "config_center", one JSON ConfigModel per "handle/key"). An entry that was never delivered reads
 * as null, and callers then keep their defaults. update fills the copy with the entries that the
 * gateway answers for a domain; page routes are reported to the config center through the gateway.
 */
public class ConfigCenter {

    private static final String TAG = "ConfigCenter";
    static final String PREFS = "config_center";
    /** Answers the entries of a domain: data {"configs":[{handle_name, key, page_url}, ...]}. */
    static final String API_QUERY = "mtop.milavan.config.center.query";
    static final String API_PAGE_ROUTE = "mtop.milavan.config.center.pageroute";

    public static ConfigModel getConfigByHandleNameAndKey(Context context, String handleName, String key) {
        if (context == null || TextUtils.isEmpty(handleName) || TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(handleName + "/" + key, null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, ConfigModel.class);
        } catch (Exception e) {
            Log.w(TAG, "unreadable config " + handleName + "/" + key, e);
            return null;
        }
    }

    /** The value of the entry whose handle name and key are both the given name, or null. */
    public static String loadConfigWithUrl(Context context, String name) {
        ConfigModel model = getConfigByHandleNameAndKey(context, name, name);
        return model == null ? null : model.getPage_url();
    }

    /**
     * Asks the gateway for the entries of the domain (with the caller's parameters, e.g. rider and
     * city) and keeps each one in the device copy, replacing the one of the same handle and key.
     * Runs the call on the calling thread; answers the number of entries kept (0 on failure).
     */
    public static int update(Context context, String domain, Map<String, String> params) {
        if (context == null || TextUtils.isEmpty(domain)) {
            return 0;
        }
        Map<String, Object> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        data.put("domain", domain);
        MtopResponse response = call(context, API_QUERY, data);
        if (response == null || !response.isApiSuccess() || response.getBytedata() == null) {
            Log.w(TAG, "config center not answered for " + domain);
            return 0;
        }
        try {
            JSONObject body = JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8));
            JSONObject answer = body == null ? null : body.getJSONObject("data");
            JSONArray configs = answer == null ? null : answer.getJSONArray("configs");
            if (configs == null) {
                return 0;
            }
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            int kept = 0;
            for (ConfigModel model : configs.toJavaList(ConfigModel.class)) {
                if (model != null && !TextUtils.isEmpty(model.getHandle_name()) && !TextUtils.isEmpty(model.getKey())) {
                    editor.putString(model.getHandle_name() + "/" + model.getKey(), JSON.toJSONString(model));
                    kept++;
                }
            }
            editor.commit();
            return kept;
        } catch (Exception e) {
            Log.w(TAG, "unreadable config center answer for " + domain, e);
            return 0;
        }
    }

    /** Reports to the config center that a page of the given version was opened (off the caller's thread). */
    public static void reportOnPageRoute(String pageName, String version, Map<String, String> args) {
        final Map<String, Object> data = new HashMap<>();
        if (args != null) {
            data.putAll(args);
        }
        data.put("pageName", pageName);
        data.put("version", version);
        new Thread(() -> call(null, API_PAGE_ROUTE, data), "config-center-route").start();
    }

    private static MtopResponse call(Context context, String api, Map<String, Object> data) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setData(JSON.toJSONString(data));
        return Mtop.instance(context).build(request, null).syncRequest();
    }
}
