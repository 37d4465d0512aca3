package com.weldaro.rider.activity.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On the first visit the heat map shows its guide over the map; a rider taps through its four pages and it is gone for good. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HeatMapGuideTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> "{}");

    @Test
    public void firstVisitShowsTheGuide() throws Exception {
        HeatMapActivity screen = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
        View content = screen.findViewById(android.R.id.content);
        for (int page = 0; page < 4; page++) {
            View next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                next = content.findViewById(R.id.dwd_click_layout);
            }
            assertTrue("page " + page, next != null && next.isShown() && ((TextView) next).length() > 0);
            int[] at = new int[2];
            next.getLocationInWindow(at);
            assertTrue("page " + page + " at " + at[1], next.getHeight() > 0 && at[1] + next.getHeight() <= content.getRootView().getHeight());
            next.performClick();
        }
        assertNull(content.findViewById(R.id.dwd_click_layout));
        assertTrue(ShareStoreHelper.getBoolean(screen, "guide_hot_area"));
    }
}
