/*
 * Initialises PunchingService with the test application, sets a target id and starts it, then
 * passes one MapLocation. The call must answer "Success", and LocationReporter must then hold
 * exactly one pending location whose UTC time is the fix's timestamp. The service is stopped at
 * the end.
 */
package me.ele.punchingservice;

import static org.junit.Assert.assertEquals;

import java.util.List;

import me.ele.punchingservice.bean.Location;
import me.ele.punchingservice.bean.MapLocation;
import me.ele.punchingservice.report.LocationReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PunchingLocationReportTest {

    @Test
    public void positionIsHandedToTheReporter() {
        PunchingService.init(RuntimeEnvironment.getApplication());
        PunchingService.setTargetId("rider-7");
        PunchingService.start();

        // The last argument, 1700000000000L, is the time the check below reads back through
        // getUtc.
        MapLocation fix = new MapLocation(31.2304, 121.4737, "4.0", 8f, "90", "3.5", 1,
                "Shanghai", "021", "People's Square", 0, 1700000000000L);
        assertEquals("Success", PunchingService.onLocationSuccess(fix).getMessage());

        List<Location> pending = LocationReporter.getInstance().getPendingLocations();
        assertEquals(1, pending.size());
        assertEquals(1700000000000L, pending.get(0).getUtc());
        // Stops the service started above so it does not carry into later tests.
        PunchingService.stop();
    }
}
