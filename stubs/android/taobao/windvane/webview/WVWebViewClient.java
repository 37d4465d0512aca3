// Stand-in for WindVane's WVWebViewClient (android.taobao.windvane.webview): the WebViewClient with its context; a stand-in.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
