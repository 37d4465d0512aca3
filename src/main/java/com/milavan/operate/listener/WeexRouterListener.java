package com.milavan.operate.listener;

import android.content.Context;

/**
 * The host app's side of the operate SDK's router: it decides which URLs it can open and opens
 * them (Weex page, H5 page, order list on the home page, login), and resets location for a page.
 */
public interface WeexRouterListener {

    boolean canOpenUrl(String url);

    void openUrl(Context context, String url);

    void openUrlForH5(Context context, String url, String title);

    void openOrderListOnHomePage(Context context);

    void openLoginActivity(Context context);

    void reNormalLocation(String pageName);
}
