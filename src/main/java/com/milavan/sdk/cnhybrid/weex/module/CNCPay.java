/*
 * Passes a payment request string from a Weex script to AliPayService and relays the outcome to
 * the script's callback.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.app.Activity;
import android.content.Context;

import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.login.service.AliPayService;
import com.milavan.wireless.cnalipay.ext.OnPayResult;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class CNCPay extends BaseWXModule {
    @JSMethod
    public void doPay(final String dataStr, final JSCallback callback) {
        // Only an Activity context starts a payment; with any other context, or null, the method
        // returns without calling back.
        Context context = this.mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            AliPayService.getInstance().doPay(activity, dataStr, new OnPayResult() {
                // On success, the service's result map becomes the response data.
                public void onSuccess(Map<String, String> result) {
                    CNWXResponse<Map<String, String>> response = new CNWXResponse<>(true);
                    response.data = result;
                    CNCPay.this.sendResultToWeex(callback, response);
                }
                // The failure text is copied into both the message and code fields of the
                // response.
                public void onFail(String error) {
                    CNWXResponse response = new CNWXResponse(false);
                    response.message = error;
                    response.code = error;
                    CNCPay.this.sendResultToWeex(callback, response);
                }
            });
        }
    }
}
