/*
 * Four cases each call one HCE-named jsapi through callJsapi, with an empty JSONObject and their
 * own anonymous JsapiCallBack. The success branch logs the result as JSON and requires only that
 * it is non-null. The failure branch fails the case with the jsapi name and the error id. No case
 * passes state to another, and nothing in the class orders start, stop and send, so each case runs
 * against whatever HCE state the host already has.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

@XLCaseGroup(name = "H5HCEPluginTest")
public class H5HCEPluginTest extends XLDefaultTestCase {


    @XLCase(name = "getHCEState")
    public void testCase1(){
        // Only non-null is asserted, so any JSON payload counts as success, including an empty
        // object.
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("getHCEState jsapi 执行出错 " + errId);
            }
        };
        // With empty params, the case passes when succ receives a non-null result and fails when
        // fail is called.
        callJsapi("getHCEState", new JSONObject(), jsapiCallBack);
    }


    @XLCase(name = "startHCE")
    public void testCase2(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("startHCE jsapi 执行出错 " + errId);
            }
        };
        callJsapi("startHCE", new JSONObject(), jsapiCallBack);
    }


    @XLCase(name = "stopHCE")
    public void testCase3(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("stopHCE jsapi 执行出错 " + errId);
            }
        };
        // Called without a preceding startHCE in this case, so the success check does not depend
        // on HCE having been started here.
        callJsapi("stopHCE", new JSONObject(), jsapiCallBack);
    }


    @XLCase(name = "sendHCEMessage")
    public void testCase4(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("sendHCEMessage jsapi 执行出错 " + errId);
            }
        };
        // Sent with no message payload, so this covers only the empty-argument call.
        callJsapi("sendHCEMessage", new JSONObject(), jsapiCallBack);
    }
}
