package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.PullRefreshView;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop list loads its pages from the rider server (a loopback stand-in); a pull reloads it from
 * the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    private static final AtomicInteger SHOP_LISTS = new AtomicInteger();

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        if (path.contains("get-shop-list") && SHOP_LISTS.incrementAndGet() == 2) {
            try {
                Thread.sleep(1000); // the second page is slow: the rider pulls while it is on its way
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return "{\"status\":\"1\",\"data\":{\"currentPage\":1,\"pageCount\":3,\"list\":[{\"shopName\":\"Noodle Bar\",\"shopAddr\":\"1 Main St\"}]}}";
    });

    @Test
    public void aPullWhileTheNextPageLoadsStartsAgainFromTheFirstPage() throws Exception {
        SHOP_LISTS.set(0);
        ShopListActivity_ screen = Robolectric.buildActivity(ShopListActivity_.class).setup().get();
        waitFor(() -> count("currentPage=2&") == 1); // the first page came in and its end asked for the next
        ((PullRefreshView) screen.findViewById(R.id.shop_list_pull_refresh_view)).autoRefresh();
        waitFor(() -> count("currentPage=") >= 4); // the fresh first page came in and its end asked for the next
        assertTrue(server.requests.get(3), server.requests.get(3).contains("currentPage=2&"));
    }

    private int count(String part) {
        return (int) server.requests.stream().filter(r -> r.contains("get-shop-list") && r.contains(part)).count();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out after " + server.requests, done.getAsBoolean());
    }
}
