/*
 * Lets a Weex script close the soft keyboard of its host Activity and learn whether that worked.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.app.Activity;

import com.milavan.sdk.base.utils.SoftKeyboardUtils;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class CNCSoftKeyboard extends BaseWXModule {
    @JSMethod
    public void closeSoftInput(JSCallback callback){
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // The reply is success only when an activity exists and SoftKeyboardUtils reports closing
        // the keyboard; both replies carry an empty-string payload.
        boolean result = activity !=null && SoftKeyboardUtils.closeSoftInput(activity);
        if(result){
            sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(""));
        } else {
            sendResultToWeex(callback, CNWXResponse.buildFailResponse(""));
        }
    }
}
