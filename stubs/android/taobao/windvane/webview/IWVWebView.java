// Stand-in for WindVane's IWVWebView (android.taobao.windvane.webview): what plugins see of the web view; a stand-in.
package android.taobao.windvane.webview;

import android.content.Context;

public interface IWVWebView {
    Context getContext();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void fireEvent(String eventName, String data);
}
