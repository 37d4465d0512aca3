/*
 * Feeds JSON pushes through the ACCS client into the push manager and checks what each kind of
 * push produces. setUp installs a proxy account service that answers userInfo with user U1 and
 * counts logout calls. It then resets the manager's static singleton by reflection, initializes it
 * on this test's application and logs U1 in, which must happen before push can deliver. The tests
 * cover posted notifications, a kick dialog that reaches the host app's messager, an
 * unfinished-order count fetched from a local HTTP server into shared preferences, and login and
 * logout with no ACCS client.
 */
package com.milavan.sdk.user.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.common.base.DialogActivity;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.cdss.CDSSContext;
import com.sun.net.httpserver.HttpServer;
import com.taobao.accs.ACCSClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Pushes arriving on the ACCS "yima" service reach the listeners that login registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccsPushReachesListenersTest {

    private Application app;
    /**
     * Counts logout calls made through the proxy account service, so the kick test can tell
     * whether the push signed the user out.
     */
    private final AtomicInteger logouts = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        final User user = new User();
        user.setUserId("U1");
        // The proxy answers userInfo with U1 and records logout. Every other method answers null,
        // or false where the return type is boolean.
        CourierSDK.instance().setAccountService((AccountService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("userInfo")) {
                            return user;
                        }
                        if (method.getName().equals("logout")) {
                            logouts.incrementAndGet();
                        }
                        // A null return from a proxy method declared as primitive boolean would
                        // throw NullPointerException on unboxing, so boolean methods get false
                        // instead.
                        return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        // the manager is a process singleton: start it afresh on this test's application
        Field instance = ACCSPushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ACCSPushManager.initialize(app);
        // Logging in after initialize is what ties the yima service to user U1, the user id that
        // push delivers to.
        ACCSPushManager.login(new Session(), user);
    }

    private void push(String json) throws Exception {
        // Delivers on the yima service as user U1 with data id d1. The test fails at once if
        // deliverData returns false.
        assertTrue(ACCSClient.getAccsClient(ACCSPushManager.ACCS_KEY_DEBUG)
                .deliverData(ACCSPushManager.ACCS_SERVICE_KEY_YIMA, "U1", "d1", json.getBytes(Charset.forName("UTF-8"))));
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads back the notification posted under the given id from the shadow
        // NotificationManager.
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void otherNotificationPushIsShown() throws Exception {
        push("{\"message_type\":99,\"title\":\"Notice\",\"description\":\"Depot closes early\"}");

        Notification shown = notification(99);
        assertNotNull(shown);
        assertEquals("Notice", shadowOf(shown).getContentTitle().toString());
        assertEquals("Depot closes early", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void stationAlertWithoutTitleShowsItsContentAsTitle() throws Exception {
        // The alert has no title, so its content must serve as the notification title.
        push("{\"modalType\":\"alert\",\"content\":\"Collect parcels at gate 3\"}");

        Notification shown = notification(257);
        assertNotNull(shown);
        assertEquals("Collect parcels at gate 3", shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void kickPushOnlyActsForTheSignedInUser() throws Exception {
        // A kick for another user id must neither start the dialog nor log out.
        push("{\"message_type\":2000,\"cnUserId\":\"someone-else\",\"message\":\"bye\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, logouts.get());

        // "u1" differs from the signed-in "U1" only in case and is still treated as the same user,
        // so the dialog starts and logout runs exactly once.
        push("{\"message_type\":2000,\"cnUserId\":\"u1\",\"message\":\"Signed in on another phone\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
        // The kick dialog gets its message and the isBeKicked flag through a DialogModel in the
        // "dialog_model" extra.
        DialogModel model = started.getParcelableExtra("dialog_model");
        assertTrue(model.isBeKicked);
        assertEquals("Signed in on another phone", model.msg);
        assertEquals(1, logouts.get());

        // confirming the dialog hands the kick to the host app
        final List<Intent> told = new ArrayList<>();
        // The messager is set on the SDK singleton only around the dialog, and the finally block
        // clears it for later tests.
        CourierSDK.instance().setAppMessager(new IAppMessager() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        });
        try {
            // The activity is built from the very intent the kick started, so it sees the same
            // DialogModel.
            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

            assertEquals(1, told.size());
            assertEquals(ACCSPushManager.ACTION_BROAD_PUSH, told.get(0).getAction());
            // The message passed to the host app carries the kicked user id as the push gave it,
            // lower case "u1".
            assertEquals("u1", ((KickedMsg) told.get(0).getSerializableExtra(ACCSPushManager.KEY_MSG_KICK)).cnUserId);
            assertTrue(dialog.isFinishing());
        } finally {
            CourierSDK.instance().setAppMessager(null);
        }
    }

    @Test
    public void orderChangingPushRefreshesTheUnfinishedCount() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address. The handler records
        // each request body and answers with count 3 in the query's response shape.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            calls.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            byte[] body = ("{\"milavan_guoguo_graborder_queryunfinishordercount_response\":"
                    + "{\"result\":{\"status_code\":\"0\",\"data\":{\"count\":3}}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points HttpEngine at the local server. The finally block clears the property and stops
        // the server even when an assert fails.
        System.setProperty(HttpEngine.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest");
        try {
            // the SDK keeps the application it was first set up with
            SharedPreferences redPoint = CourierSDK.instance().getApplicationContext().getSharedPreferences("redpoint", 0);
            // The type 99 push comes first and must not trigger a query; the later check of
            // exactly one recorded call proves that only type 11 did.
            push("{\"message_type\":99,\"title\":\"Notice\",\"description\":\"no count change\"}");
            push("{\"message_type\":11}");

            // Polls at most 2000 times with a 10 ms sleep, idling the main looper each round,
            // until the count is stored under "tab_curisor_task".
            for (int i = 0; i < 2000 && redPoint.getString("tab_curisor_task", null) == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The count 3 from the response is stored as the string "3".
            assertEquals("3", redPoint.getString("tab_curisor_task", null));
            assertEquals(1, calls.size());
            assertTrue(calls.get(0).contains("method=milavan.guoguo.graborder.queryunfinishordercount"));
        } finally {
            System.clearProperty(HttpEngine.BASE_URL_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void loginAndLogoutGoOnWhenTheAccsClientFailedToStart() throws Exception {
        // what a failed ACCS init or client lookup leaves behind
        Field client = ACCSPushManager.class.getDeclaredField("mAccsClient");
        client.setAccessible(true);
        // The field is static, so it is set with a null target.
        client.set(null, null);
        User other = new User();
        other.setUserId("U2");

        ACCSPushManager.login(new Session(), other);
        // Login still sets CDSSContext.userId, and logout still clears it, with no client present.
        assertEquals("U2", CDSSContext.userId);
        ACCSPushManager.logout();
        assertNull(CDSSContext.userId);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The stream is not closed here.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
