/*
 * Registers a Weex module whose openURL method takes a URL and a callback from script.
 */
package com.milavan.bluetoothsdk.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNNavigate extends WXModule {
    @JSMethod
    public void openURL(String url, JSCallback callback) {
    }
}
