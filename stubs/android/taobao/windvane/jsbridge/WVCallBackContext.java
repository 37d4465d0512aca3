// Stand-in for WindVane's WVCallBackContext (android.taobao.windvane.jsbridge): carries a plugin's result back to the
// caller (a listener set by the caller, or the web view's callback event); a stand-in.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallBackContext {
    /** Where results go: the JS side would get these through the bridge. */
    public interface ResultListener {
        void onResult(boolean success, String result, boolean keepAlive);
    }

    private final IWVWebView webview;
    private final String token;
    private ResultListener listener;

    public WVCallBackContext(IWVWebView webview) {
        this(webview, null, null);
    }

    public WVCallBackContext(IWVWebView webview, String token, ResultListener listener) {
        this.webview = webview;
        this.token = token;
        this.listener = listener;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public void success() {
        success(WVResult.RET_SUCCESS);
    }

    public void success(WVResult result) {
        success(result == null ? new WVResult().toJsonString() : result.toJsonString());
    }

    public void success(String result) {
        deliver(true, result, false);
    }

    public void successAndKeepAlive(String result) {
        deliver(true, result, true);
    }

    public void error() {
        error(WVResult.RET_FAIL);
    }

    public void error(WVResult result) {
        error(result == null ? WVResult.RET_FAIL.toJsonString() : result.toJsonString());
    }

    public void error(String result) {
        deliver(false, result, false);
    }

    public void fireEvent(String eventName, String data) {
        if (webview != null) {
            webview.fireEvent(eventName, data);
        }
    }

    private void deliver(boolean success, String result, boolean keepAlive) {
        if (listener != null) {
            listener.onResult(success, result, keepAlive);
        } else if (webview != null) {
            webview.fireEvent(success ? "WV.Event.Callback.Success" : "WV.Event.Callback.Failure", result);
        }
    }
}
