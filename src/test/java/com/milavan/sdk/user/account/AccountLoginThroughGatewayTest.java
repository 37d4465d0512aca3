/*
 * Signs a CP account in through the SDK's account store against a local HTTP server that plays the
 * gateway, then checks the stored sessions, the listener's outcome and, on success, the push
 * binding. Each test starts the server on a free loopback port, points HttpEngine's base URL at
 * it, initialises MilavanConfig, drops the current account store and calls login, then polls the
 * main looper until the listener answers. The server's handler reads the whole form body, takes
 * its method parameter and wraps a canned data object in a response named after that method. The
 * teardown undoes the process-wide state the login leaves behind.
 */
package com.milavan.sdk.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.milavan.phoenix.Configuration;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.sun.net.httpserver.HttpServer;
import com.taobao.accs.ACCSClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's account store signs a CP account in through the login module: the enterprise login,
 * then the personal sign-in behind it, both answered by the gateway; the store then holds both
 * sessions and tells the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginThroughGatewayTest {

    /**
     * Started in each test and stopped in tearDown.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        System.clearProperty(HttpEngine.BASE_URL_PROPERTY);
        // the login set up the SDK's route keeper, which adds its interceptors to the process-wide
        // router: take them out again
        Field keeper = CourierSDK.class.getDeclaredField("mRouterPresenter");
        keeper.setAccessible(true);
        keeper.set(CourierSDK.instance(), null);
        // Each of the three named lists is reached by reflection and emptied in place on the
        // shared configuration.
        for (String list : new String[]{"requestInterceptors", "targetInterceptors", "httpObservers"}) {
            Field f = Configuration.class.getDeclaredField(list);
            f.setAccessible(true);
            ((List<?>) f.get(Phoenix.configuration())).clear();
        }
        // A test that failed before creating the server leaves this null.
        if (server != null) {
            // A delay of 0 stops the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    /**
     * Builds an account answer from a session, user id and CP code, with refresh token "R" plus
     * the session: account("E1", 11, "CP1") gives session_code E1, refresh_token RE1, cnUserId 11
     * and cpCode CP1.
     */
    private static String account(String session, long userId, String cpCode) {
        return "{\"sessionDO\":{\"session_code\":\"" + session + "\",\"refresh_token\":\"R" + session + "\"},"
                + "\"userInfoDO\":{\"cnUserId\":" + userId + ",\"cpCode\":\"" + cpCode + "\",\"realName\":\"Li\"}}";
    }

    @Test
    public void enterpriseLoginStoresSessionsAndTellsListener() throws Exception {
        // Copy-on-write lists, since the server thread and the listener may add to them while the
        // test thread reads.
        final List<String> methods = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads until read returns -1, so the whole form is held whatever its length.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            String form = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            // Keeps only the method value: (?s) lets the pattern span newlines, \b requires method
            // to start a word, and the greedy lead takes the last method= in the form; with no
            // match the whole form is kept.
            String method = form.replaceAll("(?s).*\\bmethod=([^&]*).*", "$1");
            methods.add(method);
            // Methods without a case below get a null data object.
            String data = "null";
            if (method.endsWith("enterpriselogin")) {
                data = account("E1", 11, "CP1");
            } else if (method.endsWith("ssopersonal")) {
                // The personal sign-in wraps its account in login_info and uses session P1, user
                // 22 and an empty CP code.
                data = "{\"login_info\":" + account("P1", 22, "") + "}";
            } else if (method.endsWith("urlroute.getlist")) {
                data = "{}"; // no new routes
            }
            // Wraps the data as {"<method with dots as
            // underscores>_response":{"result":{"data":...}}}.
            byte[] bytes = ("{\"" + method.replace('.', '_') + "_response\":{\"result\":{\"data\":" + data + "}}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count, which matches what is written even for
            // non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Points HttpEngine at the server's /router path on the chosen port.
        System.setProperty(HttpEngine.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/router");
        Application app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        // Drops any account store left in the SDK so accountService() below does not return one
        // set by an earlier test.
        CourierSDK.instance().setAccountService(null);
        // the push channel the login binds to, started afresh as the app start does
        Field pushInstance = ACCSPushManager.class.getDeclaredField("instance");
        pushInstance.setAccessible(true);
        pushInstance.set(null, null);
        ACCSPushManager.initialize(app);
        AccountService accounts = CourierSDK.instance().accountService();
        UserInfo info = new UserInfo();
        info.setCpCode("CP1");
        final List<String> outcome = new CopyOnWriteArrayList<>();

        accounts.login(app, info, null, new LoginListener() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFailure(LoginError error) {
                outcome.add("fail " + error.message);
            }
        });
        // Polls up to 2000 times, 10 ms apart, idling the main looper so the listener's callback
        // can run, and stops at the first outcome.
        for (int i = 0; i < 2000 && outcome.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The method list is the failure message, so a wrong outcome shows which calls were made.
        assertEquals(methods.toString(), "[ok]", outcome.toString());
        assertTrue(methods.toString(), methods.get(0).endsWith("enterpriselogin"));
        assertTrue(accounts.isLogin());
        // The default session is the enterprise one, E1; the personal one, P1, is kept under
        // TYPE_SESSION_PERSON.
        assertEquals("E1", accounts.session().getSession());
        assertEquals("P1", accounts.session(AccountService.TYPE_SESSION_PERSON).getSession());

        // the login bound the courier push: a notice pushed now reaches its listener
        ACCSClient.getAccsClient(ACCSPushManager.ACCS_KEY_DEBUG).deliverData(ACCSPushManager.ACCS_SERVICE_KEY_YIMA, "22", "d1",
                "{\"message_type\":99,\"title\":\"Notice\",\"description\":\"Depot closes early\"}".getBytes(StandardCharsets.UTF_8));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 99, the message_type carried in the pushed payload.
        assertNotNull(shadowOf(notices).getNotification(99));
    }

    @Test
    public void enterpriseLoginWithoutSessionTellsListenerItFailed() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            String method = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8").replaceAll("(?s).*\\bmethod=([^&]*).*", "$1");
            // the enterprise login answers the account's user but no session
            String data = method.endsWith("enterpriselogin") ? "{\"userInfoDO\":{\"cnUserId\":11,\"cpCode\":\"CP1\"}}" : "null";
            byte[] bytes = ("{\"" + method.replace('.', '_') + "_response\":{\"result\":{\"data\":" + data + "}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HttpEngine.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/router");
        Application app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        CourierSDK.instance().setAccountService(null);
        AccountService accounts = CourierSDK.instance().accountService();
        UserInfo info = new UserInfo();
        info.setCpCode("CP1");
        final List<String> outcome = new CopyOnWriteArrayList<>();

        accounts.login(app, info, null, new LoginListener() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFailure(LoginError error) {
                outcome.add("fail");
            }
        });
        // About 10 seconds, half the success test's wait.
        for (int i = 0; i < 1000 && outcome.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Without a session the login fails and the store stays logged out.
        assertEquals("[fail]", outcome.toString());
        assertTrue(!accounts.isLogin());
    }
}
