package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

/** Task history on the rider server's answer: today's page lists the finished order with its status and income. */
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
        for (int i = 0; i < 2000 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(0).contains("cityId=21&riderId=77"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Delivered", ((TextView) row.findViewById(R.id.dwd_advance_view)).getText().toString());
        assertEquals("6.5", ((TextView) row.findViewById(R.id.dwd_income_view)).getText().toString());
    }
}
