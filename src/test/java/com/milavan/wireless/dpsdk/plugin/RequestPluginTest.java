/*
 * Runs the request plugin against a local HTTP server whose base URL is given in a system
 * property, and collects answers into a queue through a callback. One test checks the method, path
 * and body the plugin posts, and the data it answers with. The other checks that a request with no
 * api fails with code 1001 and needs no server.
 */
package com.milavan.wireless.dpsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.dpsdk.framework.plugin.Callback;
import com.milavan.wireless.dpsdk.framework.request.RequestSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPluginTest {
    private HttpServer server;
    /**
     * The capacity is 4, and add throws if more answers than that arrive without being taken.
     */
    private final BlockingQueue<JSONObject> answers = new ArrayBlockingQueue<>(4);
    /**
     * Only the success and failure variants that carry a result queue an answer; the others do
     * nothing.
     */
    private final Callback callback = new Callback() {
        public void success() { }
        public void success(JSONObject result) { answers.add(result); }
        public void failure() { }
        public void failure(JSONObject result) { answers.add(result); }
    };

    @After
    public void stop() {
        // Clears the URL property and stops any server, so the next test starts with neither.
        System.clearProperty(RequestSdk.URL_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void requestPostsToGatewayPathAndAnswersItsData() throws Exception {
        // seen[0] holds the method and path, and seen[1] the request body; both are written on the
        // server's thread.
        final String[] seen = new String[2];
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            seen[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"count\":3}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL ends in "/gw/"; with api "rider.order.count" the plugin posts to
        // /gw/m/rider.order.count/1.0/, as checked below.
        System.setProperty(RequestSdk.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/gw/");

        JSONObject params = JSONObject.parseObject("{\"api\":\"rider.order.count\",\"params\":{\"day\":1}}");
        assertTrue(new RequestPlugin().execute("request", params, callback));
        // Waits up to 10 seconds; if no answer comes, the null fails on the reads below.
        JSONObject answer = answers.poll(10, TimeUnit.SECONDS);

        assertEquals("POST /gw/m/rider.order.count/1.0/", seen[0]);
        assertEquals("rider.order.count", JSONObject.parseObject(seen[1]).getString("api"));
        assertEquals("200", answer.getString("code"));
        assertEquals(3, answer.getJSONObject("data").getIntValue("count"));
    }

    @Test
    public void emptyApiFailsWith1001() throws Exception {
        new RequestPlugin().execute("request", new JSONObject(), callback);
        // No URL property is set here, and the failure answer with code "1001" is expected within
        // one second.
        assertEquals("1001", answers.poll(1, TimeUnit.SECONDS).getString("code"));
    }
}
