/*
 * Each test starts a loopback HTTP server that counts loads of the evaluation list, keeps the
 * query of the last submit, and answers every path with the body held in answer, then points the
 * app URL at it. The screen opens through open with an order and a shop id. Tests wait on view
 * state with waitFor, which sleeps and idles the main looper in turns since replies arrive on
 * other threads. The first test checks the star, tag and submit flow; the other two drive a failed
 * load and a retry, swapping answer between them.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.TagLayout;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.widget.RatingBar;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The dispatch evaluation screen, opened as the app opens it, gets its presenter from the app's
 * Dagger components and shows the reason groups that the rider server (a loopback stand-in)
 * sends: one star per group, shown on a 360x640dp window, the tapped star's reasons as tags and
 * its group submitted; a failed load shows the error page, and tapping it loads again, showing the
 * stars in its place once the load succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchEvaluationScreenTest {

    private HttpServer server;
    /**
     * Counts list requests so the retry test can see a second load after the error page is tapped.
     */
    private final AtomicInteger loads = new AtomicInteger();
    /**
     * Volatile because each test sets it while the server thread reads it; it must be set before
     * open, since every reply is built from it.
     */
    private volatile String answer;
    /**
     * Holds the raw query of the latest submit request, polled by the first test.
     */
    private volatile String submitted;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("get-dispatch-evaluation")) {
                loads.incrementAndGet();
            }
            if (exchange.getRequestURI().getPath().contains("submit-dispatch-evaluation")) {
                submitted = exchange.getRequestURI().getQuery();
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
        app.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ApiClient.clearAdapter();
    }

    @After
    public void stop() {
        server.stop(0);
        // Drops the cached adapter built against this server's port.
        ApiClient.clearAdapter();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reasonGroupsFromTheServerBecomeStarsAndTags() throws Exception {
        answer = "{\"status\":\"1\",\"data\":{\"list\":[{\"groupId\":\"g1\",\"title\":\"Bad\",\"reasons\":[{\"reasonId\":\"7\",\"reasonText\":\"Too far\"}]},"
                + "{\"groupId\":\"g2\",\"title\":\"Good\",\"reasons\":[{\"reasonId\":\"8\",\"reasonText\":\"Well planned\"},{\"reasonId\":\"9\",\"reasonText\":\"On the way\"}]}]}}";
        DispatchEvaluationActivity_ screen = open();
        RatingBar stars = screen.findViewById(R.id.dwd_rating_star);
        // The star bar gets one child per group in the reply, two here.
        waitFor(() -> stars.getChildCount() == 2);
        ImageView star = (ImageView) stars.getChildAt(1);
        // Waits for layout so the star has a size before it is clicked.
        waitFor(() -> star.getWidth() > 0 && star.getHeight() > 0);
        // Kept to check that the click swaps the star's drawable.
        android.graphics.drawable.Drawable empty = star.getDrawable();

        // Clicking the second star picks group g2, so its two reasons become tags and its title
        // "Good" is shown.
        star.performClick();
        assertTrue(star.getDrawable() != empty);
        TagLayout tags = screen.findViewById(R.id.dwd_tag_layout);
        assertEquals(2, tags.getChildCount());
        assertEquals("Good", ((TextView) screen.findViewById(R.id.dwd_group_message)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_submit).getVisibility());
        screen.findViewById(R.id.dwd_submit).performClick();
        // The submit query must name the group of the chosen star.
        waitFor(() -> submitted != null && submitted.contains("reasonGroupId=g2"));
    }

    @Test
    public void failedLoadShowsTheErrorPageWhichRetries() throws Exception {
        answer = "{\"status\":\"0\",\"message\":\"busy\"}";
        DispatchEvaluationActivity_ screen = open();
        View error = screen.findViewById(R.id.dwd_error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The content root stays hidden while the error page shows.
        assertEquals(View.GONE, screen.findViewById(R.id.root_view).getVisibility());

        error.performClick();
        // Opening the screen made the first load; the tap makes the second.
        waitFor(() -> loads.get() == 2);
    }

    @Test
    public void aRetryThatLoadsLeavesTheErrorPageForTheStars() throws Exception {
        answer = "{\"status\":\"0\",\"message\":\"busy\"}";
        DispatchEvaluationActivity_ screen = open();
        View error = screen.findViewById(R.id.dwd_error_view);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // Swapped before the tap so the retried load gets a one-group success reply.
        answer = "{\"status\":\"1\",\"data\":{\"list\":[{\"groupId\":\"g1\",\"title\":\"Bad\",\"reasons\":[{\"reasonId\":\"7\",\"reasonText\":\"Too far\"}]}]}}";
        error.performClick();
        RatingBar stars = screen.findViewById(R.id.dwd_rating_star);
        waitFor(() -> stars.getChildCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.root_view).getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    private DispatchEvaluationActivity_ open() {
        Intent intent = new Intent(DwdRiderApplication.getInstance(), DispatchEvaluationActivity_.class);
        intent.putExtra("orderId", "O-100");
        intent.putExtra("SHOP_ID", "S-5");
        return Robolectric.buildActivity(DispatchEvaluationActivity_.class, intent).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 seconds, then checks once more so a timeout fails
        // with "timed out".
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
