// Stand-in for the mini-app/H5 container framework's APWebView (com.alipay.mobile.nebula.webview): TODO
package com.alipay.mobile.nebula.webview;

public class APWebView {
}
