/*
 * Drives the phone login screen end to end against a loopback gateway. Each test starts an
 * HttpServer that decodes the posted form, extracts the method parameter and answers a JSON
 * envelope named after that method with dots turned into underscores. HttpEngine is pointed at the
 * server through a system property, then the config is initialised and the account service is
 * fetched so the login module starts. loginByPhone on a host activity records an intent for
 * PhoneLoginActivity, and the test builds the screen from that intent. The await helper polls a
 * condition while idling the main looper, so work posted from background threads reaches the UI.
 */
package com.milavan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.ILogin;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.top.HttpEngine;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The login module's phone login: SMS code, identity token, then the personal session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginActivityTest {

    /**
     * Stays null until a test creates it, which is why tearDown checks it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The property is JVM-wide. Leaving it set would send later tests to a stopped server.
        System.clearProperty(HttpEngine.BASE_URL_PROPERTY);
        LoginManager.instance().finishLogin();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void codeAndTokenSignThePersonIn() throws Exception {
        // Copy-on-write because the server thread appends to the list while the test thread reads
        // it.
        final List<String> forms = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads the whole request body in 4 KB chunks until end of stream.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            String form = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            forms.add(form);
            // Keeps only the method value. For "a=1&method=x.y.sendcheckcode&b=2" the result is
            // "x.y.sendcheckcode". If the form has no method= the regex does not match and the
            // whole form comes back unchanged.
            String method = form.replaceAll("(?s).*\\bmethod=([^&]*).*", "$1");
            // Any method other than the three login steps is answered with data null.
            String data = "null";
            if (method.endsWith("sendcheckcode")) {
                data = "{\"security_code\":\"S1\"}";
            } else if (method.endsWith("checkmobilecode")) {
                data = "{\"iv_token\":\"IV7\",\"account_id\":\"A1\"}";
            } else if (method.endsWith("byivtoken")) {
                // The personal session the login should end with. Its session_code P9 is what the
                // success callback records.
                data = "{\"sessionDO\":{\"session_code\":\"P9\",\"refresh_token\":\"R9\"},\"userInfoDO\":{\"cnUserId\":9,\"tag1\":\"\"}}";
            }
            // For method "a.b.sendcheckcode" this yields
            // {"a_b_sendcheckcode_response":{"result":{"data":{"security_code":"S1"}}}}.
            byte[] bytes = ("{\"" + method.replace('.', '_') + "_response\":{\"result\":{\"data\":" + data + "}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before the login module starts so HttpEngine sends its requests to this server.
        System.setProperty(HttpEngine.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/router");
        Application app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        // Clearing first means accountService() cannot hand back a service left by an earlier
        // test.
        CourierSDK.instance().setAccountService(null);
        CourierSDK.instance().accountService(); // starts the login module
        // Each callback appends one entry, and the test waits until the list is no longer empty.
        final List<String> outcome = new CopyOnWriteArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        LoginManager.instance().loginByPhone(host, new ILogin.LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                outcome.add("success " + session.getPrimaryAccount().sessionDO.session_code);
            }

            @Override
            public void onFail(String code, String reason) {
                outcome.add("fail " + code + " " + reason);
            }

            @Override
            public void onCancel() {
                outcome.add("cancel");
            }
        });
        // Robolectric records the intent that loginByPhone starts instead of launching it, so the
        // test builds the screen itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent so the screen receives whatever extras loginByPhone put
        // into it.
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class, started).setup().get();

        ((EditText) screen.findViewById(R.id.ed_phone)).setText("13800001111");
        // Triggers the SMS code request, which is form index 0.
        screen.findViewById(R.id.bt_send).performClick();
        // Polls for up to about 20 seconds while idling the main looper.
        await(() -> screen.findViewById(R.id.tv_seconds).getVisibility() == android.view.View.VISIBLE); // counting down
        ((EditText) screen.findViewById(R.id.ed_code)).setText("2468");
        ((CheckBox) screen.findViewById(R.id.ck_protocol)).setChecked(true);
        // Checked after the code is filled in and the protocol box is ticked.
        assertTrue(screen.findViewById(R.id.bt_login).isEnabled());
        screen.findViewById(R.id.bt_login).performClick();
        // Any of the three callbacks ends the wait.
        await(() -> !outcome.isEmpty());

        // Form index 1 is the code check. It must carry the typed code and also S1 from the first
        // answer, showing the screen passes that value on.
        assertTrue(forms.get(1), forms.get(1).contains("check_code=2468") && forms.get(1).contains("security_code=S1"));
        // Form index 2 is the token login. It must carry IV7 taken from the second answer.
        assertTrue(forms.get(2), forms.get(2).contains("iv_token=IV7"));
        assertEquals("[success P9]", outcome.toString());
        // On success the screen closes itself.
        assertTrue(screen.isFinishing());
    }

    /**
     * Runs the same flow, but the token login gets data null and so fails. The test checks that
     * the failure leaves no progress dialog on screen.
     */
    @Test
    public void failedTokenLoginTakesTheProgressAway() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            String method = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8").replaceAll("(?s).*\\bmethod=([^&]*).*", "$1");
            // the token login (byivtoken) answers no data
            String data = method.endsWith("sendcheckcode") ? "{\"security_code\":\"S1\"}"
                    : method.endsWith("checkmobilecode") ? "{\"iv_token\":\"IV7\",\"account_id\":\"A1\"}" : "null";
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
        CourierSDK.instance().accountService(); // starts the login module
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No callback: this test watches dialogs, not the login outcome.
        LoginManager.instance().loginByPhone(host, null);
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ((EditText) screen.findViewById(R.id.ed_phone)).setText("13800001111");
        screen.findViewById(R.id.bt_send).performClick();
        await(() -> screen.findViewById(R.id.tv_seconds).getVisibility() == android.view.View.VISIBLE);
        ((EditText) screen.findViewById(R.id.ed_code)).setText("2468");
        ((CheckBox) screen.findViewById(R.id.ck_protocol)).setChecked(true);
        screen.findViewById(R.id.bt_login).performClick();
        // Waits until the newest dialog is something other than a progress dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)); // the error

        // Goes through every dialog shown during the run. Any progress dialog among them must no
        // longer be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(!(shown instanceof ProgressDialog) || !shown.isShowing());
        }
    }

    /**
     * Checks the condition up to 2000 times, 10 ms apart (about 20 seconds), and idles the main
     * looper each round so posted callbacks run. On timeout it returns quietly and leaves the
     * caller's assertions to fail.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
