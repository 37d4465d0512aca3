package com.milavan.sdk.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Query-string helpers for page URLs.
 */
public class UrlUtils {

    /**
     * Sets the query parameter key to value: an existing one is replaced, else it is appended.
     * A null value is sent as empty text; an empty URL or key is returned unchanged.
     */
    public static String changeParamForKey(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                if (!replaced) {
                    builder.appendQueryParameter(key, value == null ? "" : value);
                    replaced = true;
                }
            } else {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value == null ? "" : value);
        }
        return builder.build().toString();
    }

    /** Puts every entry of params into the URL's query (see changeParamForKey). */
    public static String mergeParams(String url, JSONObject params) {
        if (params == null) {
            return url;
        }
        String result = url;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            result = changeParamForKey(result, entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return result;
    }
}
