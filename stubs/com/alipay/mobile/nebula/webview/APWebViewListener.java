// Stand-in for the H5 container (Nebula)'s APWebViewListener (com.alipay.mobile.nebula.webview): the web view's listener of legacy embedded views; no web view engine runs here, so it serves no embedded view or snapshot and ignores their events.
package com.alipay.mobile.nebula.webview;

public class APWebViewListener {
    public android.view.View getEmbedView(int arg0, int arg1, String arg2, String arg3, java.util.HashMap arg4) { return null; }
    public android.graphics.Bitmap getEmbedViewSnapShot(int arg0, int arg1, String arg2, String arg3, java.util.HashMap arg4) { return null; }
    public void onEmbedViewAttachedToWebView(int arg0, int arg1, String arg2, String arg3, java.util.HashMap arg4) { }
    public void onEmbedViewDestory(int arg0, int arg1, String arg2, String arg3, java.util.HashMap arg4) { }
    public void onEmbedViewDetachedFromWebView(int arg0, int arg1, String arg2, String arg3, java.util.HashMap arg4) { }
    public void onEmbedViewParamChanged(int arg0, int arg1, String arg2, String arg3, java.util.HashMap arg4, String[] arg5, String[] arg6) { }
    public void onEmbedViewVisibilityChanged(int arg0, int arg1, String arg2, String arg3, java.util.HashMap arg4, int arg5) { }
}
