/*
 * Calls the getRunScene jsapi with empty parameters. The success callback logs the result,
 * requires an "envVersion" value and compares it in turn with "release", "develop" and "trial".
 * The fail callback fails the case with the returned message.
 */
package com.alipay.test.nebula.old;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

public class TinyAppRunScenePluginTest extends XLDefaultTestCase {

    @XLCase(name = "TinyAppRunScenePlugin获取小程序的环境版本")
    public void test() {
        JsapiCallBack callBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+ JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空", result);
                // getString gives null when "envVersion" is absent, and the next check reports
                // that before the comparisons run.
                String scene = result.getString("envVersion");
                checkNotNull("返回envVersion不为空", scene);
                checkEquals("是否是release", "release", scene);
                checkEquals("是否是develop", "develop", scene);
                checkEquals("是否是trial", "trial", scene);
            }

            @Override
            public void fail(String msg) {
                checkFail("getRunScene jsapi 执行出错 " + msg);
            }
        };
        JSONObject params = new JSONObject();
        String jsapi = "getRunScene";
        callJsapi(jsapi, params, callBack);
    }
}
