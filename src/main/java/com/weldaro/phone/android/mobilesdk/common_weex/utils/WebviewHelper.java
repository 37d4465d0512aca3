/*
 * Sets the WebSettings the app's pages rely on and can append a suffix to the user agent. The
 * shown activities call it before their first loadUrl.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the app's WebViews: JavaScript, DOM storage and cache on, files reachable, and
 * the app's user agent suffix appended to the system one.
 */
public class WebviewHelper {

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(Context context, WebView webView, String userAgentSuffix) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A wide viewport with overview mode lays the page out at its viewport width, then zooms
        // it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed content mode exists from API 21. Compatibility mode lets an HTTPS page load some
        // HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A null or empty suffix keeps the system user agent. Otherwise the suffix is appended
        // directly with no separator, so any space must be part of the suffix.
        if (!TextUtils.isEmpty(userAgentSuffix)) {
            String ua = settings.getUserAgentString();
            settings.setUserAgentString((ua == null ? "" : ua) + userAgentSuffix);
        }
    }
}
