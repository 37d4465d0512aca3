/*
 * Weex module with a toIotHome method that returns at once when its instance has no context.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNIot extends WXModule {

    @JSMethod
    public void toIotHome() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
    }
}
