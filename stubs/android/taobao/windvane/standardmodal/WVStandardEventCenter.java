// Stand-in for WindVane's WVStandardEventCenter (android.taobao.windvane.standardmodal): posts a named event to the
// given web view, or to every web view that listens; a stand-in.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVStandardEventCenter {
    private static final List<IWVWebView> sWebViews = new CopyOnWriteArrayList<>();

    public static void register(IWVWebView webView) {
        if (webView != null && !sWebViews.contains(webView)) {
            sWebViews.add(webView);
        }
    }

    public static void unregister(IWVWebView webView) {
        sWebViews.remove(webView);
    }

    public static void postNotificationToJS(IWVWebView webView, String eventName, String data) {
        if (webView != null) {
            webView.fireEvent(eventName, data);
        }
    }

    public static void postNotificationToJS(String eventName, String data) {
        for (IWVWebView webView : sWebViews) {
            webView.fireEvent(eventName, data);
        }
    }
}
