/*
 * Checks that a Weex page can read a stored print task through the module registered as
 * "CNCDataExchange". The test serialises a PrintModel to JSON and stores it in CacheManager under
 * "print_task". It starts the Weex engine, registers CNCDataExchange, and calls its "getItem"
 * method with the key and a JSCallback that records the answer. The answer must report success and
 * carry the task under "data", with the model's fields as the page expects them.
 */
package com.milavan.bluetoothsdk.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothsdk.ModeType;
import com.milavan.bluetoothsdk.PrintModel;
import com.milavan.bluetoothsdk.cache.CacheManager;
import com.milavan.bluetoothsdk.weex.module.CNCDataExchange;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A Weex print page reads the stored print task through the module registered as "CNCDataExchange". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexPrintTaskExchangeTest {

    @Test
    public void printPageGetsStoredTaskThroughRegisteredModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrintModel task = new PrintModel();
        task.taskId = "T-42";
        task.userId = "u-7";
        task.modeType = ModeType.Print;
        task.userCpcode = "CP1";
        task.mailCpcode = "MC1";
        // The task is stored as a JSON string, so getItem must parse it back into an object for
        // the "data" entry.
        CacheManager.getInstance().set(app, "print_task", JSON.toJSONString(task));

        // Registered under the name WeexManager.register gives it.
        WXSDKEngine.initialize(app, new InitConfig.Builder().build());
        WXSDKEngine.registerModule("CNCDataExchange", CNCDataExchange.class);

        // A one-slot array lets the anonymous callback hand its value back to the test method.
        final Object[] answer = new Object[1];
        JSONArray args = new JSONArray();
        args.add("print_task");
        // Both callback methods record the value, so the test passes whichever one the module
        // calls.
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer[0] = data;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer[0] = data;
            }
        });
        // The args hold the key first and then the callback, in the order getItem takes them.
        WXModuleManager.callModuleMethod(new WXSDKInstance(app), "CNCDataExchange", "getItem", args);

        // The cast assumes the callback got a fastjson JSONObject; any other type fails here with
        // a ClassCastException.
        JSONObject result = (JSONObject) answer[0];
        assertTrue(result.getBooleanValue("success"));
        assertEquals("T-42", result.getJSONObject("data").getString("taskId"));
        // The userId set on the model comes back under "milavanUserID", so the page sees different
        // key names from the Java fields.
        assertEquals("u-7", result.getJSONObject("data").getString("milavanUserID"));
        // ModeType.Print must come out as the number 1 in the data.
        assertEquals(1, result.getJSONObject("data").getIntValue("modeType"));
    }
}
