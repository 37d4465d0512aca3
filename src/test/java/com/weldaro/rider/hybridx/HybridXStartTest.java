/*
 * Runs the app's delayed start-up, then sends base.getAppInfo through the HeWeexPlugin Weex module
 * on an instance whose context is the application. Answers from either callback method go into one
 * list. After the main looper idles there must be exactly one, and its text must carry the app
 * name and app id fields.
 */
package com.weldaro.rider.hybridx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** After the app's delayed start-up, HybridXIniter's base service answers "base.getAppInfo" through the Weex bridge. */
@RunWith(RobolectricTestRunner.class)
public class HybridXStartTest {

    @Test
    public void baseGetAppInfoAnswersWithTheAppsBaseService() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // Unlike the tests that call Initer.initApp themselves, this one relies on delayInit alone
        // to prepare the hybrid bridge.
        app.delayInit();

        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("domain", "base");
        data.put("method", "getAppInfo");
        data.put("params", "{}");
        JSONArray args = new JSONArray();
        args.add(data);
        args.add(new JSCallback() {
            @Override
            public void invoke(Object result) {
                answers.add(result);
            }

            @Override
            public void invokeAndKeepAlive(Object result) {
                answers.add(result);
            }
        });
        WXModuleManager.callModuleMethod(new WXSDKInstance(app), "HeWeexPlugin", "invokeHe", args);
        // The answer may be posted to the main looper, so pending work runs before the answers are
        // counted.
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        String answer = String.valueOf(answers.get(0));
        // Both fields are matched as exact JSON text, so changes in spacing or quoting in the
        // answer fail the test.
        assertTrue(answer, answer.contains("\"appName\":\"示例配送\"") && answer.contains("\"appId\":\"YOUR_APP_ID\""));
    }
}
