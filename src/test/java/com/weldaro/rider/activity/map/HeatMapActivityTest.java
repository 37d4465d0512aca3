/*
 * Runs the heat map against a local HTTP server and checks both the hot-area overlay and the
 * address search. The server records each request path and answers the hot-area path with two
 * weighted points and any other path with an empty object. The app URL, the rider API adapter and
 * the gateway host are all pointed at it before the activity is built. The test then polls the
 * map's private overlay list until a heat map appears, and finally drives the search screen with a
 * saved city code and places read from a system property. tearDown stops the server, clears that
 * property and puts the gateway host back.
 */
package com.weldaro.rider.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.WeightedLatLng;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The heat map asks the rider server for the hot areas in view and draws them, weighted, on the map; its search
 * lists the places of the rider's city.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatMapActivityTest {

    private HttpServer server;
    /**
     * Captured when the test object is built, before the test overwrites it, so tearDown can
     * restore the gateway host.
     */
    private final String gateway = BaseUrl.NEW_IP;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("amap.pois");
        BaseUrl.NEW_IP = gateway;
    }

    @Test
    public void drawsHotAreasFromServer() throws Exception {
        final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free loopback port; the real port is read back to build
        // the URL below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            String body = exchange.getRequestURI().getPath().endsWith("/rider/base/rider-hot-areas.json")
                    ? "{\"areas\":[{\"lat\":39.905,\"lng\":116.408,\"pressure\":3.0},{\"lat\":39.906,\"lng\":116.409,\"pressure\":1.5}]}"
                    : "{}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        String local = "http://localhost:" + server.getAddress().getPort() + "/";
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl(local);
        ApiClient.clearAdapter(); // the rider API is built once for the URL of its first use
        // The working-area and hot-area calls go to the gateway host (BASE_URL header) of the configured environment.
        BaseUrl.NEW_IP = local;
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.ONLINE).build());
        // Coordinates are integers in millionths of a degree: 39904200 is 39.9042 and 116407400 is
        // 116.4074.
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;

        HeatMapActivity screen = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        // The overlay list is a private field of the map class, so reflection reads it; the loop
        // below then watches that same list fill as the response arrives.
        Field field = AMap.class.getDeclaredField("tileOverlays");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<TileOverlay> overlays = (List<TileOverlay>) field.get(map);
        // Polls for up to 20 seconds, sleeping 50 ms between 200 ms looper advances, because the
        // HTTP answer is not on the looper; the recorded paths go into the failure message to show
        // what was asked.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && overlays.isEmpty(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
        assertFalse(paths.toString(), overlays.isEmpty());
        // The last overlay added is taken in case more than one was drawn; the first point's
        // intensity 3.0 is the first area's pressure, and its latitude 39.905 is that area's lat.
        List<WeightedLatLng> points = ((HeatmapTileProvider) overlays.get(overlays.size() - 1).getTileProvider()).getData();
        assertEquals(2, points.size());
        assertEquals(3.0, points.get(0).intensity, 0);
        assertEquals(39.905, points.get(0).latLng.latitude, 1e-9);

        // its search finds the places of the rider's city (the code that sign-in saved)
        System.setProperty("amap.pois", "City Hospital,39.9050,116.4080,Near Road 1,010;Bay Hospital,31.23,121.47,Bund 2,021");
        ShareStoreHelper.putString(screen, "city_code", "010");
        screen.findViewById(R.id.dwd_search_address).performClick();
        AddressSearchActivity_ search = Robolectric.buildActivity(AddressSearchActivity_.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.dwd_address_edit_text)).setText("Hospital");
        // Idling lets the search started by the text change finish before the list's adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = search.findViewById(R.id.dwd_list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("City Hospital", ((TextView) row.findViewById(R.id.dwd_poi_name)).getText().toString());
    }
}
