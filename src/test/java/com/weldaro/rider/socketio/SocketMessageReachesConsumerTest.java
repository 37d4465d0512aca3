/*
 * One MockWebServer serves as both the app's HTTP API and a socket.io endpoint. Position uploads
 * get wsOpen 1, other paths get an empty object, and /socket.io/ requests are upgraded to a
 * websocket. The test points the app, the base URL and a test settings provider at that server,
 * stores a rider id and token, and starts LocationService with a fixed position. The server side
 * records each client frame. When the client joins /rider/5, it confirms the join and pushes one
 * event with ack id 7. The test polls frames for up to 30 s for the ack, then checks the sticky
 * launcher event.
 */
package com.weldaro.rider.socketio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.manager.SettingDataManager;
import com.weldaro.rider.service.LocationService;

import org.greenrobot.eventbus.EventBus;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * After the app's start, the location upload's answer "wsOpen 1" opens the rider socket (at the
 * server the settings name); a "message" pushed by a loopback socket.io server reaches the consumer
 * of its topic and is acked with the consumer's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketMessageReachesConsumerTest {

    @BeforeClass
    public static void agreed() throws Exception {
        // The cached privacy answer must be set before the Application reads it.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "{}");

    /**
     * One server for both the API and the websocket, so every address the app is given points at
     * it.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's websocket thread and drained by the test thread, so it is a blocking
     * queue.
     */
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private ServiceController<LocationService> service;
    /**
     * Written on the server's thread in onOpen and read in tearDown on the test thread, so it is
     * volatile.
     */
    private volatile WebSocket serverSide;

    /** The settings provider (developer settings) that names the websocket server and city. */
    public static class Settings extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider instance; the test sets
         * it before registering the provider.
         */
        static String url;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rows are chosen by the last path segment: the websocket server key gets a row with
            // only url, "city_id" gets cityId "5", and anything else gets an empty cursor. The "5"
            // matches the /rider/5 namespace the server side waits for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"url", "cityId", "value"});
            if (uri.getLastPathSegment().equals(SettingDataManager.KEY_WEBSOCKET_SERVER_URL)) {
                cursor.addRow(new Object[]{url, null, null});
            } else if (uri.getLastPathSegment().equals("city_id")) {
                cursor.addRow(new Object[]{null, "5", null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() throws Exception {
        // The socket client is a shared instance, so it is stopped to keep its connection from
        // reaching later tests.
        SocketIoClient.getInstance().stop();
        if (serverSide != null) {
            // 1000 is the websocket protocol's normal-closure code.
            serverSide.close(1000, null);
        }
        if (service != null) {
            service.destroy();
        }
        server.shutdown();
        // The launcher event is sticky and would otherwise stay in EventBus's default instance for
        // later tests.
        EventBus.getDefault().removeAllStickyEvents();
        System.clearProperty("amap.location");
    }

    @Test
    public void uploadAnswerOpensSocketAndMessageReachesConsumer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Socket.io requests return here with the upgrade; all other requests fall through
                // to the JSON answer below.
                if (request.getPath().startsWith("/socket.io/")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket ws, Response response) {
                            serverSide = ws;
                            // Engine.io open packet (type 0) with session id "s1", no transport
                            // upgrades, and 60 s ping interval and timeout, so no ping falls due
                            // within the 30 s wait.
                            ws.send("0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":60000,\"pingTimeout\":60000}");
                        }

                        @Override
                        public void onMessage(WebSocket ws, String text) {
                            frames.add(text);
                            // "40/rider/5" is the client's socket.io connect to that namespace;
                            // sending the same packet back confirms the join.
                            if (text.startsWith("40/rider/5")) {
                                ws.send("40/rider/5");
                                // Socket.io event (42) in /rider/5 with ack id 7, named "message".
                                // Its payload is a JSON string with msgId "m1", topic
                                // "newMessageArrive" and a data string that is itself JSON holding
                                // msgId 42, hence the layered escaping.
                                ws.send("42/rider/5,7[\"message\",\"{\\\"msgId\\\":\\\"m1\\\",\\\"topic\\\":\\\"newMessageArrive\\\","
                                        + "\\\"data\\\":\\\"{\\\\\\\"msgId\\\\\\\":42}\\\"}\"]");
                            }
                        }
                    });
                }
                // Only the upload answer carries wsOpen 1; every other API call gets an empty
                // object.
                String body = request.getPath().contains("/rider/polling/upload-position.json") ? "{\"wsOpen\":1}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(body);
            }
        });
        server.start();
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // server.url("/") ends with a slash, so appending "rider/" below gives a path on the same
        // server.
        String local = server.url("/").toString();
        app.setUrl(local);
        BaseUrl.NEW_IP = local;
        ApiClient.clearAdapter();
        // The server side answers only the /rider/5 namespace, which this url and the provider's
        // city id "5" must lead the client to.
        Settings.url = local + "rider/";
        Robolectric.setupContentProvider(Settings.class, SettingDataManager.AUTHORITY);
        // what the rider login leaves
        app.setRiderId("1001");
        app.setToken("t");
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);

        System.setProperty("amap.location", "31.23,121.47,10");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(Activity.class).setup();
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        String ack = null;
        // Each round advances the main looper one virtual second, then waits up to 100 ms real
        // time for a frame. Frames other than the ack are dropped. The loop ends on the ack or
        // after 30 s of wall-clock time.
        for (long end = System.currentTimeMillis() + 30000; ack == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            String frame = frames.poll(100, TimeUnit.MILLISECONDS);
            // "43" is a socket.io ack (engine message 4, socket ack 3), and "/rider/5,7" ties it
            // to the pushed event's namespace and id 7.
            if (frame != null && frame.startsWith("43/rider/5,7")) {
                ack = frame;
            }
        }
        assertNotNull("no ack came back over the socket", ack);
        // The ack must name the message id "m1" and carry "msg.ack", the consumer's reply.
        assertTrue(ack, ack.contains("m1") && ack.contains("msg.ack"));
        LauncherEvent event = EventBus.getDefault().getStickyEvent(LauncherEvent.class);
        assertEquals(EventEnum.RECEIVE_NEW_MESSAGE, event.type);
        // 42L is the inner msgId, so the consumer read the nested data string and turned its msgId
        // into a long.
        assertEquals(42L, event.message);
    }
}
