package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.FlashWeexManager;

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
import org.robolectric.RuntimeEnvironment;

/**
 * The SMS step of a card recharge: the entered code confirms the payment for the trade number, and on
 * success the account center is opened again with its refresh flag so it reloads the balances.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyBankMessageActivityTest {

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
            if (path.contains("k-payment.json")) {
                answer = "{\"status\":\"1\",\"data\":{}}";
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
    public void codeConfirmsThePaymentAndRefreshesTheAccountCenter() throws Exception {
        // The app's delayed start-up (after the privacy agreement) readies the weex manager.
        FlashWeexManager.getInstance().init(DwdRiderApplication.getInstance());
        Bundle info = new Bundle();
        info.putString("RECHARGE_TRADE_NO", "T9");
        info.putString("BANK_OWNER_PHONE", "13800000000");
        info.putString("RECHARGE_AMOUNT", "50");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VerifyBankMessageActivity_.class)
                .putExtra("RECHARGE_INFO", info);
        VerifyBankMessageActivity_ screen = Robolectric.buildActivity(VerifyBankMessageActivity_.class, start).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.message_tip_view)).getText().toString().endsWith("13800000000"));
        ((EditText) screen.findViewById(R.id.message_edit_view)).setText("4321");
        screen.findViewById(R.id.next_view).performClick();
        waitFor(screen::isFinishing);
        assertTrue(asked("tradeNo=T9&verifyCode=4321"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountCenterActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("refresh", false));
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
