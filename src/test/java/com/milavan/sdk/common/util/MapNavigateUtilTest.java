/*
 * Checks the map navigation helper's coordinate conversion and its AMap hand-off. The point 39.9,
 * 116.4 must move by about 0.00635 in latitude and 0.00638 in longitude. Navigation must start an
 * AMap intent whose dlat and dlon are the last two arguments.
 */
package com.milavan.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Navigation hand-off: GCJ-02 to BD-09 for Baidu, AMap gets the points as they are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapNavigateUtilTest {

    @Test
    public void marsPointsTurnIntoBaiduPoints() {
        double[] bd = MapNavigateUtil.marsToBaidu(39.9, 116.4);
        assertEquals(39.90635, bd[0], 1e-5);
        assertEquals(116.40638, bd[1], 1e-5);
    }

    @Test
    public void routeGoesToTheMapApp() {
        Application app = RuntimeEnvironment.getApplication();
        // AMap is not installed in the test environment, yet aMapNavigate still returns true and
        // starts the intent.
        assertFalse(MapNavigateUtil.isAmapInstalled(app));

        assertTrue(MapNavigateUtil.aMapNavigate(app, 30.1, 120.2, 30.3, 120.4));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MapNavigateUtil.AMAP_PACKAGE, intent.getPackage());
        assertEquals("30.3", intent.getData().getQueryParameter("dlat"));
        assertEquals("120.4", intent.getData().getQueryParameter("dlon"));
    }
}
