/*
 * Starts LocationService against a local HTTP server and waits for the position upload. The app's
 * base URLs point at that server, the position comes from the amap.location system property, and
 * the fine-location permission and an enabled GPS provider are set up before the service starts.
 * Each upload's query string is handed from the server thread to the test through a blocking
 * queue. Tear-down destroys the service, stops the server and clears the property and the track's
 * static last fix.
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.locus.Locus;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The location service takes the device position and uploads it to the rider server. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceUploadTest {

    /**
     * Created in the test and stopped in tear-down.
     */
    private HttpServer server;
    /**
     * Held so tear-down can destroy the service; it stays null if the test fails before the
     * service starts.
     */
    private ServiceController<LocationService> service;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        server.stop(0);
        System.clearProperty("amap.location");
        // The track keeps its last fix in a static that later tests read as "no fix yet".
        Field last = Locus.class.getDeclaredField("lastPureLocation");
        last.setAccessible(true);
        last.set(null, null);
    }

    @Test
    public void positionIsUploadedInMicroDegrees() throws Exception {
        final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free loopback port, which is read back to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the upload path's query is recorded. Every request still gets an empty JSON
            // object with status 200.
            if (exchange.getRequestURI().getPath().endsWith("/rider/polling/upload-position.json")) {
                uploads.add(exchange.getRequestURI().getQuery());
            }
            byte[] bytes = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // The body length is sent up front so the client reads exactly those bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        String local = "http://localhost:" + server.getAddress().getPort() + "/";
        app.delayInit();
        // Both the app URL and BaseUrl.NEW_IP point at the local server, so requests through
        // either reach it.
        app.setUrl(local);
        BaseUrl.NEW_IP = local;
        // Sets 31.23 and 121.47 as the position the upload must carry.
        System.setProperty("amap.location", "31.23,121.47,10");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        Robolectric.buildActivity(Activity.class).setup();

        // Creates the service and delivers one start command with flags 0 and start id 1.
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        String query = null;
        // At most 40 rounds. Each moves the main looper one second forward and then waits up to
        // 100 ms of real time for the server thread. The loop stops at the first recorded query.
        for (int i = 0; i < 40 && query == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            query = uploads.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no position was uploaded", query);
        // Coordinates are sent as degrees times one million: 31.23 becomes 31230000 and 121.47
        // becomes 121470000.
        assertTrue(query, query.contains("lat=31230000") && query.contains("lng=121470000"));
    }
}
