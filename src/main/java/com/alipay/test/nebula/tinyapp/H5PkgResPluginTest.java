/*
 * A single case calls addPkgRes with one resAppId parameter and passes when the success callback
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

@XLCaseGroup(name = "H5PkgResPluginTest")
public class H5PkgResPluginTest extends XLDefaultTestCase {


    @XLCase(name = "addPkgRes")
    public void testCase1(){
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空" , result);
            }

            @Override
            public void fail(String errId) {
                checkFail("addPkgRes jsapi 执行出错 " + errId);
            }
        };
        JSONObject params = new JSONObject();
        // The appId is a fixed literal, and the success check does not confirm that this id
        // appears in the result.
        params.put("resAppId", "63300044");
        callJsapi("addPkgRes", params, jsapiCallBack);
    }

}
