/*
 * Two independent cases send the startWifi and stopWifi jsapis empty parameters through callJsapi.
 * Each passes only if the success callback gets a non-null result with a "result" entry, and it
 * fails with the jsapi name and message when the fail callback fires. Neither case reads the
 * device wifi state itself, so they check only that the call answered.
 */
package com.alipay.test.nebula.old;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

public class H5WifiTest extends XLDefaultTestCase {

    private static final String   LOG_TAG    = "H5WifiManagerPlugin_test";
    private static final String   BUNDLE_NAME= "android-phone-wallet-nebuladebug";

    @XLCase(name = "H5WifiManagerPlugin startWifi")
    public void test1() {
        JsapiCallBack callBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+ JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空", result);
                // fastjson's getString turns a non-string value into its text, so any value that
                // is present passes here; only a missing or null entry fails.
                String wifiResult = result.getString("result");
                checkNotNull("返回wifi结果不为空", wifiResult);
            }

            @Override
            public void fail(String msg) {
                checkFail("startWifi jsapi 执行出错 " + msg);
            }
        };
        JSONObject params = new JSONObject();
        String jsapi = "startWifi";
        callJsapi(jsapi, params, callBack);
    }

    @XLCase(name = "H5WifiManagerPlugin stopWifi")
    public void test2() {
        JsapiCallBack callBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+ JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空", result);
                // This is the same check as the startWifi case, applied to the reply from the stop
                // call.
                String wifiResult = result.getString("result");
                checkNotNull("返回wifi结果不为空", wifiResult);
            }

            @Override
            public void fail(String msg) {
                checkFail("stopWifi jsapi 执行出错 " + msg);
            }
        };
        JSONObject params = new JSONObject();
        String jsapi = "stopWifi";
        callJsapi(jsapi, params, callBack);
    }
}
