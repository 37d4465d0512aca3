/*
 * Bridges QR-code requests from page JavaScript to WQrCodeManager. Each call needs parsed params
 * and a context. It runs the manager on the bridge thread and returns the resulting map through
 * onSuccess.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.rider.weex.manager.qrcode.WQrCodeManager;

import java.util.HashMap;

public class JSQrCodeModule extends JSModule {
    private Context context;
    private WebView webView;

    public JSQrCodeModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public synchronized void urlToQrCode(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        HashMap<String, Object> result = WQrCodeManager.getInstance().urlToQrCode(info.params);
        onSuccess(context, webView, result, info.onSuccess);
    }

    @JavascriptInterface
    public synchronized void saveQrCode(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        HashMap<String, Object> result = WQrCodeManager.getInstance().saveQrCode(context, info.params);
        onSuccess(context, webView, result, info.onSuccess);
    }

}
