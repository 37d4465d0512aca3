/*
 * Both tests feed LocationService a fixed position through a system property, grant fine location
 * and enable the GPS provider. They then wait, advancing the main looper and sleeping, until
 * results appear. The first test points PunchingService at a loopback HTTP server that records
 * each posted latitude. It waits for two uploads and two upload-success records. The second test
 * runs the rider login screen until a user id is set, then waits for the location store to hold a
 * record. tearDown destroys the service, clears both properties, stops the server and resets the
 * track statics.
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.location.LocationStore;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import me.ele.punchingservice.LocationService2;

/**
 * The rider's location service hands each track fix to PunchingService, which sends it to the punching server
 * and tells the app's upload listener; after a rider login the track store keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackPositionReachesStoresTest {

    @BeforeClass
    public static void agreed() throws Exception {
        // Sets the cached privacy answer before the Application reads it, so start-up goes on as
        // agreed.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "{}");

    /**
     * Kept so tearDown can destroy the service, whichever test started it.
     */
    private ServiceController<LocationService> service;
    /**
     * Stays null in the login test, which starts no server; tearDown checks for that.
     */
    private HttpServer punching;

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        System.clearProperty("amap.location");
        System.clearProperty(LocationService2.SERVER_PROPERTY);
        if (punching != null) {
            punching.stop(0);
        }
        // The track keeps its client and last fix in statics that later runs read as "tracking" and "no fix yet".
        Locus.endTrack(RuntimeEnvironment.getApplication());
        Field last = Locus.class.getDeclaredField("lastPureLocation");
        last.setAccessible(true);
        last.set(null, null);
    }

    @Test
    public void punchingServerAndUploadListenerGetPositions() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // property is set; backlog 0 means the system default.
        punching = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        punching.createContext("/", exchange -> {
            // Each body is a JSON object whose "Locations" array holds objects with a "Latitude"
            // string; those are appended in arrival order. The copy-on-write list is used because
            // this handler runs on the server's thread while the test thread reads.
            sent.addAll(JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("Locations").stream().map(l -> ((JSONObject) l).getString("Latitude")).collect(Collectors.toList()));
            // A length of -1 sends the 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        punching.start();
        // Set before startLocationService, so the service's uploads go to this loopback server.
        System.setProperty(LocationService2.SERVER_PROPERTY, "http://localhost:" + punching.getAddress().getPort());
        startLocationService();
        // The app's upload listener logs each call (one or more positions) as an "ele_upload_success" record.
        await(() -> sent.size() >= 2 && HunterTrack.getInstance().getRecords().stream()
                .filter(r -> "ele_upload_success".equals(r.key)).count() >= 2 ? sent : Collections.emptyList());
        // Index 1 exists because the wait required two uploads. The value is the first field of
        // the "amap.location" property.
        assertEquals("31.23", sent.get(1));
        // The logged event carries the positions (a JSON array, sent raw under "data").
        Object logged = HunterTrack.getInstance().getRecords().stream()
                .filter(r -> "ele_upload_success".equals(r.key)).findFirst().get().properties.get("data");
        assertTrue(String.valueOf(logged), String.valueOf(logged).contains("31.23"));
    }

    @Test
    public void riderLoginFillsLocationStore() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", false);
        Robolectric.buildActivity(CNLoginActivity.class).setup();
        // At most 20 rounds, each of half a virtual second plus a 50 ms real sleep (about 10 s
        // virtual), ending as soon as the login sets the user id.
        for (int i = 0; i < 20 && CDSSContext.userId == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("1001", CDSSContext.userId);
        // startLocationService sets the login flag back to true before starting the service.
        startLocationService();
        // loadAll is called again on each poll until it returns a record.
        List<LocationRecord> stored = await(() -> LocationStore.getInstance(app).loadAll());
        // The 1e-6 tolerance is there because the latitude comes back as a double.
        assertEquals(31.23, stored.get(0).getLat(), 1e-6);
    }

    private void startLocationService() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // The first field is the latitude both tests expect back.
        System.setProperty("amap.location", "31.23,121.47,10");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        Robolectric.buildActivity(Activity.class).setup();
        // create and then startCommand with flags 0 and start id 1, the order the system uses to
        // start a service.
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    }

    /**
     * Polls up to 300 times. Each round advances the main looper one virtual second, sleeps 20 ms
     * real time and asks the supplier again. The method fails with "nothing arrived" if the list
     * is still empty after that, and otherwise returns the list.
     */
    private static <T> List<T> await(Supplier<List<T>> items) throws InterruptedException {
        List<T> found = items.get();
        for (int i = 0; i < 300 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(20);
            found = items.get();
        }
        assertFalse("nothing arrived", found.isEmpty());
        return found;
    }
}
