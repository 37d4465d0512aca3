/*
 * Gives Weex pages basic device information, such as the status bar height measured with the
 * page's context.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 基础功能
 */
public class DWorkModule extends DwdWXModule {

    /**
     * 获取状态高度
     */
    @JSMethod(uiThread = true)
    public void statusHeight(final JSCallback proxy) {
        // The height is sent to JS as an int under "statusHeight" through the inherited onSuccess
        // helper.
        int statusHeightValue = PhoneUtils.getStatusHeight(mWXSDKInstance.getContext());
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("statusHeight", statusHeightValue);
        onSuccess(paramsMap, proxy);
    }

    /**
     * 引导蒙层
     */
    @JSMethod(uiThread = true)
    public void hideGuideMask(final HashMap<String, Object> params) {
    }

    /**
     * 引导蒙层
     */
    @JSMethod(uiThread = true)
    public void showGuideMask(final HashMap<String, Object> params) {
    }




}
