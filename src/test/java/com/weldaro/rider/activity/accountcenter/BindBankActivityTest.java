package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Binding a bank card: an empty card number is refused with the error dialog and nothing is sent; a
 * 16-digit number looks up its bank, and submitting binds the card and closes the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class BindBankActivityTest {

    private HttpServer server;
    private final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private String previousGateway;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(path + "?" + query + "&" + form);
            String answer = "{\"status\":\"1\",\"data\":{}}";
            if (path.contains("get-supported-bank-list")) {
                answer = "{\"status\":\"1\",\"data\":{\"bankName\":\"ICBC\",\"bankId\":3,"
                        + "\"bankList\":[{\"name\":\"ICBC\",\"id\":3},{\"name\":\"BOC\",\"id\":4}]}}";
            } else if (path.contains("set-rider-withdrawal-account")) {
                answer = "{\"status\":\"1\",\"data\":{\"successText\":\"ok\"}}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.ONLINE).build());
        app.setRiderId("77");
        app.setCityId("21");
        previousGateway = BaseUrl.NEW_IP;
        BaseUrl.NEW_IP = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app.setUrl(BaseUrl.NEW_IP);
        ApiClient.clearAdapter();
    }

    @After
    public void stop() {
        server.stop(0);
        BaseUrl.NEW_IP = previousGateway;
        ApiClient.clearAdapter();
    }

    @Test
    public void emptyCardIsRefusedAndAFullOneIsBound() throws Exception {
        BindBankActivity_ screen = Robolectric.buildActivity(BindBankActivity_.class).setup().get();
        View submit = screen.findViewById(R.id.dwd_submit_btn);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.dwd_bank_account_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(asked("set-rider-withdrawal-account"));

        ((EditText) screen.findViewById(R.id.dwd_bank_account_edit)).setText("6222021234567890");
        TextView bankName = screen.findViewById(R.id.dwd_bank_name);
        waitFor(() -> bankName.getText().toString().equals("ICBC"));
        assertTrue(asked("cardNumber=6222021234567890"));
        submit.performClick();
        waitFor(screen::isFinishing);
        assertTrue(asked("account=6222021234567890&accountType=3"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private boolean asked(String part) {
        for (String request : requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
