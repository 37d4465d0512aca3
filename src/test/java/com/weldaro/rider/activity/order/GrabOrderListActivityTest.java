/*
 * Drives the grab-order list against a rule whose server answers any rob-order-list path with a
 * two-order shop page and everything else with status 1 and empty data. PAGES numbers each
 * answered page, so the first request gets page 1 of 2 and the next page 2. The first test checks
 * the first request, scrolls to the end twice expecting only one more request, then searches. The
 * second taps a row and expects a grab request for that order and the screen marked for refresh.
 * waitFor and scrollToEnd mix short sleeps with looper idles because the answers do not arrive on
 * the looper.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The grab-order list asks the rider server (a loopback stand-in) for its first page, shows the
 * shop header and the orders of a shop's own list, pages on to the last page, and a search asks
 * again from the first page with the keyword; a tapped row grabs its order.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderListActivityTest {

    /**
     * Counts rob-order-list answers; each answer reports the count after its increment as
     * currentPage, so with pageCount 2 the second answer is the last page.
     */
    private static final AtomicInteger PAGES = new AtomicInteger();

    @Rule
    public final RiderServer server = new RiderServer(path -> path.contains("rob-order-list")
            ? "{\"status\":\"1\",\"data\":{\"orderType\":0,\"shopName\":\"Noodle Bar\",\"shopAddr\":\"1 Lake Rd\","
                    + "\"currentPage\":" + PAGES.incrementAndGet() + ",\"pageCount\":2,\"orderList\":[{\"id\":\"o1\",\"customerAddr\":\"5 Hill St\",\"income\":\"6\"},"
                    + "{\"id\":\"o2\",\"customerAddr\":\"8 Bay St\",\"income\":\"7\"}]}}"
            : "{\"status\":\"1\",\"data\":{}}");
    private final List<String> requests = server.requests;

    @Test
    public void shopListPagesToItsLastPageAndASearchAsksAgain() throws Exception {
        GrabOrderListActivity_ screen = Robolectric.buildActivity(GrabOrderListActivity_.class).setup().get();
        ListView list = screen.findViewById(R.id.dwd_grab_order_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("Noodle Bar", ((TextView) screen.findViewById(R.id.dwd_shop_name_view)).getText().toString());
        // The first request must be for page 1.
        assertTrue(requests.get(0), requests.get(0).contains("rob-order-list.json?riderId=77&cityId=21&currentPage=1"));
        // The list's end in view asks for page 2 once; page 2 of 2 is the last.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() >= 4);
        // A second scroll to the end after page 2 must not ask again, since page 2 equals
        // pageCount 2; the request count stays at 2.
        scrollToEnd(list);
        assertEquals(2, requests.size());
        assertTrue(requests.get(1), requests.get(1).contains("currentPage=2"));

        EditText search = screen.findViewById(R.id.dwd_search_grab_order_edit);
        search.setText("noodle");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search restarts from page 1 with the keyword, making the third request.
        waitFor(() -> requests.size() == 3);
        assertTrue(requests.get(2), requests.get(2).contains("currentPage=1&keyWord=noodle"));
    }

    @Test
    public void aTappedRowGrabsItsOrder() throws Exception {
        GrabOrderListActivity_ screen = Robolectric.buildActivity(GrabOrderListActivity_.class).setup().get();
        ListView list = screen.findViewById(R.id.dwd_grab_order_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // Position 1 is the second order, o2, so the grab request must carry orderId=o2.
        list.performItemClick(null, 1, 1);
        waitFor(() -> requests.stream().anyMatch(r -> r.contains("grab-order.json")));
        String grab = requests.stream().filter(r -> r.contains("grab-order.json")).findFirst().get();
        assertTrue(grab, grab.contains("orderId=o2"));
        waitFor(() -> screen.needRefresh);
    }

    private static void scrollToEnd(ListView list) throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int rows = list.getAdapter().getCount();
        // Reports every adapter row as visible from row 0, which puts the list's end in view for
        // its scroll listener; the sleeps and idles around it let the loaded rows settle before
        // and after.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, rows, rows);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 2000 tries of 10 ms, about 20 seconds, before the final check fails with timed
        // out.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
