package me.ele.gandalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tracker stores an event in its SQLite table `log` until a sync uploads it. The upload itself
 * (and the device-info event) can't run here: both build values from hidden strings (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GandalfEventQueueTest {

    @Test
    public void trackedEventIsQueuedInItsTableUnderItsPolicy() throws Exception {
        Application.setApplicationContext(RuntimeEnvironment.getApplication());
        try {
            Gandalf.setUp();
        } catch (NullPointerException hiddenServiceName) {
            // The device-info event that set-up sends first reads system services by hidden
            // names; the tracker itself is in place by then.
        }
        GandalfDAO dao = Gandalf.getEventQueue().getGandalfDAO();
        dao.clear();

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", "A-17");
        Gandalf.trackEvent("rider_clicked_accept", "order_page", params);
        for (int i = 0; i < 400 && dao.count() == 0; i++) {
            Thread.sleep(50);
        }

        List<String> ids = new ArrayList<>();
        List<String> rows = dao.query(false, PostPolicy.EVENT, ids);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("rider_clicked_accept"));
        assertTrue(dao.query(false, PostPolicy.OTHERS, new ArrayList<>()).isEmpty());
    }

    @Test
    public void eventEncodesACopyOfTheCallersParams() {
        Application.setApplicationContext(RuntimeEnvironment.getApplication());
        try {
            Gandalf.setUp();
        } catch (NullPointerException hiddenServiceName) {
            // As above: the tracker is in place by then.
        }
        Map<String, Object> params = new HashMap<>();
        params.put("note", "a b");

        Event event = Event.typeEvent("rider_clicked_accept", "order_page", params);

        assertEquals("a b", params.get("note"));
        assertEquals("a+b", ((Map<?, ?>) event.getParams().get("params")).get("note"));
    }
}
