/*
 * Sends a page's mtop call through MtopRequestByJs and checks both sides. A static Mtop request
 * handler records each gateway call and supplies the answer. The result reaches the page as a
 * javascript: URL loaded into the WebView, which names the success or failure callback. The plain
 * Application in the config keeps the app's own start-up out of these tests.
 */
package com.weldaro.rider.rpc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's mtop call is relayed through CNMtopNetwork to the gateway, and the answer comes back to the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopRequestByJsTest {

    @After
    public void clearHandler() {
        // The handler is static, so it is removed after each test to keep one test's answer out of
        // the next.
        Mtop.setRequestHandler(null);
    }

    @Test
    public void pageMtopCallIsAnsweredThroughGateway() {
        final List<MtopContext> calls = new ArrayList<>();
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            // The response reuses the request's api name and version, with a success code and a
            // small JSON body as its bytes.
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata("{\"data\":{\"left\":2}}".getBytes(Charset.forName("UTF-8")));
            return response;
        });
        // The WebView lives in a set-up activity, and its loaded URLs are read back from its
        // shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);

        // Arguments: the WebView, the call as JSON, then the success and failure callback names.
        // "post":0 is expected to become a GET.
        new MtopRequestByJs().request(webView,
                "{\"api\":\"mtop.dwd.test.left\",\"v\":\"2.0\",\"post\":0,\"param\":{\"orderId\":\"9\"}}", "onOk", "onFail");
        // Draining the main looper lets the answer be posted back to the page before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertEquals("mtop.dwd.test.left", calls.get(0).mtopRequest.getApiName());
        assertEquals("GET", calls.get(0).networkRequest.method);
        assertTrue(calls.get(0).mtopRequest.getData().contains("\"orderId\":\"9\""));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onOk("));
        assertTrue(url, url.contains("\"left\":2"));
    }

    @Test
    public void pageCallWithoutApiIsAnsweredWithFail() {
        final List<MtopContext> calls = new ArrayList<>();
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            return null;
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);

        // The call has no "api" field, so it must fail before any gateway call: the handler's list
        // stays empty and onFail gets success false.
        new MtopRequestByJs().request(webView, "{\"v\":\"2.0\",\"param\":{\"orderId\":\"9\"}}", "onOk", "onFail");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, calls.size());
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url != null && url.startsWith("javascript:onFail("));
        assertTrue(url, url.contains("\"success\":false"));
    }
}
