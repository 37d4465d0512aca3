/*
 * Runs the app's delayed start-up, then sends one mini-app MTOP request while a handler installed
 * on Mtop records each outgoing context and answers it with a failure, so no network is needed.
 * The test waits for the handler to see the call, then checks the merged request body and the
 * login SDK version header on the first recorded context.
 */
package com.weldaro.rider.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.milavan.minisdk.motp.MNMtopRequest;
import com.milavan.minisdk.motp.MtopParams;
import com.milavan.minisdk.motp.MtopResponse;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the app's start-up (MiniAppIniter), a mini-app MTOP request goes out with the login-model fields merged into its body and the login SDK header. */
@RunWith(RobolectricTestRunner.class)
public class MiniMtopSessionFilterTest {

    @After
    public void clearHandler() {
        // The handler lives in Mtop's static state, so it is cleared to keep a later test from
        // reusing this test's capturing lambda.
        Mtop.setRequestHandler(null);
    }

    @Test
    public void miniRequestCarriesSessionFields() {
        ((DwdRiderApplication) RuntimeEnvironment.getApplication()).delayInit();
        // Copy-on-write because the handler may run on a request thread while the test thread
        // polls the list.
        final List<MtopContext> calls = new CopyOnWriteArrayList<>();
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            // A system failure ends the call without a server; only the recorded request is
            // checked.
            return new mtopsdk.mtop.domain.MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "FAIL_SYS", "test");
        });
        MtopParams params = new MtopParams();
        params.api = "mtop.milavan.mini.test";
        params.v = "1.0";
        params.dataString = "{\"siteId\":\"7\"}";
        new MNMtopRequest().send(params, MtopResponse.class, null);

        // Busy-waits up to five seconds of uptime; if no call arrives, calls.get(0) below throws
        // IndexOutOfBoundsException rather than failing an assertion.
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (calls.isEmpty() && SystemClock.uptimeMillis() < deadline) {
            Thread.yield();
        }
        String data = calls.get(0).mtopRequest.getData();
        // The body field sent by the caller must survive next to the merged login-model flag.
        assertTrue(data, data.contains("\"siteId\":\"7\"") && data.contains("\"isNewLoginModel\":\"1\""));
        assertEquals("2", calls.get(0).networkRequest.headers.get("loginsdkversion"));
    }
}
