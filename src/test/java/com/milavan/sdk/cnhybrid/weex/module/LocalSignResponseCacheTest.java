/*
 * Exercises the localSign module's response cache through page-style module calls. Each call goes
 * through call(), which builds an argument array of one parameter object and a recording callback
 * and requires exactly one answer. data() then requires success and unwraps the data map. The test
 * saves two responses for one api, version and request, reads one back, clears it and reads again.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Weex page caches an API response with localSign.saveResponse and reads it back with
 * getResponse; an older response never replaces a newer one, and clearResponse drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class LocalSignResponseCacheTest {

    private WXSDKInstance instance;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("localSign", CNLocalSignModule.class);
        instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void keepsTheNewestResponseUntilCleared() {
        call("saveResponse", request(2000, "new"));
        // Saved second but with the older time 1000, so it must not replace the response saved
        // with 2000.
        call("saveResponse", request(1000, "old"));

        Map<?, ?> data = data(call("getResponse", request(0, null)));
        assertEquals("new", data.get("response"));
        assertEquals(2000L, ((Number) data.get("time")).longValue());

        JSONObject clear = new JSONObject();
        // The time is given here as the string "2000", not a number, and it still clears the entry
        // saved with 2000.
        clear.put("time", "2000");
        call("clearResponse", clear);
        // After clearing, the answer still reports success but carries no data.
        assertNull(data(call("getResponse", request(0, null))));
    }

    /**
     * Every request uses the same api, version and request text, so all calls reach one cache
     * entry; reads pass time 0 and a null response.
     */
    private static JSONObject request(long time, String response) {
        JSONObject param = new JSONObject();
        param.put("api", "mtop.rider.orders");
        param.put("version", "1.0");
        param.put("request", "{\"page\":1}");
        param.put("time", time);
        param.put("response", response);
        return param;
    }

    private Object call(String method, JSONObject param) {
        answers.clear();
        JSONArray args = new JSONArray();
        args.add(param);
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        // No looper is idled after the call, so the module has to answer before callModuleMethod
        // returns for the size check to pass.
        WXModuleManager.callModuleMethod(instance, "localSign", method, args);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    private static Map<?, ?> data(Object answer) {
        Map<?, ?> response = (Map<?, ?>) answer;
        assertEquals(Boolean.TRUE, response.get("success"));
        return (Map<?, ?>) response.get("data");
    }
}
