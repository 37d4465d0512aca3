/*
 * Calls the updateAlipayClient jsapi with empty parameters. It passes only when the success
 * callback gets a result whose "success" flag is true, and the fail callback fails the case with
 * the jsapi name and message.
 */
package com.alipay.test.nebula.old;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

public class TinyAppAlipayUpdataPluginTest extends XLDefaultTestCase {

    @XLCase(name = "TinyAppAlipayUpdataPlugin唤起支付宝升级客户端界面")
    public void test() {
        JsapiCallBack callBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+ JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空", result);
                // getBooleanValue yields false when the key is missing, so an absent flag fails
                // checkTrue instead of throwing.
                boolean success = result.getBooleanValue("success");
                checkTrue("打开升级界面是否成功", success);
            }

            @Override
            public void fail(String msg) {
                checkFail("updateAlipayClient jsapi 执行出错 " + msg);
            }
        };
        JSONObject params = new JSONObject();
        String jsapi = "updateAlipayClient";
        callJsapi(jsapi, params, callBack);
    }
}
