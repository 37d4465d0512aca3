package me.ele.gandalf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GandalfEventStoreTest {

    @Test
    public void eventIsQueuedInLogTableAndDrained() {
        GandalfDAO dao = new GandalfDAO(RuntimeEnvironment.getApplication());
        assertTrue(dao.addLog("{\"event_id\":\"login\"}", false, PostPolicy.EVENT));
        assertEquals(1, dao.count());

        List<String> ids = new ArrayList<>();
        List<String> logs = dao.query(false, PostPolicy.EVENT, ids);
        assertEquals("{\"event_id\":\"login\"}", logs.get(0));

        dao.deleteById(ids);
        assertEquals(0, dao.count());
    }
}
