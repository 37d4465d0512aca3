/*
 * Builds the account center activity against a RiderServer rule whose answer depends on the
 * requested path. It then idles the main looper until the withdrawable amount appears, and checks
 * the recorded request's query and each balance view. The server's request list is filled by the
 * rule's handler, and the test reads it only after the wait succeeds.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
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

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        // Every path gets an empty successful answer unless it names the account-center call, so
        // other requests the screen makes do not fail.
        String answer = "{\"status\":\"1\",\"data\":{}}";
        if (path.contains("view-account-center")) {
            answer = "{\"status\":\"1\",\"data\":{\"balance\":88.5,\"accountCheckingVisible\":1,\"frozenProvision\":0,"
                    + "\"balanceStatus\":\"冻结\",\"uncheckedBalance\":3.25,\"todayIncome\":\"12.50\",\"todayExpand\":\"2\"}}";
        }
        return answer;
    });

    @Test
    public void balancesLoadFromTheServer() throws Exception {
        // setup() runs create, start and resume, so the balance request is already under way
        // before the wait begins.
        AccountCenterActivity_ screen = Robolectric.buildActivity(AccountCenterActivity_.class).setup().get();
        TextView amount = screen.findViewById(R.id.dwd_can_apply_amount_view);
        waitFor(() -> amount.getText().toString().equals("88.5"));
        // Falls back to an empty string when no request matched, so the assertion below fails with
        // an empty message instead of throwing.
        String query = server.requests.stream().filter(r -> r.contains("view-account-center")).findFirst().orElse("");
        assertTrue(query, query.contains("cityId=21") && query.contains("riderId=77"));
        // The view whose id names today's income shows the unchecked balance (3.25), while
        // dwd_today_income shows todayIncome (12.50).
        assertEquals("3.25", ((TextView) screen.findViewById(R.id.dwd_today_income_view)).getText().toString());
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.dwd_today_income)).getText().toString());
        TextView status = screen.findViewById(R.id.dwd_balance_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("冻结", status.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_account_checking_view).getVisibility());
    }

    /**
     * Polls up to 2000 times, sleeping 10 ms and draining the paused main looper each round, so
     * callbacks posted from the network thread get run; after about 20 s the final assertion
     * reports a timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
