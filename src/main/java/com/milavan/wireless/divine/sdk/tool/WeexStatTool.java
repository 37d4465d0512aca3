package com.milavan.wireless.divine.sdk.tool;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Statistics of Weex page loads, keyed by the page's path. */
public class WeexStatTool {

    /** The host and path of a bundle URL, without query; the fallback when the URL is empty. */
    public static String getPath(String url, String fallback) {
        if (TextUtils.isEmpty(url)) {
            return fallback;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        return host + path;
    }

    public static void hitPageLoadSuccess(String url, Map<String, String> extra) {
        SlsStatTool.report(getPath(url, url), "pageLoad", true, null, null, extra);
    }

    public static void hitPageLoadError(String url, String errorCode, String msg, Map<String, String> extra) {
        SlsStatTool.report(getPath(url, url), "pageLoad", false, errorCode, msg, extra);
    }
}
