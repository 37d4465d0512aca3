/*
 * Tests the generated order selection and order search screens against a RiderServer rule. The
 * rule returns the two-order LIST for any path containing shop-order-list, and a success payload
 * with successText for anything else, such as the grab call. Each test starts a screen for shop S5
 * and waits with waitFor while the main looper runs. It then checks the logged requests through
 * asked and the visible count through countText.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop's order lists: selecting lists the shop's orders and a grab counts down what is left to
 * take; searching sends the typed words and lists what the server found.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectOrderActivityTest {

    /**
     * remainNum 2 is the first count the select screen shows. The grab test expects it to read 1
     * after one grab, even though the server keeps returning 2.
     */
    private static final String LIST = "{\"status\":\"1\",\"data\":{\"remainNum\":2,\"list\":["
            + "{\"orderId\":\"O1\",\"address\":\"North Road 1\"},{\"orderId\":\"O2\",\"address\":\"South Road 2\"}]}}";

    @Rule
    public final RiderServer server = new RiderServer(path -> path.contains("shop-order-list")
            ? LIST : "{\"status\":\"1\",\"data\":{\"successText\":\"ok\"}}");

    @Test
    public void listsTheShopsOrdersAndAGrabCountsDown() throws Exception {
        // No DISPATCHED extra is passed here, yet the request below must carry dispatched=1. The
        // search test passes 0 and expects dispatched=0.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectOrderActivity_.class).putExtra("SHOP_ID", "S5");
        SelectOrderActivity_ screen = Robolectric.buildActivity(SelectOrderActivity_.class, start).setup().get();
        ListView list = screen.findViewById(R.id.dwd_order_select_list_view);
        // Two child rows means both orders were bound into views, not merely that an adapter was
        // set.
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(asked("shop-order-list.json?riderId=77&cityId=21&shopId=S5&dispatched=1"));
        assertEquals(screen.getString(R.string.dwd_can_select_order_count_tips, 2), countText(screen));
        // Each row's grab button is tagged with its order id followed by _b, so O1_b finds the
        // first order's button.
        Button grab = list.findViewWithTag("O1_b");
        grab.performClick();
        // The button text switching to the cancel-accept label is the sign that the grab reply was
        // handled.
        waitFor(() -> screen.getString(R.string.dwd_cancel_accept_order).contentEquals(grab.getText()));
        assertTrue(asked("grab-order.json?riderId=77&cityId=21&orderId=O1&dispatched=1"));
        assertEquals(screen.getString(R.string.dwd_can_select_order_count_tips, 1), countText(screen));
    }

    @Test
    public void searchSendsTheWordsAndListsWhatWasFound() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchOrderActivity_.class)
                .putExtra("SHOP_ID", "S5").putExtra("DISPATCHED", 0);
        SearchOrderActivity_ screen = Robolectric.buildActivity(SearchOrderActivity_.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.dwd_search_edit)).setText("Road");
        ListView list = screen.findViewById(R.id.dwd_order_select_list_view);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
        // The typed word is expected as the keyword parameter, after the dispatched flag.
        assertTrue(asked("shop-order-list.json?riderId=77&cityId=21&shopId=S5&dispatched=0&keyword=Road"));
        // Once results are listed, the search tips view must be gone.
        assertEquals(View.GONE, screen.findViewById(R.id.dwd_search_tips_view).getVisibility());
    }

    private static String countText(SelectOrderActivity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.dwd_order_select_count_view)).getText().toString();
    }

    /**
     * Uses a substring match over each logged request, so a part may be a path with its query or
     * any slice of one.
     */
    private boolean asked(String part) {
        return server.requests.stream().anyMatch(r -> r.contains(part));
    }

    /**
     * Makes up to 2000 passes, each a 10 ms real sleep followed by 20 ms of main-looper time,
     * which is about 20 s of wall time. The final assert fails with "timed out" if the condition
     * never held.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
