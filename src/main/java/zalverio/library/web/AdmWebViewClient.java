package zalverio.library.web;

import android.webkit.WebViewClient;

/**
 * WebView client of the ad web screens; release() drops what it holds when the screen closes.
 */
public class AdmWebViewClient extends WebViewClient {

    public void release() {
    }
}
