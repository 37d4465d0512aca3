/*
 * Extracts one query parameter from a URL string and returns "" when the parameter is absent or
 * any step fails.
 */
package com.weldaro.rider.utils;

import android.text.TextUtils;

import java.net.URL;
import java.net.URLDecoder;

public class UrlUtils {
    public static String getParam(String url, String key) {
        String value = "";
        try {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
                URL u = new URL(url);
                String query = u.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    String[] split = query.split("&");
                    if (split != null && split.length > 0) {
                        for (String s : split) {
                            String[] keyValue = s.split("=", 2);
                            if (key.equals(URLDecoder.decode(keyValue[0], "UTF-8"))) {
                                value = URLDecoder.decode(keyValue[1], "UTF-8");
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
