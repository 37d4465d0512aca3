/*
 * getEncryptData hands its result to Callback instead of returning it; a failure comes with a
 * string code and a message.
 */
package com.weldaro.phone.android.mobilesdk.common_router.services;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/** Signs / encrypts request data for the containers' fetch. */
public interface DFetchService extends IProvider {

    interface Callback {
        void onSuccess(Object result);

        void onFail(String code, String msg);
    }

    void getEncryptData(JSONObject params, JSONObject headers, Callback callback);
}
