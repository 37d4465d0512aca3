/*
 * Sends one mtop request through NetworkService while a fake gateway handler is installed on Mtop,
 * and checks both directions. The handler must see the api name, a version, the HTTP method and
 * the JSON data, and the JSON bytes it answers with must be parsed and handed to the listener's
 * onSuccess.
 */
package com.milavan.wireless.networkservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A hybrid mtop request built by NetworkService reaches the gateway handler, and its answer reaches the caller's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtopRequestThroughGatewayTest {

    @After
    public void clearHandler() {
        // The handler is static on Mtop, so it is cleared after each test to keep it from
        // answering requests in later tests.
        Mtop.setRequestHandler(null);
    }

    @Test
    public void requestIsHandedToGatewayAndAnswerReachesListener() {
        final List<MtopContext> calls = new ArrayList<>();
        // Replaces the real network: each request context is recorded and answered with a 200
        // response whose body is {"count":3}, echoing the request's own api and version.
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setResponseCode(200);
            response.setBytedata("{\"count\":3}".getBytes(Charset.forName("UTF-8")));
            return response;
        });
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.test.count";
        params.method = "GET";
        params.data = new JSONObject();
        params.data.put("siteId", "7");
        final List<JSONObject> answers = new ArrayList<>();

        new NetworkService().requestMtop(RuntimeEnvironment.getApplication(), params, new HxRequestListener<JSONObject, JSONObject>() {
            @Override
            public void onSuccess(JSONObject body, Map<String, List<String>> headers) {
                answers.add(body);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, JSONObject body) {
            }
        });
        // Runs the work posted to the main looper, so the listener callback has arrived before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertEquals("mtop.milavan.test.count", calls.get(0).mtopRequest.getApiName());
        // The params set no version, so "1.0" is the version the request gets filled in on its way
        // to the handler.
        assertEquals("1.0", calls.get(0).mtopRequest.getVersion());
        assertEquals("GET", calls.get(0).networkRequest.method);
        // The data object travels serialized as JSON, and the value 7 stays a quoted string.
        assertTrue(calls.get(0).mtopRequest.getData().contains("\"siteId\":\"7\""));
        assertEquals(1, answers.size());
        // getIntValue reads the "count" field of the parsed body, 3 as sent by the handler.
        assertEquals(3, answers.get(0).getIntValue("count"));
    }
}
