package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

/**
 * District selection asks the rider server for the city's districts, preselects the rider's current one
 * and hands it back as "id_name" on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDistrictActivityTest {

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
            if (path.contains("district-list")) {
                answer = "{\"status\":\"1\",\"data\":{\"tradingAreaList\":[{\"id\":\"5\",\"name\":\"West\"},"
                        + "{\"id\":\"7\",\"name\":\"East\"}]}}";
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
    public void listsDistrictsAndReturnsTheChosenOne() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectDistrictActivity_.class)
                .putExtra("current_distrinct", "East");
        SelectDistrictActivity_ screen = Robolectric.buildActivity(SelectDistrictActivity_.class, start).setup().get();
        android.view.ViewGroup wheels = screen.findViewById(R.id.dwd_m_loopview);
        waitFor(() -> wheels.getChildCount() > 0);
        assertTrue(asked("cityId=21&riderId=77"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_m_loopview_view).getVisibility());
        screen.findViewById(R.id.dwd_m_district_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("7_East", shadowOf(screen).getResultIntent().getStringExtra("district"));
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
