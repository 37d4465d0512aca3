/*
 * Robolectric tests for OrderMapActivity in two layouts. The route-map test puts the rider's
 * position in DwdApplication's static fields and the shop and customer positions in intent extras.
 * It reads the markers back from the map and checks all three. It then listens on the default
 * EventBus while the grab button is clicked. The order-map test runs under DwdRiderApplication
 * with no extras. It feeds touch sequences from drag through the window's root view, so
 * hit-testing decides whether the map or the sliding panel takes each gesture. It then draws
 * frames until the panel settles.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.ordermap.slader.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The order's route map puts rider, shop and customer on the map, shows the map, its locate and back-to-order controls, and its
 * grab button hands the grab back to the order details. The rider's order map (the pickup pool's map entry) moves under a finger
 * above its collapsed order list, whose header still slides the list up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class OrderMapActivityTest {

    /**
     * Filled by onEvent only while the test is registered on the bus; JUnit makes a new instance
     * for each test, so the list starts empty every time.
     */
    private final List<OrderDetailsEvent> events = new ArrayList<>();

    /** With the privacy answer given, the rider Application sets up the services the order map reads. */
    @BeforeClass
    public static void agreed() {
        // Runs once before the class's tests and is never reset, so every test here starts with
        // the flag already true.
        ReflectionHelpers.setStaticField(PrivacyAgreementShareStore.class, "isAgree", true);
    }

    /**
     * EventBus calls this only while the instance is registered; with the default posting thread
     * mode, events arrive during the click itself.
     */
    @Subscribe
    public void onEvent(OrderDetailsEvent event) {
        events.add(event);
    }

    @Test
    public void routeMapShowsRiderShopAndCustomerAndGrabGoesBackToDetails() {
        // Positions are in millionths of a degree, the same scale the marker check uses, so this
        // rider is at 39.9042, 116.4074.
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;
        // Shop and customer positions go in as strings in the same millionth-degree units, so each
        // can be compared directly with a marker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class)
                .putExtra("shopLat", "39914200").putExtra("shopLng", "116407400")
                .putExtra("customerLat", "39924200").putExtra("customerLng", "116417400")
                .putExtra("isHistory", "1")
                .putExtra("rob_order_text", "抢单");
        // setup() runs create, start, resume and makes the window visible; the idle after it runs
        // work the screen posted to the main looper before the map is read.
        ActivityController<OrderMapActivity> controller = Robolectric.buildActivity(OrderMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        OrderMapActivity screen = controller.get();

        List<Marker> markers = ((TextureMapView) screen.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
        List<String> points = new ArrayList<>();
        for (Marker m : markers) {
            // Rounding back to whole millionths absorbs floating-point error: a latitude of
            // 39.9142 times 1E6 may come out as 39914199.999…, which rounds to 39914200 and
            // matches the extra.
            points.add(Math.round(m.getPosition().latitude * 1E6) + "," + Math.round(m.getPosition().longitude * 1E6));
        }
        // Exactly three: an extra or missing marker fails even if the three positions are present.
        assertEquals(3, markers.size());
        assertTrue(points.contains("39904200,116407400"));
        assertTrue(points.contains("39914200,116407400"));
        assertTrue(points.contains("39924200,116417400"));

        // The map, locate (an image), back-to-order and grab (words) are on the window.
        OnWindow.assertShown(screen.findViewById(R.id.mapView), screen.findViewById(R.id.location_image),
                screen.findViewById(R.id.dwd_zoom), screen.findViewById(R.id.dwd_receive_order));

        // Registering only around the click, with unregistering in finally, keeps this test off
        // the shared default bus even when the click throws.
        EventBus.getDefault().register(this);
        try {
            screen.findViewById(R.id.dwd_receive_order).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // One event only: a second post from the same click would fail here.
        assertEquals(1, events.size());
        assertEquals(EventEnum.PERFORM_CLICK_ROB_ORDER, events.get(0).type);
        assertTrue(screen.isFinishing());
    }

    /**
     * Overrides the class-level Application for this test only.
     */
    @Test
    @Config(application = DwdRiderApplication.class)
    public void orderMapMovesUnderAFingerAboveItsListAndTheListStillSlides() {
        OrderMapActivity screen = Robolectric.buildActivity(OrderMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView map = screen.findViewById(R.id.map_view);
        SlidingUpPanelLayout list = screen.findViewById(R.id.sliding_layout);
        // The panel must start collapsed, so the map gets the drag below.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, list.getPanelState());
        LatLng before = map.getMap().getCameraPosition().target;
        // A 100 px eastward drag at the map's mid-height pans the content, so the camera target's
        // longitude must fall.
        drag(map, map.getHeight() / 2f, 100, 0);
        assertTrue("the map did not move west under a finger moved east", map.getMap().getCameraPosition().target.longitude < before.longitude);

        View header = screen.findViewById(R.id.drag_header);
        // Pulls the header 300 px upward, which should lift the panel from collapsed.
        drag(header, header.getHeight() / 2f, 0, -300);
        // 720x1280 px is the 360x640dp window at xhdpi's two pixels per dp.
        Canvas frame = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // 60 frames 16 ms apart advance the clock about 960 ms, and each draw gives the panel's
        // settling a step.
        for (int i = 0; i < 60; i++) { // the list settles as frames are drawn
            screen.getWindow().getDecorView().draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
        // The pull ends at the anchor point, not fully expanded.
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, list.getPanelState());
    }

    /** A finger put down at (the view's middle, y), moved by (dx, dy) in four steps and lifted. */
    private static void drag(View view, float y, float dx, float dy) {
        // Converts the view-relative y into window coordinates, because the events go to the root
        // view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        y += at[1];
        // Every event of the gesture shares this down time, so the root view treats them as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Dispatching at the root, not the view, lets normal hit-testing and interception pick the
        // receiver.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves 20 ms apart, each a quarter further: with dx 100, x goes +25, +50, +75,
            // +100.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        // The lift lands on the final point 100 ms after the down, 20 ms after the last move.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Runs callbacks the gesture posted, such as scroll or settle steps, before the caller
        // checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
