/*
 * Starts the hybrid framework on a plain Application in setUp, registers the performance and
 * common hybrid APIs, and sends each call through the HeWeexPlugin module via invoke. One test
 * sets the track interval to 30 and reads it back from LocusConfig's init params. The other clears
 * Locus's static last fix by reflection and expects getLastPureLocation to answer with code 1008.
 * invoke asserts exactly one answer and returns its text.
 */
package com.weldaro.rider.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.locus.config.LocusConfig;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Hybrid pages tune the location track and read its last fix through the hybrid APIs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxLocusApiTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Initer.initApp(app, null);
        // Registering both API classes before every test makes the performance and dwd domains
        // reachable from invoke.
        HeManager.getInstance().registerHybridApi(HxPerformanceApi.class);
        HeManager.getInstance().registerHybridApi(HxCommonApi.class);
    }

    @Test
    public void setTrackIntervalReachesTheTrackSettings() {
        String answer = invoke("performance", "setTrackInterval", "{\"interval\":30}");
        // The answer's format is checked loosely: either a true value or the word success is
        // accepted.
        assertTrue(answer, answer.contains("true") || answer.contains("success"));
        // Confirms the interval reached the stored track settings, read back through the same
        // application.
        assertEquals(30, LocusConfig.getInitParams(app).getTrackInterval());
    }

    @Test
    public void lastPureLocationFailsWith1008BeforeAnyFix() throws Exception {
        // a fix left by an earlier test in this sandbox
        java.lang.reflect.Field last = com.milavan.wireless.locus.Locus.class.getDeclaredField("lastPureLocation");
        last.setAccessible(true);
        // The field is static, so null is written with a null receiver; the call then sees no fix
        // at all.
        last.set(null, null);
        String answer = invoke("dwd", "getLastPureLocation", "{}");
        assertTrue(answer, answer.contains("1008"));
    }

    private String invoke(String domain, String method, String params) {
        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("domain", domain);
        data.put("method", method);
        data.put("params", params);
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
        ShadowLooper.idleMainLooper();
        // Fails right here if the call answered twice or not at all, before the text is returned.
        assertEquals(1, answers.size());
        return String.valueOf(answers.get(0));
    }
}
