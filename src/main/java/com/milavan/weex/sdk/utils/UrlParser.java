/*
 * Turns an intent parameter string into a CNWXIntent that holds a target url and a data map. Input
 * that parses as a JSON object is read from its "url" and "data" fields; anything else is treated
 * as a URL whose query string becomes the data. Query parsing splits only on '?', '&' and '=' and
 * does no percent-decoding.
 */
package com.milavan.weex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.weex.sdk.model.CNWXIntent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlParser {
    private static final String TAG = "UrlParser";

    public static CNWXIntent parseIntentParam(String intentParam) {
        CNWXIntent u = new CNWXIntent();
        // intentParam must be non-null because trim is called before the emptiness check; blank
        // input returns an empty CNWXIntent.
        String temp = intentParam.trim();

        if (TextUtils.isEmpty(temp)) {
            return u;
        }
        boolean isJsonFormat = isJsonFormat(temp);
        if (isJsonFormat) {
            return parseJSONRequest(u, temp);
        } else {
            return parseStrRequest(u, temp);
        }
    }

    private static CNWXIntent parseStrRequest(CNWXIntent u, String temp) {
        String[] iArr = temp.split("[?]");
        if (iArr.length > 1) {
            u.url = iArr[0];//插页地址
            // The whole string goes to parseURLRequest, which keeps only the part after '?'. For
            // example, "page.js?a=1&b" gives url "page.js" and data {a=1, b=""}.
            Map data = parseURLRequest(temp);

            u.data = data;//插页数据
        } else {
            u.url = iArr[0];//插页地址
        }

        return u;
    }

    /**
     * 解析json串形式的请求参数
     * {data:xxx,url:xxx}
     */
    private static CNWXIntent parseJSONRequest(CNWXIntent u, String temp) {
        try {
            JSONObject jsonObject = JSON.parseObject(temp);
            String webUrl = jsonObject.getString("url");
            // The data field is read back as a string and then parsed again into a map.
            String json = jsonObject.getString("data");
            Map data = (Map) JSONObject.parse(json);

            // An empty or missing url field leaves u.url as it was.
            if (!TextUtils.isEmpty(webUrl)) {
                u.url = webUrl;
            }
            u.data = data;

            Iterator it = u.data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> item = (Map.Entry) it.next();
                Object value = item.getValue();
                // Array values are flattened into comma-joined strings, e.g. ["x","y"] becomes
                // "x,y". The leading comma added by the loop is deleted, and an empty array
                // becomes "".
                if (value instanceof JSONArray) {
                    StringBuilder itemValue = new StringBuilder();
                    JSONArray dataList = (JSONArray) item.getValue();

                    for (int info = 0; info < dataList.size(); ++info) {
                        itemValue.append(",").append(dataList.getString(info));
                    }

                    if (!TextUtils.isEmpty(itemValue.toString())) {
                        itemValue.deleteCharAt(0);
                    }

                    u.data.put(item.getKey(), itemValue.toString());
                }
            }
            System.out.println(u.data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return u;
    }


    public static Map<String, String> parseURLRequest(String url) {
        HashMap hashMap = new HashMap();
        String request = truncateUrlParam(url);
        if (request != null) {
            String[] params = request.split("[&]");
            int length = params.length;
            for (int i = 0; i < length; ++i) {
                String param = params[i];
                String[] arrValue = param.split("[=]");

                if (arrValue.length > 1) {
                    // Only the first two '='-pieces are kept, so "a=b=c" maps a to b. A bare key
                    // maps to "", empty pieces such as those from "&&" are skipped, and a repeated
                    // key keeps its last value.
                    hashMap.put(arrValue[0], arrValue[1]);
                } else if(!TextUtils.isEmpty(arrValue[0])){
                    hashMap.put(arrValue[0],"");
                }
            }
        }

        return hashMap;
    }

    /**
     * 截取url中?后面的参数部分.
     */
    private static String truncateUrlParam(String url) {
        String temp = url.trim();
        String[] iArr = temp.split("[?]");
        String request = null;

        // Only the text between the first and second '?' is returned; with no '?' the result is
        // null, and parseURLRequest then returns an empty map.
        if (temp.length() > 1 && iArr.length > 1) {
            if (iArr[1] != null) {
                request = iArr[1];
            }
        }

        return request;
    }

    /**
     * 将参数截取掉.
     */
    private static String truncateUrl(String url) {
        String temp = url.trim();
        String[] iArr = temp.split("[?]");
        String request = temp;

        if (temp.length() > 1 && iArr.length > 1) {
            if (iArr[0] != null) {
                request = iArr[0];
            }
        }

        return request;
    }

    /**
     * 判断字符是否是json格式键值
     */
    public static boolean isJsonFormat(String content) {
        try {
            JSON.parseObject(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
