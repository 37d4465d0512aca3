/*
 * Runs one test case that sets the appx version through the setAppxVersion jsapi and then checks
 * the effect by reading the value back from TinyAppStorage, rather than relying on the jsapi's
 * result. The check runs inside the success callback, so it happens only after the call reports
 * success. An error is reported through checkFail instead.
 */
package com.alipay.test.nebula.xuanluo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;

/**
 * jsapi测试
 */
@XLCaseGroup(name = "TinyAppCommonInfoPlugin插件测试")
public class TinyAppCommonInfoPluginTest extends XLDefaultTestCase {

    @XLCase(name = "setAppxVersion")
    public void test1() {
        //自定义jsapi callback
        JsapiCallBack jsapiCallBack = new JsapiCallBack() {
            //jsapi调用成功后回调
            @Override
            public void succ(JSONObject object) {
                log("返回结果：" + JsonUtil.toJsonString(object));
                //判断返回结果是否为空
                checkNotNull("返回result不为空", object);
                //jsapi执行成功后的操作，一般用于校验返回值是否正确
                //检查getAppxVersion 的值是否正确设置
                String appxVersion = TinyAppStorage.getInstance().getAppxVersion("60000002");
                log("设置的version：" + appxVersion);
                checkEquals("设置的version是否生效", "1.18.18", appxVersion);
            }

            //jsapi调用出错回调
            @Override
            public void fail(String errMsg) {
                checkFail("setAppxVersion jsapi 执行出错 " + errMsg);
            }
        };
        //定义jsapi参数
        JSONObject param = new JSONObject();
        //设置setAppxVersion 为1.18.18
        param.put("appxVersion", "1.18.18");
        //执行jsapi
        callJsapi("setAppxVersion", param, jsapiCallBack);
    }

}
