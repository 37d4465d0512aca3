/*
 * Exposes start, stop and a support check for RfidService to Weex, fetching the service through
 * getInstant with the Weex context on every call. It extends WXModule directly rather than
 * DwdWXModule, so it replies with callback.invoke instead of onSuccess.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.rider.service.RfidService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXRfidModule extends WXModule {

    private static final String TAG = "RFID_LOG";

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    /**
     * Stopping the host activity also destroys the RFID service, which ties the service's lifetime
     * to the page being visible.
     */
    @Override
    public void onActivityStop() {
        super.onActivityStop();
        destory();
    }

    @JSMethod
    public void start() {
        RfidService.getInstant(mWXSDKInstance.getContext()).start();
    }

    @JSMethod
    public void stop() {
        RfidService.getInstant(mWXSDKInstance.getContext()).stop();
    }

    private void destory() {
        RfidService.getInstant(mWXSDKInstance.getContext()).destroy();
    }

    /**
     * The callback receives isSupport's value directly, not wrapped in a map.
     */
    @JSMethod
    public void isSupport(JSCallback callback) {
        if(callback!=null){
            callback.invoke(RfidService.getInstant(mWXSDKInstance.getContext()).isSupport());
        }
    }

}
