// Stand-in for the H5 container (Nebula)'s APWebView (com.alipay.mobile.nebula.webview): plain stand-in with only the members the code calls; no web engine runs here, so a URL (or javascript: URL) given to it is dropped.
package com.alipay.mobile.nebula.webview;

public class APWebView {
    public void loadUrl(String url) {
    }
}
