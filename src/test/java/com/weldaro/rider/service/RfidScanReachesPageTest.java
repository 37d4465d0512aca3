/*
 * Sets the handset brand and a system property that lists tag ids, registers a callback for the
 * scanRfidEvent message with the notify manager, then calls the RFID module's start method through
 * Weex's module manager. The test expects each listed tag to reach the callback as a JSON string
 * with an "id" field, in list order. tearDown clears the property and every scanRfidEvent
 * registration.
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
import com.weldaro.rider.weex.extend.module.WXRfidModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** On an RFID handset the Weex "RFID" module starts the reader; each tag it reads reaches the page as scanRfidEvent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RfidScanReachesPageTest {

    @After
    public void tearDown() {
        // Registrations and system properties live in statics that outlive the test. Without this
        // clean-up, a later test would still read this tag list and still feed events to this
        // callback.
        System.clearProperty("device.rfid.tags");
        NotifyDataManager.getInstance().unregisterMessageAll("scanRfidEvent");
    }

    @Test
    public void tagsReadOnUrovoReachThePage() throws Exception {
        ShadowBuild.setBrand("Urovo");
        // Two comma-separated ids, so exactly two events are expected, in this order.
        System.setProperty("device.rfid.tags", "E20000001,E20000002");
        final List<Object> events = new ArrayList<>();
        // Both invoke paths add to the same list, so the count holds whichever one the notify
        // manager uses.
        NotifyDataManager.getInstance().registerMessage("scanRfidEvent", 1, new JSCallback() {
            @Override
            public void invoke(Object data) {
                events.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                events.add(data);
            }
        });
        // Registering the class under "RFID" is what lets callModuleMethod find the module by that
        // name.
        WXSDKEngine.registerModule("RFID", WXRfidModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        WXModuleManager.callModuleMethod(new WXSDKInstance(page), "RFID", "start", new JSONArray());

        // No looper is idled between the start call and these checks, so both events must already
        // be in the list when start returns.
        assertEquals(2, events.size());
        assertEquals("E20000001", JSON.parseObject((String) events.get(0)).getString("id"));
        assertEquals("E20000002", JSON.parseObject((String) events.get(1)).getString("id"));
    }
}
