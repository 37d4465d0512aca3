/*
 * Sends a saveConfigs4Test H5Event carrying a key and a value under PUT_KEY and PUT_VALUE to
 * ConfigPlugin4Test, with a bridge context that records only sendSuccess. It then reads the value
 * back from the ConfigService found in the micro-application context. handleEvent must return
 * true, success must have been sent, and the stored value must be the one sent.
 */
package com.alipay.mobile.nebuladebug.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug tool's "saveConfigs4Test" bridge call writes its key and value into the config service and answers success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigPlugin4TestSavesConfigTest {

    @Test
    public void saveConfigs4TestStoresTheConfig() {
        JSONObject param = new JSONObject();
        param.put(ConfigPlugin4Test.PUT_KEY, "h5_debug_switch");
        param.put(ConfigPlugin4Test.PUT_VALUE, "on");
        H5Event event = new H5Event.Builder().action("saveConfigs4Test").param(param).build();
        // An array lets the anonymous bridge set the flag; every other bridge method returns false
        // and records nothing, so only sendSuccess counts as an answer.
        final boolean[] success = {false};
        H5BridgeContext bridge = new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) { return false; }
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) { return false; }
            public boolean sendSuccess() { success[0] = true; return true; }
            public boolean sendError(int code, String message) { return false; }
            public boolean sendError(H5Event e, H5Event.Error error) { return false; }
            public void sendToWeb(String name, JSONObject p, H5CallBack callBack) { }
        };

        // true means the plugin took the action as its own and handled it.
        assertTrue(new ConfigPlugin4Test().handleEvent(event, bridge));

        assertTrue(success[0]);
        // Looked up by interface name in the framework's service context, where the stored config
        // is expected to be found.
        ConfigService configs = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        // Read back by the same key, so the value sent in the event must have reached the config
        // service.
        assertEquals("on", configs.getConfig("h5_debug_switch"));
    }
}
