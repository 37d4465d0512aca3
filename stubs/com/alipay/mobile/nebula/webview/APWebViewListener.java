// Stand-in for the H5 container (Nebula)'s APWebViewListener (com.alipay.mobile.nebula.webview): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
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
