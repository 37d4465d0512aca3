package com.weldaro.rider.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexTransparentPageActivity;
import com.weldaro.rider.activity.common.WebviewActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面工具类
 */
public class PageUtils {
    public static String getPageName(Activity activity) {
        String str = "";
        if (activity != null) {
            try {
                Intent intent = activity.getIntent();
                // Unlike PageNameManager, there is no URL fallback here, so callers can get null
                // from the extras.
                if ((activity instanceof WeexNavBarActivity) || (activity instanceof HxWeexV2ContainerActivity) || (activity instanceof WeexTransparentPageActivity)) {
                    str = intent.getStringExtra("pageName");
                } else if (activity instanceof WebviewActivity) {
                    str = intent.getStringExtra("pageName");
                } else if (activity instanceof WindvaneActivity) {
                    str = intent.getStringExtra("title");
                } else if (activity instanceof HxWVContainerActivity) {
                    // Resolves to the private String overload, which returns null rather than a
                    // URL when "pageName" is missing.
                    str = getPageName(intent.getStringExtra("pageUrl"));
                } else if (activity instanceof CNBaseHybridActivity) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String url = data.getQueryParameter("url");
                        if (!TextUtils.isEmpty(url)) {
                            // Same file-name extraction as PageNameManager. Without ".js" after
                            // the last "/", the name runs to the end of the url.
                            int start = url.lastIndexOf("/") + 1;
                            int end = url.lastIndexOf(".js");
                            return url.substring(start, end >= start ? end : url.length());
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return str;
    }

    private static String getPageName(String str) {
        Map<String, String> map;
        if (TextUtils.isEmpty(str) || (map = getUrlPramNameAndValue(str)) == null || !map.containsKey("pageName")) {
            return null;
        }
        return map.get("pageName");
    }

    private static Map<String, String> getUrlPramNameAndValue(String str) {
        // The name is matched lazily up to the first "=", and the value runs to the next "&".
        // Later duplicates overwrite earlier ones.
        Matcher matcher = Pattern.compile("(\\?|&+)([^&]+?)=([^&]*)").matcher(str);
        Map map = new LinkedHashMap<>();
        while (matcher.find()) {
            map.put(matcher.group(2), matcher.group(3));
        }
        return map;
    }
}
