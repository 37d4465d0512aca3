/*
 * Checks that after Initer.initApp, calls naming a domain and a method reach hybrid APIs through
 * both the Weex module and the WindVane plugin, with the answer returned through the container's
 * callback. Each call passes its params as a JSON string. Answers are collected in lists, which
 * are read after the main looper is idled.
 */
package com.milavan.wireless.hybridx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** After Initer.initApp, "domain.method" calls through the container bridges reach their Hx API and answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeBridgeDispatchTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, and the bridge calls below depend on what it sets up.
        Initer.initApp(app, null);
    }

    @Test
    public void weexInvokeHeReachesOrangeApiAndAnswers() {
        // The orange config holds newHome=on in rider_switch, so the answer carries "on" and not
        // the defValue "off".
        OrangeConfig.getInstance().setConfigs("rider_switch", Collections.singletonMap("newHome", "on"));
        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("domain", "orange");
        data.put("method", "getConfig");
        // params is passed as a JSON string, not as an object.
        data.put("params", "{\"namespace\":\"rider_switch\",\"key\":\"newHome\",\"defValue\":\"off\"}");
        JSONArray args = new JSONArray();
        // The module method takes the data object first and the callback second.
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
        // Idles the main looper so that any answer posted to it is delivered before the count is
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        assertTrue(String.valueOf(answers.get(0)), String.valueOf(answers.get(0)).contains("\"config\":\"on\""));
    }

    @Test
    public void windvaneInvokeHeSavesAndReadsThroughCacheApi() {
        final List<String> answers = new ArrayList<>();
        // The web view and URL are null, since only the result listener is used; it records
        // success and result as one string.
        WVCallBackContext callback = new WVCallBackContext(null, null, new WVCallBackContext.ResultListener() {
            @Override
            public void onResult(boolean success, String result, boolean keepAlive) {
                answers.add(success + " " + result);
            }
        });

        // Saves {"id":"42"} under key "order" in disk mode, and the next call reads it back with
        // the same key and mode.
        WVPluginManager.call(app, "HeWindvanePlugin", "invokeHe",
                "{\"domain\":\"cache\",\"method\":\"saveCache\",\"params\":\"{\\\"key\\\":\\\"order\\\",\\\"mode\\\":\\\"disk\\\",\\\"data\\\":{\\\"id\\\":\\\"42\\\"}}\"}",
                callback);
        WVPluginManager.call(app, "HeWindvanePlugin", "invokeHe",
                "{\"domain\":\"cache\",\"method\":\"getCache\",\"params\":\"{\\\"key\\\":\\\"order\\\",\\\"mode\\\":\\\"disk\\\"}\"}",
                callback);
        ShadowLooper.idleMainLooper();

        assertEquals(answers.toString(), 2, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("true"));
        // substring(5) drops the five-character "true " prefix and leaves the result JSON.
        JSONObject read = JSON.parseObject(answers.get(1).substring(5));
        // The read answer holds the saved data, so saving and reading use the same disk store.
        assertTrue(answers.get(1), read.toJSONString().contains("\"id\":\"42\""));
    }

    /** An API of the default domain: its class carries no HeDomain. */
    public static class DefaultDomainApi extends CustomApi {
        /**
         * Marking ping with HeMethod makes it callable by its method name.
         */
        @HeMethod
        public void ping(IHybridContext context) {
            // Answers success with no data.
            _success(context, null);
        }
    }

    @Test
    public void callWithoutDomainReachesApiOfTheDefaultDomain() {
        // Registers the class with the manager, after which a call that names no domain finds
        // ping.
        HeManager.getInstance().registerHybridApi(DefaultDomainApi.class);
        final List<String> answers = new ArrayList<>();
        WVCallBackContext callback = new WVCallBackContext(null, null, new WVCallBackContext.ResultListener() {
            @Override
            public void onResult(boolean success, String result, boolean keepAlive) {
                answers.add(result);
            }
        });

        WVPluginManager.call(app, "HeWindvanePlugin", "invokeHe", "{\"method\":\"ping\"}", callback);
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        // The answer is JSON whose success field is true.
        assertTrue(answers.get(0), JSON.parseObject(answers.get(0)).getBooleanValue("success"));
    }
}
