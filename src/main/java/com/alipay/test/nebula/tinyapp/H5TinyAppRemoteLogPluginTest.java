/*
 * One case calls tinyAppStandardLog with an empty JSONObject. The success callback logs the result
 * as JSON and asserts only that it is non-null, while the failure callback fails the case with the
 * error id.
 */
package com.alipay.test.nebula.tinyapp;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

@XLCaseGroup(name = "H5TinyAppRemoteLogPluginTest")
public class H5TinyAppRemoteLogPluginTest extends XLDefaultTestCase {


    @XLCase(name = "tinyAppStandardLog")
    public void testCase1(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("tinyAppStandardLog jsapi 执行出错 " + errId);
            }
        };
        // No log fields are sent, so the case covers only the empty-argument call.
        callJsapi("tinyAppStandardLog", new JSONObject(), jsapiCallBack);
    }


}
