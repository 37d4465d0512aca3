/*
 * Starts a local HTTP server, points the diagnose SDK's SLS config update at it, and waits for the
 * network event that the stat plugin uploads. Uploads arrive through the DiagnoseService set on
 * the SDK, which stores a "network" event and releases a latch. The first test checks the API
 * name, success count and trace id; the second checks the recorded query parameters.
 */
package com.milavan.wireless.divine.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.wireless.divine.DiagnoseService;
import com.milavan.wireless.divine.sdk.DataTypeEnum;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.HttpStatTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A request made through DiagnoseSDK's own client passes its HTTP interceptor, and the stat plugin records it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpStatRecordsRequestTest {

    @Test
    public void requestThroughSdkClientIsRecordedAsNetworkEvent() throws Exception {
        // Port 0 lets the server bind to any free port, and the URL is built from the address it
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "{\"filterApiList\":[],\"reportRequestAndResponseApiList\":[]}".getBytes("UTF-8");
                // The trace id that the record must carry comes from this response header.
                exchange.getResponseHeaders().add("EagleEye-TraceId", "trace-1");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        try {
            DiagnoseSDK sdk = DiagnoseSDK.instance();
            sdk.init(RuntimeEnvironment.getApplication(), new DiagnoseConfig());
            // Empties the SDK's white-listed API set, so entries left by init or an earlier test
            // in the same process cannot change what is recorded.
            DiagnoseSDK.getWhiteNetApis().clear();
            final CountDownLatch recorded = new CountDownLatch(1);
            // The one-element array lets the anonymous service hand the record back to the test
            // thread.
            final Map[] record = new Map[1];
            sdk.setDiagnoseService(new DiagnoseService() {
                @Override
                public void upload(Map data) {
                    // Other events are ignored; only a "network" event stores a record and
                    // releases the latch.
                    if ("network".equals(data.get("eventName"))) {
                        record[0] = data;
                        recorded.countDown();
                    }
                }
            });
            // Sets the stat tool's data type to the MONITOR value before the request is made.
            HttpStatTool.setDataType(DataTypeEnum.MONITOR.getDataType());

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cfg/sls-config.json";
            sdk.updateSlsNetConfig(url);

            // The upload may arrive on another thread, so the test waits up to 10 seconds, and a
            // timeout fails here.
            assertTrue(recorded.await(10, TimeUnit.SECONDS));
            assertEquals(url, record[0].get("apiName"));
            // A success count of "1" matches the single request, which the handler answered with
            // 200 and a body.
            assertEquals("1", record[0].get("successCnt"));
            assertEquals("trace-1", record[0].get("traceId"));
        } finally {
            // The service is reset in finally, so uploads made in later tests do not reach this
            // test's listener.
            DiagnoseSDK.instance().setDiagnoseService(null);
            server.stop(0);
        }
    }

    @Test
    public void queryKeyWithoutValueIsKeptInRecordedParams() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Status 500 with length -1 sends no body, yet a network event is still expected
                // for the failed request.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            DiagnoseSDK sdk = DiagnoseSDK.instance();
            sdk.init(RuntimeEnvironment.getApplication(), new DiagnoseConfig());
            DiagnoseSDK.getWhiteNetApis().clear();
            final CountDownLatch recorded = new CountDownLatch(1);
            final Map[] record = new Map[1];
            sdk.setDiagnoseService(new DiagnoseService() {
                @Override
                public void upload(Map data) {
                    if ("network".equals(data.get("eventName"))) {
                        record[0] = data;
                        recorded.countDown();
                    }
                }
            });
            HttpStatTool.setDataType(DataTypeEnum.MONITOR.getDataType());

            // "?fresh" is a query key with no "=" and no value.
            sdk.updateSlsNetConfig("http://127.0.0.1:" + server.getAddress().getPort() + "/cfg/sls-config.json?fresh");

            assertTrue(recorded.await(10, TimeUnit.SECONDS));
            // The key is kept with an empty string as its value.
            assertEquals("{\"fresh\":\"\"}", record[0].get("requestData"));
        } finally {
            DiagnoseSDK.instance().setDiagnoseService(null);
            server.stop(0);
        }
    }
}
