/*
 * Exposes the encryption helper through the router service interface. Null or empty params fail at
 * once on the calling thread; otherwise encryption runs on a new thread and its result goes to the
 * callback.
 */
package com.weldaro.rider.routeservice;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_router.services.DFetchService;
import com.weldaro.rider.weex.extend.module.fetch.WXEncryptUtils;

public class DFetchServiceImpl implements DFetchService {


    @Override
    public void init(Context context) {

    }

    @Override
    public void getEncryptData(final JSONObject params, final JSONObject headers, final Callback callback) {
        if (params == null || params.size() == 0) {
            if (callback != null) {
                callback.onFail("PARAMS_ERROR", "接口参数错误");
            }
        } else {
            // A fresh thread starts for each call, so onSuccess arrives off the caller's thread.
            // With a null callback the thread still starts but does nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onSuccess(WXEncryptUtils.getEncryptData(params, headers,false));
                    }
                }
            }).start();
        }
    }

}
