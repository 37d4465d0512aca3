/*
 * Runs the bounty list and bounty history screens against a RiderServer rule that picks its reply
 * by path. It returns one open task for reward-task-list and an empty signed-up list. For history
 * it returns a page whose currentPage rises on each call, out of a pageCount of 3. The tests read
 * the server's request log through requests and count hits per path with count. waitFor and
 * scrollToEnd advance the main looper so that replies arriving off the main thread get delivered.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bounty screen lists the open and the signed-up reward tasks from the rider server (a loopback
 * stand-in); a tapped task opens its detail, and a sign-up there reloads both pages. The history
 * screen shows past tasks page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class BountyListActivityTest {

    /**
     * Static, so the count persists across tests in the class; only the history test calls the
     * history path. Each reply reports the next page number, so that test sees page 1, then 2,
     * then 3 of 3.
     */
    private static final AtomicInteger HISTORY_PAGES = new AtomicInteger();

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        if (path.contains("reward-task-list")) {
            return "{\"status\":\"1\",\"data\":{\"list\":[{\"id\":9,\"name\":\"Lunch peak\",\"date\":\"05-01\",\"time\":\"11:00-13:00\"}]}}";
        } else if (path.contains("reward-task-future-list")) {
            return "{\"status\":\"1\",\"data\":{\"list\":[]}}";
        } else if (path.contains("reward-task-his-list")) {
            return "{\"status\":\"1\",\"data\":{\"currentPage\":" + HISTORY_PAGES.incrementAndGet() + ",\"pageCount\":3,"
                    + "\"list\":[{\"id\":3,\"name\":\"Night run\",\"date\":\"04-20\",\"time\":\"20:00-22:00\"}]}}";
        }
        return "{\"status\":\"1\",\"data\":{}}";
    });
    /**
     * The rule's own request list, kept under a shorter name.
     */
    private final List<String> requests = server.requests;

    @Test
    public void openTasksAreListedAndASignUpReloadsBothPages() throws Exception {
        BountyListActivity_ screen = Robolectric.buildActivity(BountyListActivity_.class).setup().get();
        ListView open = screen.applyTaskContent.getView().findViewById(R.id.dwd_list_view);
        // Both pages load when the screen starts. The signed-up page's list is empty, so its load
        // is detected by its request instead.
        waitFor(() -> open.getAdapter().getCount() == 1 && count("reward-task-future-list") == 1);
        // The first logged request is expected to carry rider 77 and city 21.
        assertTrue(requests.get(0), requests.get(0).contains("riderId=77&cityId=21"));

        // Tapping row 0 starts the detail screen for result, with the task's id 9 passed as
        // reward_task_id.
        open.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BountyDetailActivity_.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(9, detail.intent.getIntExtra("reward_task_id", 0));

        // Returning RESULT_OK from the detail triggers the reload, which shows up as a second
        // request to each list path.
        shadowOf(screen).receiveResult(detail.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> count("reward-task-list") == 2 && count("reward-task-future-list") == 2);
    }

    @Test
    public void historyLoadsItsPagesOneAfterAnother() throws Exception {
        BountyHistoryListActivity_ screen = Robolectric.buildActivity(BountyHistoryListActivity_.class).setup().get();
        ListView list = screen.findViewById(R.id.dwd_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        // The list's end in view asks for the next page once, up to the last of 3.
        for (int rows = 2; rows <= 3; rows++) {
            scrollToEnd(list);
            // Copied into a final local so the lambda can read this pass's target row count.
            int shown = rows;
            waitFor(() -> list.getAdapter().getCount() >= shown);
        }
        // A final scroll on page 3 of 3 must not ask again, so the history count stays at 3.
        scrollToEnd(list);
        assertEquals(3, count("reward-task-his-list"));
        // Pages are requested in order: the first logged request is page 1 and the third is page
        // 3.
        assertTrue(requests.get(0), requests.get(0).contains("reward-task-his-list.json?riderId=77&cityId=21&currentPage=1"));
        assertTrue(requests.get(2), requests.get(2).contains("currentPage=3"));
    }

    /**
     * Sleeps and idles both before and after the scroll. This lets earlier replies bind first and
     * gives the page request the scroll sends time to return.
     */
    private static void scrollToEnd(ListView list) throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int rows = list.getAdapter().getCount();
        // Calls the listener directly with first visible row 0 and a visible count equal to the
        // total count. The listener therefore sees the last row as being on screen.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, rows, rows);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every logged request containing the path followed by .json, once per request, so
     * repeated calls each add one.
     */
    private int count(String path) {
        int n = 0;
        for (String request : requests) {
            if (request.contains(path + ".json")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Up to 2000 passes of a 10 ms sleep, with a full idle of the main looper on each pass.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
