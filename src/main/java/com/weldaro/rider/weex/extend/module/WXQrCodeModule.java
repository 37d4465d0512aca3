/*
 * Forwards QR-code requests from Weex to the WQrCodeManager singleton and returns each resulting
 * map unchanged through onSuccess. urlToQrCode runs off the UI thread and needs no context.
 * saveQrCode and scanBitmap run on the UI thread and pass the Weex context along with the params.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.rider.weex.manager.qrcode.WQrCodeManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class WXQrCodeModule extends DwdWXModule {

    @JSMethod(uiThread = false)
    public void urlToQrCode(HashMap<String, Object> params, JSCallback callback) {
        Map<String, Object> map = WQrCodeManager.getInstance().urlToQrCode(params);
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = true)
    public void saveQrCode(HashMap<String, Object> params, JSCallback callback) {
        Map<String, Object> map = WQrCodeManager.getInstance().saveQrCode(mWXSDKInstance.getContext(), params);
        onSuccess(map, callback);
    }

    @JSMethod(uiThread = true)
    public void scanBitmap(HashMap<String, Object> params, JSCallback callback) {
        Map<String, Object> map = WQrCodeManager.getInstance().scanBitmap(mWXSDKInstance.getContext(), params);
        onSuccess(map, callback);
    }

}
