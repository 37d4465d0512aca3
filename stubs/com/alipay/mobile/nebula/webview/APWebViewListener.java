// Stand-in for the mini-app/H5 container framework's APWebViewListener (com.alipay.mobile.nebula.webview): TODO
package com.alipay.mobile.nebula.webview;

public class APWebViewListener {
}
