/*
 * Three cases call jsapiOnComplete, jsapiOnInvoke and h5PageClosed directly through callJsapi,
 * each with an empty JSONObject and its own anonymous JsapiCallBack. Success means only a non-null
 * result, which is logged as JSON. Any failure callback fails the case with the jsapi name and
 * error id. The cases are independent: none passes a result or state to another, so
 * jsapiOnComplete coming first in source does not make jsapiOnInvoke depend on it.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

@XLCaseGroup(name = "TinyAppJSApiInterceptPluginTest")
public class TinyAppJSApiInterceptPluginTest extends XLDefaultTestCase {

    @XLCase(name = "jsapiOnComplete")
    public void testCase1(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("jsapiOnComplete jsapi 执行出错 " + errId);
            }
        };
        // Called on its own, with no matching jsapiOnInvoke earlier in this case.
        callJsapi("jsapiOnComplete", new JSONObject(), jsapiCallBack);
    }


    @XLCase(name = "jsapiOnInvoke")
    public void testCase2(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("jsapiOnInvoke jsapi 执行出错 " + errId);
            }
        };
        callJsapi("jsapiOnInvoke", new JSONObject(), jsapiCallBack);
    }


    @XLCase(name = "h5PageClosed")
    public void testCase3(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("h5PageClosed jsapi 执行出错 " + errId);
            }
        };
        // h5PageClosed is called with no page details, so the case checks only that some non-null
        // result comes back through succ.
        callJsapi("h5PageClosed", new JSONObject(), jsapiCallBack);
    }


}
