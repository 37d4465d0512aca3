// Stand-in for WindVane's WVWebView (android.taobao.windvane.webview): a WebView that takes JS events from native code; a stand-in.
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WVWebView extends WebView implements IWVWebView {
    private final List<String[]> mFiredEvents = new ArrayList<>();

    public WVWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    /** Dispatches a WindVane event to the page (document event named eventName, with data as its param). */
    @Override
    public void fireEvent(String eventName, String data) {
        mFiredEvents.add(new String[]{eventName, data});
        evaluateJavascript("(function(){var e=document.createEvent('HTMLEvents');e.initEvent(" + quote(eventName)
                + ",false,true);e.param=" + (data == null ? "{}" : data) + ";document.dispatchEvent(e);})()");
    }

    public List<String[]> getFiredEvents() {
        return mFiredEvents;
    }

    private static String quote(String s) {
        return "'" + String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
