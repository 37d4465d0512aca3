package com.milavan.sdk.deliveryorderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderdetail.DeliveryDetailActivity;
import com.milavan.sdk.router.routes.URLMaps;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search screen asks the courier API for the typed text, lists the order found and opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliverySearchOpensDetailTest {

    private HttpServer server;
    private final List<String> forms = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            String form = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
            forms.add(form);
            String method = form.replaceAll("(?s).*\\bmethod=([^&]*).*", "$1");
            String data = "{\"deliveryOrders\":[{\"orderId\":\"O77\",\"mailNo\":\"YT900123\",\"receiverName\":\"Lin\",\"status\":0}]}";
            byte[] bytes = ("{\"" + method.replace('.', '_') + "_response\":{\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HttpEngine.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest");
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
        URLMaps.init(); // as RouterPresenter does at start-up
        Phoenix.apply(URLMaps.targetMap());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpEngine.BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void searchFindsTheOrderAndOpensItsDetail() throws Exception {
        DeliverySearchOrderActivity screen = Robolectric.buildActivity(DeliverySearchOrderActivity.class).setup().get();
        EditText input = ((DeliveryOrderFinder) screen.findViewById(R.id.delivery_order_finder)).getEditText();
        input.setText("YT900");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < 500 && row == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            row = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.order_cell) : null;
        }
        assertTrue(forms.toString(), forms.size() == 1 && forms.get(0).contains("keyword=YT900"));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeliveryDetailActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("YT900123", next.getStringExtra("mail_number"));
    }
}
