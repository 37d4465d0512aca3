/*
 * Builds the personal page against the RiderServer rule, whose answer for rider info depends on
 * the volatile status field each test sets first. The status value is spliced into the answer as
 * authenticationStatus, and null makes the server answer with null data. Tests poll the page's
 * text with waitFor until the answer has been shown. Then they check section visibility or tap
 * rows and read the started activity.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.accountcenter.AccountCenterActivity_;
import com.weldaro.rider.activity.order.HistoryOrderListActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The personal page asks the rider server (a loopback stand-in) for the rider's info and shows the
 * order ceiling, today's income with its number large, and the verified sections only for a
 * verified rider (status 10).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * Read on the server's thread and set on the test thread before the screen is built, hence
     * volatile.
     */
    private volatile String status;

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        String answer = "{\"status\":\"1\",\"data\":{}}";
        // The null check comes first, so a null status answers rider info with null data rather
        // than splicing "null" into the object.
        if (path.contains("get-rider-info") && status == null) {
            answer = "{\"status\":\"1\",\"data\":null}";
        } else if (path.contains("get-rider-info")) {
            // The status is spliced in unquoted, e.g. "10" gives authenticationStatus 10;
            // orderCelling "4" is what the ceiling text "4单" is expected from.
            answer = "{\"status\":\"1\",\"data\":{\"riderName\":\"Li\",\"authenticationStatus\":" + status
                    + ",\"todayIncome\":\"12.50\",\"finishedOrderNumber\":7,\"orderCelling\":\"4\","
                    + "\"currentActivePoints\":\"30\",\"totalActivePoints\":\"100\",\"currentServicePoints\":\"5\",\"totalServicePoints\":\"10\"}}";
        }
        return answer;
    });

    @Test
    public void verifiedRiderSeesIncomeCeilingAndSections() throws Exception {
        status = "10";
        PersonalInfoActivity_ screen = Robolectric.buildActivity(PersonalInfoActivity_.class).setup().get();
        TextView ceiling = screen.findViewById(R.id.dwd_accept_limit);
        TextView income = screen.findViewById(R.id.dwd_total_income_view);
        // Both texts are awaited, since they are filled from the same answer.
        waitFor(() -> ceiling.getText().toString().equals("4单") && income.getText().toString().contains("12.50"));
        // With status 10, the capacity section is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_delivery_capacity).getVisibility());
    }

    @Test
    public void unverifiedRiderHasTheSectionsHidden() throws Exception {
        status = "0";
        PersonalInfoActivity_ screen = Robolectric.buildActivity(PersonalInfoActivity_.class).setup().get();
        TextView ceiling = screen.findViewById(R.id.dwd_accept_limit);
        waitFor(() -> ceiling.getText().toString().equals("4单"));
        // With status 0, the same section is GONE, not just hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.dwd_delivery_capacity).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void orderHistoryEntryIsOnScreenAndOpensTheHistory() throws Exception {
        status = "10";
        PersonalInfoActivity_ screen = Robolectric.buildActivity(PersonalInfoActivity_.class).setup().get();
        // One idle is enough here because only the entry's layout is checked, not text from the
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
        View entry = screen.findViewById(R.id.dwd_completed_order_count_layout);
        Rect shown = new Rect();
        // The visible rect's bottom within the root view's height means the entry is not below the
        // window's edge.
        assertTrue("order history entry on screen", entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0
                && entry.getGlobalVisibleRect(shown) && shown.bottom <= entry.getRootView().getHeight());
        entry.performClick();
        assertEquals(HistoryOrderListActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no rider info from the server, the income and level rows still open their pages. */
    @Test
    public void incomeAndLevelRowsOpenWithoutRiderInfo() throws Exception {
        status = null;
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        PrivacyAgreementShareStore.agreePrivacy(app);
        // Unlike the other tests here, privacy is agreed and delayInit runs before the screen is
        // built.
        app.delayInit();
        PersonalInfoActivity_ screen = Robolectric.buildActivity(PersonalInfoActivity_.class).setup().get();
        // Waits until rider info has been requested, so the rows are tapped after the null answer
        // has gone out.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("get-rider-info")));
        screen.findViewById(R.id.dwd_total_income_layout).performClick();
        assertEquals(AccountCenterActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No assertion follows, so this step checks only that the click completes without
        // throwing.
        screen.findViewById(R.id.dwd_level_layout).performClick();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // About 20 seconds at most (2000 passes of 10 ms), idling the main looper on each pass so
        // delivered answers are applied.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
