package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

/**
 * The account center asks the rider server (a loopback stand-in) for the account's balances and shows
 * the withdrawable amount with its status, the unchecked balance and today's income.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterActivityTest {

    private HttpServer server;
    private volatile String query;
    private String previousGateway;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String answer = "{\"status\":\"1\",\"data\":{}}";
            if (exchange.getRequestURI().getPath().contains("view-account-center")) {
                query = exchange.getRequestURI().getQuery();
                answer = "{\"status\":\"1\",\"data\":{\"balance\":88.5,\"accountCheckingVisible\":1,\"frozenProvision\":0,"
                        + "\"balanceStatus\":\"冻结\",\"uncheckedBalance\":3.25,\"todayIncome\":\"12.50\",\"todayExpand\":\"2\"}}";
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
    public void balancesLoadFromTheServer() throws Exception {
        AccountCenterActivity_ screen = Robolectric.buildActivity(AccountCenterActivity_.class).setup().get();
        TextView amount = screen.findViewById(R.id.dwd_can_apply_amount_view);
        waitFor(() -> amount.getText().toString().equals("88.5"));
        assertTrue(query, query.contains("cityId=21") && query.contains("riderId=77"));
        assertEquals("3.25", ((TextView) screen.findViewById(R.id.dwd_today_income_view)).getText().toString());
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.dwd_today_income)).getText().toString());
        TextView status = screen.findViewById(R.id.dwd_balance_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("冻结", status.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_account_checking_view).getVisibility());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
