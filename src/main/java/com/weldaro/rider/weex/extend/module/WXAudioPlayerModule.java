/*
 * Exposes one UI-thread call to Weex that forwards the page's event map and the instance context
 * to WAudioPlayerManager.playAudio unchanged.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.rider.weex.manager.WAudioPlayerManager;
import com.taobao.weex.annotation.JSMethod;

import java.util.HashMap;

public class WXAudioPlayerModule extends DwdWXModule {

    @JSMethod(uiThread = true)
    public void playAudio(HashMap<String, Object> eventDataMap) {
        WAudioPlayerManager.playAudio(mWXSDKInstance.getContext(), eventDataMap);
    }
}
