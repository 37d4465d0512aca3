/*
 * Drives a payment from a Weex page through the CNCPay module's doPay and checks the single answer
 * the page's callback gets. Config and hybrid initialisation run first. The call then goes through
 * WXModuleManager as a page call would, with the order string and the callback as its two
 * arguments, and the test polls until the callback fires.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.cnhybrid.HybridInit;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page's payment through the "CNCPay" module reaches the Alipay SDK, which answers unpaid here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCPayUnpaidTest {

    @Test
    public void pageGetsTheUnpaidAnswer() throws Exception {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).build());
        HybridInit.init(null, null, null);
        // A concurrent list, because the answer may be added on another thread while the polling
        // loop reads it.
        final List<Object> results = new CopyOnWriteArrayList<>();
        JSONArray args = new JSONArray();
        args.add("biz_content=order-1");
        args.add(new JSCallback() {
            @Override
            public void invoke(Object result) {
                results.add(result);
            }

            @Override
            public void invokeAndKeepAlive(Object result) {
                results.add(result);
            }
        });
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        WXModuleManager.callModuleMethod(page, "CNCPay", "doPay", args);
        // Polls for at most 2000 rounds of a 10 ms sleep plus a main-looper idle, about 20
        // seconds, and stops at the first answer.
        for (int i = 0; i < 2000 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one answer, so the callback must not fire twice.
        assertEquals(1, results.size());
        String answer = JSON.toJSONString(results.get(0));
        assertTrue(answer, answer.contains("payment unavailable") && answer.contains("false"));
    }
}
