// Stand-in for the mini-app/H5 container framework's WebEngineImpl (com.alipay.mobile.nebulax.engine.webview): TODO
package com.alipay.mobile.nebulax.engine.webview;

public class WebEngineImpl {
}
