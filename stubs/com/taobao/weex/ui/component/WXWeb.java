// Stand-in for Weex v1's WXWeb (com.taobao.weex.ui.component): the web component over a WebView, with goBack/goForward/reload actions; a stand-in.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.webkit.WebView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXWeb extends WXComponent<WebView> {
    public WXWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WebView initComponentHostView(Context context) {
        return new WebView(context);
    }

    public void setAction(String action) {
        WebView web = getHostView();
        if (web == null) {
            return;
        }
        if ("goBack".equals(action)) {
            web.goBack();
        } else if ("goForward".equals(action)) {
            web.goForward();
        } else if ("reload".equals(action)) {
            web.reload();
        }
    }
}
