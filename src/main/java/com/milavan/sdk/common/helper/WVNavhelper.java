/*
 * Opens url as a web page through the Phoenix router, passing the title and title-bar flag as
 * extras; the shorter overloads default to no title and a shown title bar.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;

import com.milavan.phoenix.Phoenix;

/** Opens a web page through the router, which hands http(s) URLs to the H5 container. */
public class WVNavhelper {

    public static boolean gotoWVWebView(Context context, String url) {
        return gotoWVWebView(context, url, null, true);
    }

    public static boolean gotoWVWebView(Context context, String url, String title) {
        return gotoWVWebView(context, url, title, true);
    }

    public static boolean gotoWVWebView(Context context, String url, String title, boolean showTitleBar) {
        // A null context or a null or empty url returns false without navigating.
        if (context == null || url == null || url.length() == 0) {
            return false;
        }
        return Phoenix.navigation(context, url)
                .thenExtra().putString("title", title)
                .thenExtra().putBoolean("showTitleBar", showTitleBar)
                .start();
    }
}
