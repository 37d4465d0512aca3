/*
 * Derives a short page name for an Activity or support Fragment and logs it under the
 * WhiteScreenChecker tag. getPageName picks a helper by type: getActivityPageName or
 * getFragmentName. Each helper reads the name from intent extras, fragment arguments or a page
 * URL, depending on the container class. URL cases go through getH5Url, getPageNameFromUrl and the
 * regex query parser. An empty or null result falls back to the object's simple class name.
 * getPageVersion collects a page URL with a similar type switch and hands it to
 * PageRouterReportManager; all methods are static and share no state.
 */
package com.weldaro.rider.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.sdk.base.utils.PageRouterReportManager;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.AbsWeexActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexTransparentPageActivity;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.activity.fragment.BaseBgxWeexFragment;
import com.weldaro.rider.activity.fragment.BaseWeex2Fragment;
import com.weldaro.rider.activity.fragment.WeexContainerFragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageNameManager {
    public static String getPageName(Object obj) {
        String pageName = "";
        try {
            if (obj instanceof Activity) {
                pageName = getActivityPageName((Activity) obj);
            } else if (obj instanceof Fragment) {
                pageName = getFragmentName((Fragment) obj);
            }
            // Covers null as well as empty, so a fragment of no listed type, for which
            // getFragmentName gives null, ends up named by its simple class name. A null obj
            // throws at getClass(), and the catch then returns the empty string.
            if (TextUtils.isEmpty(pageName)) {
                pageName = obj.getClass().getSimpleName();
            }
            // Logged at error level on every call, so each lookup shows under this tag.
            Log.e("WhiteScreenChecker", "getPageName: " + pageName);
        } catch (Exception unused) {
        }
        return pageName;
    }

    public static String getActivityPageName(Activity activity) {
        String pageName = "";
        if (activity != null) {
            try {
                Intent intent = activity.getIntent();
                // The first matching instanceof wins, so a class that matches more than one branch
                // takes the earliest one.
                if ((activity instanceof WeexNavBarActivity) || (activity instanceof HxWeexV2ContainerActivity) || (activity instanceof WeexTransparentPageActivity)) {
                    pageName = intent.getStringExtra("pageName");
                } else if (activity instanceof WebviewActivity) {
                    pageName = intent.getStringExtra("pageName");
                    if (TextUtils.isEmpty(pageName)) {
                        // When no pageName extra was passed, the web URL with its query cut off is
                        // used instead.
                        pageName = getH5Url(intent.getStringExtra("WEBVIEW_URL"));
                    }
                } else if (activity instanceof WindvaneActivity) {
                    pageName = intent.getStringExtra("title");
                } else if (activity instanceof HxWVContainerActivity) {
                    // Prefers the pageName query parameter of the container URL, else that URL
                    // without its query.
                    pageName = getPageNameFromUrl(intent.getStringExtra("pageUrl"));
                } else if (activity instanceof CNBaseHybridActivity) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String url = data.getQueryParameter("url");
                        if (!TextUtils.isEmpty(url)) {
                            // Takes the file name between the last "/" and the last ".js". For
                            // "a/pages/order.js?x=1", start points at "order" and end at ".js",
                            // giving "order". With no "/", start is 0. When ".js" is missing or
                            // sits before the slash, the name runs to the end of the url.
                            int start = url.lastIndexOf("/") + 1;
                            int end = url.lastIndexOf(".js");
                            return url.substring(start, end >= start ? end : url.length());
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        // Can be null when the expected extra is absent; getPageName treats that like an empty
        // name.
        return pageName;
    }

    private static String getH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int queryStart = url.indexOf("?");
        // A "?" at index 0 counts as no query, so "?a=1" comes back whole, while "h/p?a=1" gives
        // "h/p".
        if (queryStart <= 0) {
            return url;
        }
        return url.substring(0, queryStart);
    }

    public static String getFragmentName(Fragment fragment) {
        try {
            // Checked in this order. Any other fragment type, a missing argument bundle or a
            // thrown exception yields null.
            if (fragment instanceof WeexContainerFragment) {
                return ((WeexContainerFragment) fragment).getBundleUrl();
            }
            if (fragment instanceof BaseBgxWeexFragment) {
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments.getString("key");
                }
                return null;
            } else if (!(fragment instanceof BaseWeex2Fragment)) {
                return null;
            } else {
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments.getString("pageName");
                }
                return null;
            }
        } catch (Exception unused) {
            return null;
        }
    }

    private static String getPageNameFromUrl(String url) {
        Map<String, String> map;
        String pageName = null;
        // For example, "x?pageName=home&y=1" gives "home", while "x?y=1" or an empty pageName
        // value falls back to "x".
        if (!TextUtils.isEmpty(url) && (map = getUrlParamNameAndValue(url)) != null && map.containsKey("pageName")) {
            pageName = map.get("pageName");
        }
        return TextUtils.isEmpty(pageName) ? getH5Url(url) : pageName;
    }

    private static Map<String, String> getUrlParamNameAndValue(String url) {
        // Each match starts at "?" or a run of "&", takes the name up to the first "=", and takes
        // the value up to the next "&" or the end. Pairs without "=" are skipped, values stay
        // URL-encoded and may keep a trailing "#" fragment, and a repeated name keeps its last
        // value.
        Matcher matcher = Pattern.compile("(\\?|&+)([^&]+?)=([^&]*)").matcher(url);
        Map map = new LinkedHashMap<>();
        while (matcher.find()) {
            map.put(matcher.group(2), matcher.group(3));
        }
        return map;
    }

    private static String getPageVersion(Object obj) {
        String url = "";
        if (obj instanceof Activity) {
            Intent intent = ((Activity) obj).getIntent();
            // url stays empty for other types, and may be null when the extra, argument or query
            // parameter it reads is absent.
            if (obj instanceof AbsWeexActivity) {
                url = intent.getStringExtra("orign_url");
            } else if (obj instanceof HxWeexV2ContainerActivity) {
                url = intent.getStringExtra("pageUrl");
            } else if (obj instanceof CNBaseHybridActivity) {
                Uri data = intent.getData();
                if (data != null) {
                    url = data.getQueryParameter("url");
                }
            }
        } else if (obj instanceof BaseWeex2Fragment) {
            Bundle arguments = ((BaseWeex2Fragment) obj).getArguments();
            if (arguments != null) {
                url = arguments.getString("pageUrl");
            }
        } else if (obj instanceof BaseBgxWeexFragment) {
            Bundle arguments = ((BaseBgxWeexFragment) obj).getArguments();
            if (arguments != null) {
                url = arguments.getString("url");
            }
        }
        return PageRouterReportManager.getPageVersion(url);
    }
}
