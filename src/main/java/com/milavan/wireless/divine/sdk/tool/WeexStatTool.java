package com.milavan.wireless.divine.sdk.tool;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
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

    private static final String EVENT_PREFIX = "&eventName==";

    /** Whether the stat key names an event ("&eventName==" and a name) that is logged. */
    public static boolean isEventLog(String key) {
        return key != null && key.startsWith(EVENT_PREFIX) && key.length() > EVENT_PREFIX.length();
    }

    /** Logs one event; it counts as failed when the arguments carry an errorCnt. */
    public static void stat(String key, Map arg) {
        Map<String, String> extra = new HashMap<>();
        for (Object entry : arg.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            extra.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        SlsStatTool.report(key.substring(EVENT_PREFIX.length()), "event", !arg.containsKey("errorCnt"),
                extra.get("errCode"), extra.get("errMsg"), extra);
    }
}
