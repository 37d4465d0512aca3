// Stand-in for WindVane's WVApiPlugin (android.taobao.windvane.jsbridge): a named plugin answering actions with a WVCallBackContext; a stand-in.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onDestroy() {
    }
}
