/*
 * Opens the IoT page from Weex through IotManager and replies success with an empty data map. When
 * the instance has no context, nothing opens and the callback is never invoked.
 */
package com.weldaro.rider.weex.extend.module;

import android.content.Context;

import com.milavan.wireless.iot.IotManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class WXIOTModule extends DwdWXModule {

    @JSMethod(uiThread = false)
    public void toIotPage(final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        if (context != null) {
            IotManager.getInstance(context).openIotPage();
            onSuccess(new HashMap<String, Object>(), callback);
        }
    }
}
