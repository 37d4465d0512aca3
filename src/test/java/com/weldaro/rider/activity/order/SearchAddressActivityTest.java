/*
 * Drives SearchAddressActivity against an HTTP server on the loopback interface. The server
 * answers the address-list path with two stored addresses and every other path with an empty JSON
 * object. The single test points the application URL, the API client and BaseUrl.NEW_IP at that
 * server and starts the screen with an order bundle. It then advances the main looper until the
 * list holds both rows, and checks the row clicks and the clear button. tearDown stops the server
 * and puts NEW_IP back, so the static URL set here does not carry over into later tests.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.model.ShopAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The customer's past addresses come from the rider server; one out of range can't be picked, one in range is handed back; the typed word can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {

    private HttpServer server;
    /**
     * Captured when the test instance is built, before the test rewrites the static NEW_IP, so
     * that tearDown can restore it.
     */
    private final String gateway = BaseUrl.NEW_IP;

    @After
    public void tearDown() {
        // A delay of zero closes the server at once rather than waiting for exchanges still in
        // flight.
        server.stop(0);
        BaseUrl.NEW_IP = gateway;
    }

    @Test
    public void historyAddressInRangeIsPickedOutOfRangeIsNot() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below through getAddress;
        // a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only a path ending in the address-list route gets the two addresses, the first
            // flagged outOfRange and the second not. Their lat and lng are integers on the same
            // scale as the ShopLat and ShopLng extras below.
            String body = exchange.getRequestURI().getPath().endsWith("/rider/order-query/address-list.json")
                    ? "{\"addressList\":[{\"addr\":\"Far Street 9\",\"lat\":39990000,\"lng\":116500000,\"outOfRange\":true},"
                    + "{\"addr\":\"Near Road 1\",\"lat\":39905000,\"lng\":116408000,\"outOfRange\":false}]}"
                    : "{}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // The length given is the UTF-8 byte count rather than the string length, so the
            // client reads a fixed-length body of exactly those bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // The trailing slash lets relative API paths join directly onto the server root.
        String local = "http://localhost:" + server.getAddress().getPort() + "/";
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl(local);
        ApiClient.clearAdapter(); // the rider API is built once for the URL of its first use
        // NEW_IP is a separate static base URL. It is pointed at the same server here and restored
        // in tearDown.
        BaseUrl.NEW_IP = local;
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.ONLINE).build());
        // The order extras give a rider distance of 3000 and the shop position as integers. For
        // example, 39904200 is a latitude of 39.9042 scaled by a million.
        Bundle order = new Bundle();
        order.putInt("RiderDis", 3000);
        order.putInt("ShopLat", 39904200);
        order.putInt("ShopLng", 116407400);
        order.putString("Phone", "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class).putExtra("Order", order);
        // setup() runs the lifecycle through create, start and resume, so the screen is live when
        // it is returned.
        SearchAddressActivity screen = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The response comes back off the main thread, so this loop polls for up to 20 seconds of
        // real time. Each pass sleeps 50 ms and then advances the paused main looper by 100 ms,
        // until the adapter exists and has two rows.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (list.getAdapter() == null || list.getAdapter().getCount() < 2); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, list.getAdapter().getCount());
        // The rows keep the server's order, so index 1 is the in-range Near Road 1.
        assertEquals("Near Road 1", ((ShopAddress) list.getAdapter().getItem(1)).getAddrNm());

        // Row 0 is Far Street 9, which is flagged outOfRange, so clicking it must leave the screen
        // open. Clicking row 1 finishes the screen with RESULT_OK.
        shadowOf(list).performItemClick(0);
        assertFalse(screen.isFinishing());
        shadowOf(list).performItemClick(1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Back has its word; the clear button shows its image once a word is typed, and empties the field.
        assertTrue(((TextView) screen.findViewById(R.id.back)).length() > 0);
        EditText address = screen.findViewById(R.id.address);
        address.setText("Near");
        // Idling runs any update posted by the text change before the clear button is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView clear = screen.findViewById(R.id.address_clear);
        // isShown, a drawable and a positive height together show that the button is actually laid
        // out visible, not merely marked VISIBLE.
        assertTrue(clear.isShown() && clear.getDrawable() != null && clear.getHeight() > 0);
        clear.performClick();
        assertEquals(0, address.length());
    }
}
