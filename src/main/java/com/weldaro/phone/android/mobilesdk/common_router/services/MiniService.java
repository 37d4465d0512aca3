/*
 * Declares an ARouter provider that closes a mini app by id or opens one at a page with JSON
 * parameters.
 */
package com.weldaro.phone.android.mobilesdk.common_router.services;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface MiniService extends IProvider {
    void closeMiniApp(String appId);

    void openMini(String appId, String page, JSONObject params);
}
