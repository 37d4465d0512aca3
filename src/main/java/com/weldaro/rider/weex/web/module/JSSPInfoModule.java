/*
 * Lets page JavaScript read stored values through WSPInfoManager. The query params and context go
 * to the manager, and the returned map is sent to the page's success callback.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.rider.weex.manager.WSPInfoManager;

import java.util.HashMap;

public class JSSPInfoModule extends JSModule {
    private Context context;
    private WebView webView;

    public JSSPInfoModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public synchronized void getSPInfo(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        HashMap<String, Object> result = WSPInfoManager.getInstance().getSPInfo(context, info.params);
        onSuccess(context, webView, result, info.onSuccess);
    }
}
