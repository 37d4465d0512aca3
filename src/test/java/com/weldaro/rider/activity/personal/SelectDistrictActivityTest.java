package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.app.Activity;
import android.content.Intent;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * District selection asks the rider server for the city's districts, preselects the rider's current one
 * and hands it back as "id_name" on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDistrictActivityTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        String answer = "{\"status\":\"1\",\"data\":{}}";
        if (path.contains("district-list")) {
            answer = "{\"status\":\"1\",\"data\":{\"tradingAreaList\":[{\"id\":\"5\",\"name\":\"West\"},"
                    + "{\"id\":\"7\",\"name\":\"East\"}]}}";
        }
        return answer;
    });
    private final java.util.List<String> requests = server.requests;

    @Test
    public void listsDistrictsAndReturnsTheChosenOne() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectDistrictActivity_.class)
                .putExtra("current_distrinct", "East");
        SelectDistrictActivity_ screen = Robolectric.buildActivity(SelectDistrictActivity_.class, start).setup().get();
        android.view.ViewGroup wheels = screen.findViewById(R.id.dwd_m_loopview);
        waitFor(() -> wheels.getChildCount() > 0);
        assertTrue(asked("cityId=21&riderId=77"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_m_loopview_view).getVisibility());
        screen.findViewById(R.id.dwd_m_district_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("7_East", shadowOf(screen).getResultIntent().getStringExtra("district"));
    }

    private boolean asked(String part) {
        for (String request : requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
