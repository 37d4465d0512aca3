/*
 * Looks up stored info through WSPInfoManager, using the Weex context and the request params, and
 * returns the manager's map unchanged through onSuccess on the UI thread.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.rider.weex.manager.WSPInfoManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class WXSPInfoModule extends DwdWXModule {

    @JSMethod(uiThread = true)
    public void getSPInfo(HashMap<String, Object> params, JSCallback callback) {
        Map<String, Object> retMap = WSPInfoManager.getInstance().getSPInfo(mWXSDKInstance.getContext(), params);
        onSuccess(retMap, callback);
    }

}
