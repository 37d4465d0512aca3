/*
 * Registers two test cases that call a config-reading jsapi under two different names with the
 * same configKey parameter, and send both results through one shared callback. On success the
 * callback logs the result, requires it to be non-null and compares its configKey field against an
 * expected string. Errors are reported through checkFail.
 */
package com.alipay.test.nebula.xuanluo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;

/**
 * jsapi测试
 */
@XLCaseGroup(name = "ConfigPlugin插件测试")
public class ConfigPluginTest extends XLDefaultTestCase {

    /**
     * Shared by both cases; each puts the same key, so the second run overwrites the value rather
     * than adding another entry.
     */
    JSONObject param = new JSONObject();

    //自定义jsapi callback
    JsapiCallBack jsapiCallBack = new JsapiCallBack() {
        //jsapi调用成功后回调
        @Override
        public void succ(JSONObject object) {
            log("返回结果：" + JsonUtil.toJsonString(object));
            //判断返回结果是否为空
            checkNotNull("返回result不为空", object);
            //检查返回的值是否正确
            checkEquals("获取的开关值是否正确", "onlyTinyApp", object.getString("configKey"));
        }

        //jsapi调用出错回调
        @Override
        public void fail(String errMsg) {
            checkFail("jsapi 执行出错 " + errMsg);
        }
    };

    @XLCase(name = "getClientConfig")
    public void test1() {
        param.put("configKey", "h5_imageMonitor");
        callJsapi("getClientConfig", param, jsapiCallBack);
    }

    @XLCase(name = "configService.getConfig")
    public void test2() {
        param.put("configKey", "h5_imageMonitor");
        callJsapi("configService.getConfig", param, jsapiCallBack);
    }

}
