// Stand-in for the H5 container (Nebula)'s APWebView (com.alipay.mobile.nebula.webview): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.webview;

public class APWebView {
}
