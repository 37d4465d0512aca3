/*
 * Calls the getServerTime jsapi with no parameters. The success callback requires a "time" string
 * of exactly 13 decimal digits, and the fail callback fails the case with the returned message.
 */
package com.alipay.test.nebula.old;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

public class H5ServerTimeTest extends XLDefaultTestCase {

    @XLCase(name = "H5ServerTimePlugin获取服务端时间")
    public void test1() {
        JsapiCallBack callBack = new JsapiCallBack() {
            @Override
            public void succ(JSONObject result) {
                log("返回结果："+ JsonUtil.toJsonString(result));
                checkNotNull("返回result不为空", result);
                String time = result.getString("time");
                checkNotNull("返回time不为空", time);
                // Together, the length check and the \d+ pattern reject signs, decimal points,
                // spaces, and numbers that are too short or too long; a 10-digit value, for
                // example, fails on length.
                checkEquals("有效的时间戳长度=13", 13, time.length());
                checkTrue("时间戳是纯数字", time.matches("\\d+"));
            }

            @Override
            public void fail(String msg) {
                checkFail("getServerTime jsapi 执行出错 " + msg);
            }
        };
        JSONObject params = new JSONObject();
        String jsapi = "getServerTime";
        callJsapi(jsapi, params, callBack);
    }
}
