/*
 * Exposes phone calling to JavaScript: makePhoneCall starts a call through PhoneUtils unless the
 * number is blank, and reports the outcome through an optional callback.
 */
package com.milavan.weex.sdk.module;

import com.milavan.weex.sdk.model.CNWXResponse;
import com.milavan.weex.sdk.utils.PhoneUtils;
import com.milavan.weex.sdk.utils.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCBaseHybrid extends WXModule {
    public static final String TAG = "CNCBaseHybrid";

    /**
     * 拨打电话
     *
     * @param phoneNumber 电话号码
     */
    @JSMethod
    public void makePhoneCall(String phoneNumber, JSCallback callback) {
        CNWXResponse            response = new CNWXResponse(true);
        // A blank number skips PhoneUtils and returns success false with an error text saying the
        // number is empty, while code and message keep their defaults.
        if (StringUtil.isBlank(phoneNumber)) {
            response.success = false;
            response.error = "电话号码为空";
        } else {
            PhoneUtils.requestCall(mWXSDKInstance.getContext(), phoneNumber);
            response.success = true;
        }


        if (null!=callback){
            callback.invoke(response);
        }

    }
}
