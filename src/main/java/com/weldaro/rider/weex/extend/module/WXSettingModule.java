/*
 * Reads and writes five remind switches held by the application singleton. getRemindState and
 * setRemindState share the same numeric index: 1 grab, 2 overtime, 3 background switch, 4 vibrate,
 * 5 rob-bill remind. The module also shows a floating voice-setting guide while the
 * guide_voice_setting flag is unset.
 */
package com.weldaro.rider.weex.extend.module;

import android.app.Activity;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.widget.FloatLayerUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class WXSettingModule extends DwdWXModule {

    /**
     * Indices 1 to 5 reply {state, index} through onSuccess, and any other index, such as 0 or 6,
     * calls onFail instead. For example, index 4 with vibrate on returns state true and index 4.
     */
    @JSMethod(uiThread = false)
    public void getRemindState(int index, JSCallback callback) {
        boolean status = false;
        boolean need2Callback = true;

        switch (index) {
            case 1:
                status = DwdRiderApplication.getInstance().isGrabNotifyOpen();
                break;
            case 2:
                status = DwdRiderApplication.getInstance().isOvertimeNotifyOpen();
                break;
            case 3:
                status = DwdRiderApplication.getInstance().isBackgroundSwitchNotifyOpen();
                break;
            case 4:
                status = DwdRiderApplication.getInstance().isVibrateNotifyOpen();
                break;
            case 5:
                status = DwdRiderApplication.getInstance().isRobbillRemindOpen();
                break;
            default:
                need2Callback = false;
                break;
        }

        if(need2Callback){
            HashMap<String, Object> retMap = new HashMap<>();
            retMap.put("state", status);
            retMap.put("index", index);
            onSuccess(retMap, callback);
        }else{
            onFail(callback);
        }
    }

    /**
     * An index outside 1 to 5 is ignored without any reply, unlike getRemindState, which calls
     * onFail. Index 4 maps to setVibrateOpen, the setter that pairs with isVibrateNotifyOpen.
     */
    @JSMethod(uiThread = false)
    public void setRemindState(int index, boolean state) {
        switch (index) {
            case 1:
                DwdRiderApplication.getInstance().setGrabNotifyOpen(state);
                break;
            case 2:
                DwdRiderApplication.getInstance().setOvertimeNotifyOpen(state);
                break;
            case 3:
                DwdRiderApplication.getInstance().setBackgroundSwitchNotifyOpen(state);
                break;
            case 4:
                DwdRiderApplication.getInstance().setVibrateOpen(state);
                break;
            case 5:
                DwdRiderApplication.getInstance().setRobbillRemindOpen(state);
                break;
        }
    }

    /**
     * The guide shows only while "guide_voice_setting" is unset and the context is a BaseActivity.
     * The flag is only read here, and the same key is passed on to showFloatLayer.
     */
    @JSMethod(uiThread = true)
    public void showBackgroundRemindGuide() {
        if (!ShareStoreHelper.getBoolean(mWXSDKInstance.getContext(), "guide_voice_setting")) {
            if (mWXSDKInstance.getContext() instanceof BaseActivity) {
                FloatLayerUtil.getInstance().showFloatLayer((Activity) mWXSDKInstance.getContext(), "guide_voice_setting");
            }
        }
    }
}
