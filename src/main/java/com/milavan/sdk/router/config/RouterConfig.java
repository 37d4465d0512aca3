/*
 * Static helpers that wrap a page URL in a Target whose handle name chooses how the page opens:
 * h5, weex, single-task weex or windvane. Plain URLs are handed to Targets.target instead. The
 * class also holds the shared HostSwitcher that putSwitcher feeds, and toKey, which strips the
 * scheme and query from a URL.
 */
package com.milavan.sdk.router.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetBuilder;
import com.milavan.phoenix.Targets;
import com.milavan.sdk.router.HostSwitcher;

/**
 * 路由辅助类
 */

public class RouterConfig {

    public static final String WEEX_ONLINE_PREFIX = "https://g.alicdn.com/mcn/";
    public static final String WEEX_DAILY_PREFIX = "http://g-assets.daily.taobao.net/mcn/";
    /**
     * Daily prefix joined with the app folder, fixed when the class loads.
     */
    public static final String WEEX_URL_DAILY = WEEX_DAILY_PREFIX + "app-courier-weex/";
    private final static String SPLIT_KEY = "://";

    @NonNull
    public static Target h5(@NonNull String h5Url) {
        return new TargetBuilder()
            .setHandleName("cp://h5")
            .setPageUrl(h5Url)
            .create();
    }

    @NonNull
    public static Target weex(@NonNull String h5Url) {
        return new TargetBuilder()
            .setHandleName("cp://weex")
            .setPageUrl(h5Url)
            .create();
    }

    /**
     * 常驻 weex
     *
     * @param h5Url h5地址
     */
    @NonNull
    public static Target singleTaskWeex(@NonNull String h5Url) {
        return new TargetBuilder()
            .setHandleName("cp://single-task-weex")
            .setPageUrl(h5Url)
            .create();
    }

    @NonNull
    public static Target windvane(@NonNull String url) {
        return new TargetBuilder()
            .setHandleName("cp://windvane")
            .setPageUrl(url)
            .create();
    }

    @NonNull
    public static Target toTarget(@NonNull String url) {
        return Targets.target(url);
    }

    /**
     * Public and non-final, so other code can replace it; putSwitcher recreates it if it has been
     * set to null.
     */
    public static HostSwitcher routeSwitcher = new HostSwitcher();

    public static void putSwitcher(String originUrl) {
        if (routeSwitcher == null) {
            routeSwitcher = new HostSwitcher();
        }
        routeSwitcher.putSwitchKey(originUrl);
    }

    public static String toKey(String url) {
        if (TextUtils.isEmpty(url)) return null;
        if (url.contains(SPLIT_KEY)) {
            int endIndex = url.indexOf(SPLIT_KEY) + SPLIT_KEY.length();
            url = url.substring(endIndex);
        }
        if (url.contains("?")) {
            int endIndex = url.indexOf('?');
            url = url.substring(0, endIndex);
        }
        return url;
    }
}
