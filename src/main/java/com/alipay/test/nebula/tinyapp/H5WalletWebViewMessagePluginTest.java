/*
 * Two cases: postWebViewMessage sends a JSONObject holding a single name entry, and
 * getEmbedWebViewEnv sends empty parameters. Each success callback logs the result as JSON and
 * requires only that it is non-null. Each failure callback fails its case with the jsapi name and
 * error id.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

@XLCaseGroup(name = "H5WalletWebViewMessagePluginTest")
public class H5WalletWebViewMessagePluginTest extends  XLDefaultTestCase {

    @XLCase(name = "postWebViewMessage")
    public void testCase1(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("postWebViewMessage jsapi 执行出错 " + errId);
            }
        };
        // name is the only key posted, and the success branch does not look for it in the returned
        // result.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name" , "测试web-view");
        callJsapi("postWebViewMessage", jsonObject, jsapiCallBack);
    }


    @XLCase(name = "getEmbedWebViewEnv")
    public void testCase2(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("getEmbedWebViewEnv jsapi 执行出错 " + errId);
            }
        };
        // Independent of the posted message; nothing from the first case is carried over to this
        // call.
        callJsapi("getEmbedWebViewEnv", new JSONObject(), jsapiCallBack);
    }
}
