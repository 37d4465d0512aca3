/*
 * Builds the more, training, push-task and reward-task-detail screens at a fixed window size and
 * taps their entries through the tap helper. Before each tap, the helper checks the entry's text
 * and that it is visible on the window. Started pages are read back from Robolectric's record of
 * started activities. The RiderServer rule answers requests by path, giving the reward task's
 * detail its name and two area points.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.UrlShared;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On a 360x640dp window the personal entries show their word and open their page: the reminder settings,
 * the training and knowledge pages, the pushed task's close, and a reward task's area map (its title and map on the window).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PersonalEntriesOnScreenTest {

    /**
     * Only a path containing "reward-task-detail" gets the task with two range points; every other
     * path gets empty data.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> path.contains("reward-task-detail")
            ? "{\"status\":\"1\",\"data\":{\"taskStatus\":0,\"status\":0,\"name\":\"Lunch peak\","
                    + "\"rangeLatLngs\":[{\"lat\":31230416,\"lng\":121473701},{\"lat\":31240416,\"lng\":121483701}]}}"
            : "{\"status\":\"1\",\"data\":{}}");

    @Test
    public void entriesOpenTheirPages() {
        Activity more = Robolectric.buildActivity(MoreActivity_.class).setup().get();
        tap(more, R.id.dwd_remind_setting, R.string.dwd_remind_setting);
        // The check is only that some activity was started.
        assertNotNull("the reminder page (a weex page) is opened", shadowOf(more).getNextStartedActivity());

        Activity train = Robolectric.buildActivity(TrainHomeActivity_.class).setup().get();
        tap(train, R.id.dwd_train_layout, R.string.dwd_train_entry);
        tap(train, R.id.dwd_knowledge_layout, R.string.dwd_knowledge_entry);
        // Combined with that order, the knowledge tap is expected to carry 10026 and the training
        // tap 10044.
        for (int type : new int[]{10026, 10044}) { // the last started comes first
            Intent page = shadowOf(train).getNextStartedActivity();
            assertEquals(WebviewActivity_.class.getName(), page.getComponent().getClassName());
            assertEquals(type, page.getIntExtra("WEBVIEW_TYPE", 0));
        }

        Activity push = Robolectric.buildActivity(TaskCenterPushActivity_.class).setup().get();
        tap(push, R.id.dwd_push_dismiss_button, R.string.close);
        assertTrue(push.isFinishing());
    }

    /** A training page address with percent-encoded characters is opened as it is stored. */
    @Test
    public void trainingOpensAPercentEncodedAddress() {
        String address = "https://page.example/train/index.html?title=%E5%9F%B9%E8%AE%AD&from=rider";
        // commit() stores the address synchronously, so the screen built next reads it.
        UrlShared.getEditor(RuntimeEnvironment.getApplication()).putString(UrlShared.trainingIndexUrl, address).commit();
        Activity train = Robolectric.buildActivity(TrainHomeActivity_.class).setup().get();
        tap(train, R.id.dwd_train_layout, R.string.dwd_train_entry);
        // The address is compared character for character, so any change to its percent-encoding
        // fails the test.
        assertEquals(address, shadowOf(train).getNextStartedActivity().getStringExtra("WEBVIEW_URL"));
    }

    @Test
    public void taskAreaOpensTheRegionMap() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BountyDetailActivity_.class).putExtra("reward_task_id", 9);
        Activity detail = Robolectric.buildActivity(BountyDetailActivity_.class, start).setup().get();
        ViewGroup sections = detail.findViewById(R.id.task_detail_layout);
        // The loop is bounded at 2000 passes of 10 ms and makes no assertion of its own; the tap
        // below runs either way.
        for (int i = 0; i < 2000 && sections.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(detail, R.id.view_task_area, R.string.dwd_view_task_area);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(RewardTaskRegionActivity.class.getName(), map.getComponent().getClassName());
        // Two points here match the two rangeLatLngs entries in the server's answer.
        assertEquals(2, ((ArrayList<?>) map.getSerializableExtra("polygon_point_latlng")).size());
        // The captured intent is reused to build the region screen, so it gets exactly the extras
        // the detail screen sent.
        Activity region = Robolectric.buildActivity(RewardTaskRegionActivity.class, map).setup().get();
        OnWindow.assertShown(region.findViewById(R.id.title), region.findViewById(R.id.map));
    }

    /** Checks that the view shows its word on the window, then taps it. */
    private static void tap(Activity screen, int id, int word) {
        // Idling first runs pending layout and posted work before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView view = screen.findViewById(id);
        assertEquals(screen.getString(word), view.getText().toString());
        // The failure message names the view's resource entry; getGlobalVisibleRect returns false
        // when nothing of the view is visible.
        assertTrue(screen.getResources().getResourceEntryName(id) + " on screen",
                view.isShown() && view.getWidth() > 0 && view.getGlobalVisibleRect(new Rect()));
        view.performClick();
    }
}
