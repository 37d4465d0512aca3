/*
 * Checks task history against a rule whose server answers view-orderhis-list with one delivered
 * order for today and none older, and everything else with empty data. The first test polls until
 * today's list has a row, then checks the first request's city and rider query and the row's
 * status and income. The second, on an xhdpi 360x640dp window, polls the indicator for the 30-day
 * tab by its title, checks it has size and a visible rectangle, and expects a tap to turn the
 * pager to page 1.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Task history on the rider server's answer: today's page lists the finished order with its status and income,
 * and on a 360x640dp window the page tab for the last 30 days is on screen and a tap turns to that page.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrderListActivityTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> path.contains("view-orderhis-list")
            ? "{\"status\":\"1\",\"data\":{\"todayTotal\":1,\"historyTotal\":0,\"pagination\":{\"currentPage\":1,\"pageCount\":1,"
                    + "\"list\":[{\"id\":\"O1\",\"status\":\"Delivered\",\"income\":\"6.5\",\"shopName\":\"Shop\",\"shopAddr\":\"Road 1\",\"customerAddr\":\"Road 2\"}]}}}"
            : "{\"status\":\"1\",\"data\":{}}");

    @Test
    public void historyListsTheServersOrders() throws Exception {
        HistoryOrderListActivity_ screen = Robolectric.buildActivity(HistoryOrderListActivity_.class).setup().get();
        ListView list = screen.findViewById(R.id.order_list);
        // Polls up to 2000 times 10 ms, since the answer does not arrive on the looper.
        for (int i = 0; i < 2000 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(0).contains("cityId=21&riderId=77"));
        // Asking for row 0 with no recycled view builds it fresh, so its text can be read without
        // laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Delivered", ((TextView) row.findViewById(R.id.dwd_advance_view)).getText().toString());
        assertEquals("6.5", ((TextView) row.findViewById(R.id.dwd_income_view)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void olderOrdersTabIsOnScreenAndTurnsThePage() throws Exception {
        HistoryOrderListActivity_ screen = Robolectric.buildActivity(HistoryOrderListActivity_.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 2000 && found.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // the tab reads its plain title once the server's counts (0 older orders) have come in
            screen.findViewById(R.id.magic_indicator).findViewsWithText(found, screen.getString(R.string.dwd_history_orders_title), View.FIND_VIEWS_WITH_TEXT);
        }
        // If polling ran out without a match, found is still empty and get(0) throws.
        View tab = found.get(0);
        assertTrue("the 30-day tab is not on screen", tab.getWidth() > 0 && tab.getHeight() > 0 && tab.getGlobalVisibleRect(new Rect()));
        tab.performClick();
        // Index 1 is the second page, the 30-day one.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
