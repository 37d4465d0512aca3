package com.weldaro.rider.activity.personal;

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
 * The personal page asks the rider server (a loopback stand-in) for the rider's info and shows the
 * order ceiling, today's income with its number large, and the verified sections only for a
 * verified rider (status 10).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    private HttpServer server;
    private volatile String status;
    private String previousGateway;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String answer = "{\"status\":\"1\",\"data\":{}}";
            if (exchange.getRequestURI().getPath().contains("get-rider-info")) {
                answer = "{\"status\":\"1\",\"data\":{\"riderName\":\"Li\",\"authenticationStatus\":" + status
                        + ",\"todayIncome\":\"12.50\",\"finishedOrderNumber\":7,\"orderCelling\":\"4\","
                        + "\"currentActivePoints\":\"30\",\"totalActivePoints\":\"100\",\"currentServicePoints\":\"5\",\"totalServicePoints\":\"10\"}}";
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
    public void verifiedRiderSeesIncomeCeilingAndSections() throws Exception {
        status = "10";
        PersonalInfoActivity_ screen = Robolectric.buildActivity(PersonalInfoActivity_.class).setup().get();
        TextView ceiling = screen.findViewById(R.id.dwd_accept_limit);
        TextView income = screen.findViewById(R.id.dwd_total_income_view);
        waitFor(() -> ceiling.getText().toString().equals("4单") && income.getText().toString().contains("12.50"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_delivery_capacity).getVisibility());
    }

    @Test
    public void unverifiedRiderHasTheSectionsHidden() throws Exception {
        status = "0";
        PersonalInfoActivity_ screen = Robolectric.buildActivity(PersonalInfoActivity_.class).setup().get();
        TextView ceiling = screen.findViewById(R.id.dwd_accept_limit);
        waitFor(() -> ceiling.getText().toString().equals("4单"));
        assertEquals(View.GONE, screen.findViewById(R.id.dwd_delivery_capacity).getVisibility());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
