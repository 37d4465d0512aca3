/*
 * Creates the "DAMapView" component from the Weex registry on a plain activity and gives it a
 * single place through the "amap.pois" system property, written as name, latitude, longitude and
 * address. The test moves the map with toLatLng and, after each move, reads the address view and
 * the answer of getSelectAddress. It then checks that the map fills the window with the marker
 * centred, and replays a finger drag through the window to bring the place back under the marker.
 */
package com.weldaro.rider.weex.extend.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Weex map view ("DAMapView") with geocoding on names the address of the nearest place at its centre, or none far from
 * all; it fills the page with its centre marker over it, and a finger drag that brings a place under the marker names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DWXTextureMapViewGeoCodingTest {

    /**
     * The place list is a system property, so it is cleared after each test to keep it from
     * reaching other tests in the JVM.
     */
    @After
    public void clearPlaces() {
        System.clearProperty("amap.pois");
    }

    @Test
    public void centreNearAPlaceAnswersItsAddressAndFarFromAllNone() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // Runs the application's delayed set-up explicitly before the map component is built.
        app.delayInit();
        // Sets the single place, about 22 m (0.0002 degrees of latitude) north of the first centre
        // below.
        System.setProperty("amap.pois", "Shop Gate,39.0002,116.0000,Gate Road 1");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Looks the class up by its registered name and calls the four-argument constructor
        // (instance, parent, flag, component data) by reflection, with no parent container.
        DWXTextureMapView map = (DWXTextureMapView) WXComponentRegistry.getComponent("DAMapView")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                .newInstance(new WXSDKInstance(page), null, false, new BasicComponentData("map", "DAMapView", null));
        map.createView();
        // Making the host view the content lets it be laid out in the 360x640dp window, which the
        // size checks below need.
        page.setContentView(map.getHostView());
        TextView address = map.getHostView().findViewById(R.id.address_view);
        // Geocoding is switched on only after the address view has been fetched, so every move
        // below updates that view.
        map.setGeoCoding();

        // Coordinates are in millionths of a degree: 39000000 is 39.0, and the place is 0.0002
        // degrees north of it.
        Map<?, ?> near = moveTo(map, "39000000", "116000000");
        assertEquals("Gate Road 1", address.getText().toString());
        assertEquals("success", near.get("result"));
        assertEquals("Gate Road 1", ((Map<?, ?>) near.get("data")).get("address"));

        // 0.001 degrees of longitude at latitude 39 is about 111320 · cos 39° · 0.001 ≈ 86 m,
        // which counts as far from the only place.
        Map<?, ?> far = moveTo(map, "39000000", "116001000"); // 86 m east of the place
        // With no nearby place, the address view shows the app's no-address string and the
        // answer's result is "fail".
        assertEquals(app.getString(R.string.dwd_no_location_address), address.getText().toString());
        assertEquals("fail", far.get("result"));

        View mapView = map.getHostView().findViewById(R.id.mapView), marker = map.getHostView().findViewById(R.id.rider_station_marker_view);
        // At mdpi one dp is one pixel, so the map's width equals the 360dp window. Its height must
        // exceed 500 of the 640 px the window has.
        assertTrue(mapView.getWidth() == 360 && mapView.getHeight() > 500 && marker.isShown() && marker.getWidth() > 0);
        // The marker's horizontal centre must equal the map's under the same integer halving; for
        // example, a 360 px map gives 180.
        assertEquals(mapView.getWidth() / 2, (marker.getLeft() + marker.getRight()) / 2);
        assertEquals(mapView.getHeight() / 2, (marker.getTop() + marker.getBottom()) / 2);
        int[] at = new int[2];
        mapView.getLocationInWindow(at);
        // 180 px is the map's horizontal centre; 200 px down stays inside a map taller than 500
        // px.
        float x = at[0] + 180, y = at[1] + 200;
        long t = SystemClock.uptimeMillis();
        // At zoom 17 a degree spans 256 · 2^17 / 360 ≈ 93206 px, so 93 px is about 0.001 degrees.
        // Dragging the content right moves the centre west from 116.001 back to 116.000.
        View window = mapView.getRootView(); // a finger drags the map 93 px (0.001 degrees at zoom 17) to the right
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 50, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 93, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + 93, y, 0));
        // Idling lets the map-move callbacks and any geocoding they post finish before the address
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gate Road 1", address.getText().toString());
        assertEquals("success", select(map).get("result"));
    }

    /**
     * Builds the string map toLatLng takes, always at zoom "17", then idles the main looper so the
     * resulting geocoding can update the view.
     */
    private static Map<?, ?> moveTo(DWXTextureMapView map, String lat, String lng) {
        HashMap<String, String> point = new HashMap<>();
        point.put("lat", lat);
        point.put("lng", lng);
        point.put("zoom", "17");
        map.toLatLng(point);
        shadowOf(Looper.getMainLooper()).idle();
        return select(map);
    }

    /**
     * Collects whatever the callback receives through either invoke method. The first answer must
     * arrive before getSelectAddress returns, or get(0) throws.
     */
    private static Map<?, ?> select(DWXTextureMapView map) {
        final List<Object> answers = new ArrayList<>();
        map.getSelectAddress(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        return (Map<?, ?>) answers.get(0);
    }
}
