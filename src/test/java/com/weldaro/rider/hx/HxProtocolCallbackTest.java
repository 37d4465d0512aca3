/*
 * Starts the hybrid framework, registers HxProtocalApi and builds a plain activity in setUp. It
 * then sends dwd.protocolCallBack through HeWeexPlugin with a Weex instance whose context is that
 * activity. With job_type_change_faild "0" the application must start LauncherActivity_ and the
 * page must be finishing. With "1" no activity is started, but the page still finishes. The
 * callback discards any answer, since only these side effects are checked.
 */
package com.weldaro.rider.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowLooper;

/**
 * dwd.protocolCallBack: after the rider's job type changes the page closes and the launcher opens
 * again; when the change failed ("job_type_change_faild" 1) the page only closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class HxProtocolCallbackTest {

    private Activity page;

    @Before
    public void setUp() {
        Initer.initApp(DwdRiderApplication.getInstance(), null);
        HeManager.getInstance().registerHybridApi(HxProtocalApi.class);
        // The Weex instance in protocolCallBack is built on this activity, so it is the page the
        // call must finish.
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void changedJobTypeReopensLauncher() {
        protocolCallBack("0");
        // The start is read from the application's shadow, not the page's, so the launcher must be
        // started through the application context.
        Intent started = shadowOf(DwdRiderApplication.getInstance()).getNextStartedActivity();
        assertEquals(LauncherActivity_.class.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedChangeOnlyClosesThePage() {
        protocolCallBack("1");
        // Nothing may have been started through the application for the failed change.
        assertNull(shadowOf(DwdRiderApplication.getInstance()).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    private void protocolCallBack(String failed) {
        JSONObject data = new JSONObject();
        data.put("domain", "dwd");
        data.put("method", "protocolCallBack");
        // The flag is sent as the string "0" or "1", not as a number, inside the params JSON text.
        data.put("params", "{\"job_type_change_faild\":\"" + failed + "\"}");
        JSONArray args = new JSONArray();
        args.add(data);
        args.add(new JSCallback() {
            @Override
            public void invoke(Object result) {
            }

            @Override
            public void invokeAndKeepAlive(Object result) {
            }
        });
        WXModuleManager.callModuleMethod(new WXSDKInstance(page), "HeWeexPlugin", "invokeHe", args);
        // Runs pending main-looper work so finishing and starting have happened before the tests
        // check.
        ShadowLooper.idleMainLooper();
    }
}
