/*
 * Two independent cases call openSetting and getSetting with empty parameters, each through its
 * own anonymous JsapiCallBack. On success the result is logged as JSON and must be non-null. On
 * failure the case fails with the jsapi name and error id. Neither case inspects the settings
 * content that comes back.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

@XLCaseGroup(name = "H5MiniProgramOpenSettingPluginTest")
public class H5MiniProgramOpenSettingPluginTest extends XLDefaultTestCase {

    @XLCase(name = "openSetting")
    public void testCase1(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("openSetting jsapi 执行出错 " + errId);
            }
        };
        // openSetting comes first in source but shares nothing with getSetting, so the second case
        // does not rely on any setting changed here.
        callJsapi("openSetting", new JSONObject(), jsapiCallBack);
    }


    @XLCase(name = "getSetting")
    public void testCase2(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("getSetting jsapi 执行出错 " + errId);
            }
        };
        callJsapi("getSetting", new JSONObject(), jsapiCallBack);
    }

}
