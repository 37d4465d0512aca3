/*
 * One case calls removeHistoryInfo with an empty JSONObject and passes when the success callback
 * receives a non-null result, which it logs as JSON. A failure callback fails the case with the
 * error id.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

@XLCaseGroup(name = "TinyAppHistoryInfoPluginTest")
public class TinyAppHistoryInfoPluginTest extends XLDefaultTestCase {

    @XLCase(name = "removeHistoryInfo")
    public void testCase1(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("removeHistoryInfo jsapi 执行出错 " + errId);
            }
        };
        // No parameters are sent, and the success check verifies nothing about what was removed.
        callJsapi("removeHistoryInfo", new JSONObject(), jsapiCallBack);
    }
}
