/*
 * Builds a RiderRoutePlanTask on the test application, records what its route listener reports,
 * and asks for a ride route between two points 0.01 degree of latitude apart. After the main
 * looper idles, the listener must have fired once with code 1000. Its result must be a
 * RideRouteResult whose first path is 1112 metres within 2 and whose target latitude is the
 * drop-off's.
 */
package com.weldaro.rider.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.weldaro.rider.model.LocationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Route planning between the rider and a drop-off point, as the order map asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiderRoutePlanTaskTest {

    @Test
    public void ridePlanReportsARouteWhoseLengthComesFromTheTwoPoints() {
        RiderRoutePlanTask task = new RiderRoutePlanTask(RuntimeEnvironment.getApplication());
        final List<RouteResult> results = new ArrayList<>();
        // A one-element array lets the lambda write the code; -1 remains if the listener never
        // ran.
        final int[] code = {-1};
        task.addRouteCalculateListener((result, errorCode) -> {
            results.add(result);
            code[0] = errorCode;
        });

        // 0.01 degree of latitude apart: about 1112 metres.
        task.search(point(39.9042, 116.4074), point(39.9142, 116.4074), 1);
        // Runs pending main-looper work so the listener's report has arrived before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1000, code[0]);
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof RideRouteResult);
        RideRouteResult ride = (RideRouteResult) results.get(0);
        // Longitude is unchanged, so the length is 0.01 × about 111,200 m per degree ≈ 1112 m; the
        // 2 m delta absorbs rounding.
        assertEquals(1112f, ride.getPaths().get(0).getDistance(), 2f);
        assertEquals(39.9142, ride.getTargetPos().getLatitude(), 1e-9);
    }

    /**
     * Only lat and lng are set; the entity's other fields keep their defaults.
     */
    private static LocationEntity point(double lat, double lng) {
        LocationEntity e = new LocationEntity();
        e.lat = lat;
        e.lng = lng;
        return e;
    }
}
