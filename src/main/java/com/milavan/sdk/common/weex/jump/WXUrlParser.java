/*
 * Builds a CNWXRequest from the text a page passes. Text that starts with a brace is read as JSON;
 * any other text is taken as an API name with an optional query string. Both paths fill data as a
 * String-to-String map, so readers such as WXDataManager can look up values without checking
 * types.
 */
package com.milavan.sdk.common.weex.jump;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.model.CNWXRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a Weex page's request: JSON {"api": ..., "data": {...} or its JSON text}, or the URL form
 * "api?key=value&amp;...". Array values become comma-separated text; no data leaves data null.
 */
public class WXUrlParser {

    public static CNWXRequest parseRequestParam(String param) {
        CNWXRequest request = new CNWXRequest();
        // Null or empty input gives a request whose api and data are both null.
        if (TextUtils.isEmpty(param)) {
            return request;
        }
        String text = param.trim();
        if (text.startsWith("{")) {
            JSONObject json = JSON.parseObject(text);
            request.api = json.getString("api");
            Object data = json.get("data");
            // Data sent as JSON text is parsed once more. A string that does not start with a
            // brace fails the next check, so data stays null.
            if (data instanceof String && ((String) data).trim().startsWith("{")) {
                data = JSON.parseObject((String) data);
            }
            if (data instanceof JSONObject) {
                request.data = toTextMap((JSONObject) data);
            }
        } else {
            int query = text.indexOf('?');
            // For "getBaseInfo?bizSessionType=x" the api is "getBaseInfo" and data is
            // {bizSessionType=x}; with no '?' data stays null.
            request.api = query < 0 ? text : text.substring(0, query);
            if (query >= 0) {
                Uri uri = Uri.parse(text);
                Map<String, String> data = new HashMap<>();
                for (String key : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(key);
                    // Null query values are stored as empty text, so the map holds no nulls.
                    data.put(key, value == null ? "" : value);
                }
                request.data = data;
            }
        }
        return request;
    }

    private static Map<String, String> toTextMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof JSONArray) {
                StringBuilder sb = new StringBuilder();
                for (Object item : (JSONArray) value) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    // Each item is appended through its string form, so [1,2,"a"] becomes "1,2,a"
                    // and a null item becomes "null".
                    sb.append(item);
                }
                map.put(entry.getKey(), sb.toString());
            } else {
                // Other values keep their string form, so a nested object arrives as its JSON text
                // and a JSON null as "".
                map.put(entry.getKey(), value == null ? "" : value.toString());
            }
        }
        return map;
    }
}
