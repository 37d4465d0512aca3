/*
 * Routes a service-worker JSAPI result to a JsapiCallBack. A non-null result goes to succ, a null
 * result goes to fail with a fixed message, and nothing happens when no callback was given.
 */
package com.alipay.mobile.nebula.framework;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;
import com.alipay.mobile.nebula.util.H5Log;

class MyH5ServiceWorkerHook4Bridg implements H5ServiceWorkerHook4Bridge{
    private JsapiCallBack jsapiCallBack;
    public MyH5ServiceWorkerHook4Bridg(JsapiCallBack jsapiCallBack){
        this.jsapiCallBack = jsapiCallBack;
    }
    @Override
    public void onReceiveJsapiResult(JSONObject result) {
        try {
            H5Log.d("MyH5ServiceWorkerHook4Bridg", "result= "+result);
            if(jsapiCallBack == null) {
                H5Log.d("MyH5ServiceWorkerHook4Bridg", "jsapiCallBack= null");
                return;
            }
            if(result == null) {
                jsapiCallBack.fail("jsapi调用结果为null");
                return;
            }
            jsapiCallBack.succ(result);
        }catch (Exception e){
            // An exception thrown inside succ is also reported through fail, so both callbacks can
            // fire for one result.
            jsapiCallBack.fail(e.getMessage());
            H5Log.e("MyH5ServiceWorkerHook4Bridg", "error ", e);
        }
    }
}
