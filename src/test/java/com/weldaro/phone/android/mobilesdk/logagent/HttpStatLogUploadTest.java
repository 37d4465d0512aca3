package com.weldaro.phone.android.mobilesdk.logagent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.rpc.api.RpcApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A rider HTTP call is recorded by the app's HTTP statistics; the record goes through the log
 * service channel into the log agent's file, and the log agent's upload service sends it to the
 * statistics server of the config provider (a local server).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpStatLogUploadTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Rule
    public final RiderServer rider = new RiderServer(path -> "{\"status\":\"1\",\"data\":{}}");
    private HttpServer logServer;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @After
    public void stop() {
        logServer.stop(0);
    }

    @Test
    public void riderCallRecordReachesTheStatisticsServer() throws Exception {
        logServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        logServer.createContext("/i", exchange -> {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            synchronized (received) {
                received.write(in.readAllBytes());
            }
            byte[] answer = "{\"status\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        logServer.start();
        LogUploadServiceTest.ConfigProvider.url = "http://localhost:" + logServer.getAddress().getPort() + "/i";
        Robolectric.buildContentProvider(LogUploadServiceTest.ConfigProvider.class).create("com.weldaro.provider.config");
        // the last upload was more than three minutes ago, so the next record starts one
        Constants.lastUploadTime = 0;

        ApiClient.createApi(RpcApi.class).queryNotificationCategory("21", "77", "android").execute();

        // the log agent starts its upload service; here the test plays the system and runs it
        Application app = RuntimeEnvironment.getApplication();
        Intent upload = null;
        for (int i = 0; i < 2000 && upload == null; i++) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && LogUploadService.class.getName().equals(started.getComponent().getClassName())) {
                upload = started;
            } else if (started == null) {
                Thread.sleep(10);
            }
        }
        assertTrue("no upload started", upload != null);
        Robolectric.buildService(LogUploadService.class, upload).create().startCommand(0, 1);
        for (int i = 0; i < 2000 && !text().contains("view-notify-category"); i++) {
            Thread.sleep(10);
        }
        assertTrue(text(), text().contains("view-notify-category"));
    }

    private String text() throws Exception {
        synchronized (received) {
            return received.toString("UTF-8");
        }
    }
}
