/*
 * Gives page JavaScript the forbid-rob info from WPluginManager. The result map is sent to the
 * page's success callback, and onSuccess handles the move to the UI thread.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.rider.weex.manager.plugin.WPluginManager;

import java.util.HashMap;

public class JSPluginModule extends JSModule {
    private Context context;
    private WebView webView;

    public JSPluginModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public synchronized void getForbidRobInfo(final String func) {
        FuncInfo info = parseFunc(func);
        if (info == null) {
            return;
        }
        HashMap<String, Object> result = WPluginManager.getInstance().getForbidRobInfo(context);
        onSuccess(context, webView, result, info.onSuccess);
    }
}
