/*
 * Passes the plugin manager's forbid-rob info for the current Weex context straight back to the
 * callback, with no processing in between.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.rider.weex.manager.plugin.WPluginManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class WXPluginModule extends DwdWXModule {

    @JSMethod(uiThread = true)
    public void getForbidRobInfo(JSCallback callback) {
        Map<String, Object> map = WPluginManager.getInstance().getForbidRobInfo(mWXSDKInstance.getContext());
        onSuccess(map, callback);
    }

}
