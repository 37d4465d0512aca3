// Stand-in for WindVane's WVWebChromeClient (android.taobao.windvane.webview); a stand-in.
package android.taobao.windvane.webview;

import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
    public WVWebChromeClient() {
    }
}
