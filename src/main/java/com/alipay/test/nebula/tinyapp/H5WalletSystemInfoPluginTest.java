/*
 * Two cases call jsapis through anonymous JsapiCallBack handlers: getSystemInfo with no
 * parameters, and watchShake with accelerometer monitoring enabled and an interval of 0.5.
 * getSystemInfo is the only case that looks inside its result, requiring model, brand, windowWidth
 * and windowHeight to be present. watchShake only requires a non-null result. Either failure
 * callback fails its case with the error id.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

/**
 * 系统信息测试
 * 
 */
@XLCaseGroup(name = "H5WalletSystemInfoPluginTest")
public class H5WalletSystemInfoPluginTest extends XLDefaultTestCase {

    @XLCase(name = "getSystemInfo")
    public void testGetSystemInfo(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
                // JSONObject.get returns null for an absent key, so each check fails when its key
                // is missing or mapped to null. The values themselves are not range-checked.
                checkNotNull("res.model" , result.get("model"));
                checkNotNull("res.brand" , result.get("brand"));
                checkNotNull("res.windowWidth" , result.get("windowWidth"));
                checkNotNull("res.windowHeight" , result.get("windowHeight"));
            }

            @Override
            public void fail(String errId) {
                checkFail("getSystemInfo jsapi 执行出错 " + errId);
            }
        };
        callJsapi("getSystemInfo", new JSONObject(), jsapiCallBack);
    }


    @XLCase(name = "watchShake")
    public void testWatchShake(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("watchShake jsapi 执行出错 " + errId);
            }
        };
        JSONObject params = new JSONObject();
        params.put("monitorAccelerometer", true);
        // Stored as a Double, so the jsapi receives 0.5 as a JSON number rather than a string.
        params.put("interval", 0.5d);
        callJsapi("watchShake", params, jsapiCallBack);
    }
}
