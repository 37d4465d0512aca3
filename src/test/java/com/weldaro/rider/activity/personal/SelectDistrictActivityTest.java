/*
 * The test runs the personal data screen and the district selection end to end against the
 * RiderServer rule, which answers every path. It passes the selection's result back to the first
 * screen by hand through Robolectric's receiveResult. waitFor covers the work done off the main
 * thread by polling while draining the main looper, and asked checks each condition by scanning
 * the server's request log.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.app.Activity;
import android.content.Intent;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.model.RiderInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On a 360x640dp window the personal data entries show their words; the district entry opens the selection,
 * which asks the rider server for the city's districts, preselects the rider's current one and hands it back
 * as "id_name" on confirm, and the personal data screen sends that district to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectDistrictActivityTest {

    /**
     * Every path gets a status "1" reply with empty data, except district-list, which gets West
     * with id 5 and then East with id 7. Because the rider's district East is the second entry,
     * taking the first entry would hand back "5_West" and fail the check below.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> {
        String answer = "{\"status\":\"1\",\"data\":{}}";
        if (path.contains("district-list")) {
            answer = "{\"status\":\"1\",\"data\":{\"tradingAreaList\":[{\"id\":\"5\",\"name\":\"West\"},"
                    + "{\"id\":\"7\",\"name\":\"East\"}]}}";
        }
        return answer;
    });
    /**
     * This field holds the same list object as server.requests, so asked sees every request logged
     * up to the moment it runs.
     */
    private final java.util.List<String> requests = server.requests;

    @Test
    public void personalDataEntriesShowAndAConfirmedDistrictReachesTheServer() throws Exception {
        RiderInfo info = new RiderInfo();
        info.tradingAreaText = "East";
        info.authenticationStatus = 10;
        // The rider info travels in the "personalData" extra, and tradingAreaText East is the
        // district the selection must find on the wheel.
        PersonalDataActivity_ data = Robolectric.buildActivity(PersonalDataActivity_.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonalDataActivity_.class).putExtra("personalData", info)).setup().get();
        // Each of the four entries must be returned by onScreen and must have non-empty text.
        for (int id : new int[]{R.id.dwd_my_level_tab_view, R.id.dwd_my_phone_tab_view, R.id.dwd_modify_name_tab_view, R.id.dwd_my_district_tab_view}) {
            assertTrue(((TextView) PersonalTapsOnScreenTest.onScreen(data, id)).getText().length() > 0);
        }
        data.findViewById(R.id.dwd_my_phone_tab_view).performClick();
        // The phone entry is checked only for starting ModifyMobileActivity_.
        // getNextStartedActivity consumes that start, so the district tap below is the next one
        // read.
        assertEquals(ModifyMobileActivity_.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
        data.findViewById(R.id.dwd_my_district_tab_view).performClick();
        // The test keeps this Intent because it both builds the selection screen and is the
        // request that receiveResult matches later.
        Intent start = shadowOf(data).getNextStartedActivity();
        SelectDistrictActivity_ screen = Robolectric.buildActivity(SelectDistrictActivity_.class, start).setup().get();
        android.view.ViewGroup wheels = screen.findViewById(R.id.dwd_m_loopview);
        // The wheel gets children only once the district answer has been handled, so the test
        // polls for them rather than checking at once.
        waitFor(() -> wheels.getChildCount() > 0);
        // The district query must carry city 21 and rider 77.
        assertTrue(asked("cityId=21&riderId=77"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_m_loopview_view).getVisibility());
        assertTrue(((TextView) PersonalTapsOnScreenTest.onScreen(screen, R.id.dwd_m_district_left)).getText().length() > 0);
        TextView confirm = (TextView) PersonalTapsOnScreenTest.onScreen(screen, R.id.dwd_m_district_right);
        assertTrue(confirm.getText().length() > 0);
        confirm.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is the id, an underscore, then the name. East has id 7, which gives "7_East".
        assertEquals("7_East", shadowOf(screen).getResultIntent().getStringExtra("district"));
        // This delivers the selection's result to the personal data screen as if the selection had
        // returned on its own.
        shadowOf(data).receiveResult(start, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The tradingAreaId 7 in the expected request is the id taken from the "7_East" result.
        waitFor(() -> asked("set-trading-area.json?riderId=77&cityId=21&tradingAreaId=7"));
    }

    /**
     * A substring match against any logged request. It gives false when the log is empty.
     */
    private boolean asked(String part) {
        for (String request : requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The loop runs at most 2000 rounds of 10 ms, about 20 s in all. Each round runs the main
     * looper's posted tasks, so callbacks from finished requests land. If the condition is still
     * false after the last round, the final assert fails with "timed out".
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
