/*
 * One case calls the localLog jsapi with a debug-level "Hello World" message. It passes when the
 * success callback gets a non-null result, and a failure callback fails the case with the returned
 * error id.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

@XLCaseGroup(name = "H5LocalLogPluginTest")
public class H5LocalLogPluginTest extends XLDefaultTestCase {

    @XLCase(name = "localLog")
    public void testCase1(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("localLog jsapi 执行出错 " + errId);
            }
        };

        // level and message are the only keys sent, and the success check neither reads them back
        // nor compares them.
        JSONObject params = new JSONObject();
        params.put("level", "debug");
        params.put("message", "Hello World");
        callJsapi("localLog", params, jsapiCallBack);
    }
}
