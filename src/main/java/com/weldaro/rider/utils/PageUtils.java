/*
 * Reads a page name for an Activity from its launch intent, choosing the source by container
 * class; a null activity, an unlisted type or a thrown exception gives an empty string. Only the
 * HxWVContainerActivity case parses a URL, through the private String overload and the regex query
 * parser. Unlike PageNameManager, the web view and container URL cases have no fallback to the
 * bare URL. A missing value therefore comes back as null.
 */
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
        String pageName = "";
        if (activity != null) {
            try {
                Intent intent = activity.getIntent();
                // The first matching branch wins; a missing extra leaves null as the result.
                if ((activity instanceof WeexNavBarActivity) || (activity instanceof HxWeexV2ContainerActivity) || (activity instanceof WeexTransparentPageActivity)) {
                    pageName = intent.getStringExtra("pageName");
                } else if (activity instanceof WebviewActivity) {
                    pageName = intent.getStringExtra("pageName");
                } else if (activity instanceof WindvaneActivity) {
                    pageName = intent.getStringExtra("title");
                } else if (activity instanceof HxWVContainerActivity) {
                    // Binds to the private String overload because the argument is a String. It
                    // returns null when the URL is empty or has no pageName parameter.
                    pageName = getPageName(intent.getStringExtra("pageUrl"));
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
        return pageName;
    }

    private static String getPageName(String url) {
        Map<String, String> map;
        if (TextUtils.isEmpty(url) || (map = getUrlParamNameAndValue(url)) == null || !map.containsKey("pageName")) {
            return null;
        }
        return map.get("pageName");
    }

    private static Map<String, String> getUrlParamNameAndValue(String url) {
        // Same parser as PageNameManager's: the name runs to the first "=" and the value to the
        // next "&". A later duplicate overwrites an earlier one, and values are not decoded.
        Matcher matcher = Pattern.compile("(\\?|&+)([^&]+?)=([^&]*)").matcher(url);
        Map map = new LinkedHashMap<>();
        while (matcher.find()) {
            map.put(matcher.group(2), matcher.group(3));
        }
        return map;
    }
}
