/*
 * Checks that the CNCLocation module hands a navigation target to the map apps. The test first
 * runs one Locus tracking session with the AMap client's position property set, so the module
 * holds a tracked rider position. It then calls jumpToGaodeMap and jumpToBaiduMap on a module
 * bound to the same activity and reads each started intent from the activity's shadow.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.milavan.wireless.locus.Locus;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Weex jumpToGaodeMap/jumpToBaiduMap calls hand the target to the map app: Amap gets the
 * rider's tracked position and the target as given, Baidu gets the target in its own coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCLocationNavigateTest {

    @After
    public void tearDown() {
        // The position property is process-wide, so it is cleared after the test and later tests
        // do not see it.
        System.clearProperty(AMapLocationClient.POSITION_PROPERTY);
    }

    @Test
    public void jumpToMapsOpensTheMapAppAtTheTarget() {
        System.setProperty(AMapLocationClient.POSITION_PROPERTY, "30.27,120.15");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ending any earlier session first makes startTrack begin a fresh one; idling the main
        // looper lets the position from the property arrive before tracking stops.
        Locus.endTrack(activity);
        Locus.startTrack(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Locus.endTrack(activity);

        CNCLocation module = new CNCLocation();
        module.mWXSDKInstance = new WXSDKInstance(activity);

        module.jumpToGaodeMap("仓库", "30.3", "120.2");
        Intent amap = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        Uri route = amap.getData();
        assertEquals("30.27", route.getQueryParameter("slat"));
        assertEquals("120.15", route.getQueryParameter("slon"));
        assertEquals("30.3", route.getQueryParameter("dlat"));
        assertEquals("120.2", route.getQueryParameter("dlon"));

        module.jumpToBaiduMap("仓库", "30.3", "120.2");
        Intent baidu = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The destination parameter reads as latlng:LAT,LNG|name:NAME; the next line takes the
        // text between that prefix and the first bar and splits it at the comma, so 30.3 is
        // expected back as about 30.306 and 120.2 as about 120.2065.
        String destination = baidu.getData().getQueryParameter("destination");
        // BD-09 lies about 0.006 north and 0.0065 east of the same point in GCJ-02.
        String[] latLng = destination.substring("latlng:".length(), destination.indexOf('|')).split(",");
        assertEquals(30.306, Double.parseDouble(latLng[0]), 0.001);
        assertEquals(120.2065, Double.parseDouble(latLng[1]), 0.001);
        assertTrue(destination.endsWith("|name:仓库"));
    }
}
