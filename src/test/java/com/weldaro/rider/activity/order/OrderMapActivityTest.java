package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderDetailsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The order's route map puts rider, shop and customer on the map, shows the map, its locate and back-to-order controls, and its grab button hands the grab back to the order details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class OrderMapActivityTest {

    private final List<OrderDetailsEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(OrderDetailsEvent event) {
        events.add(event);
    }

    @Test
    public void routeMapShowsRiderShopAndCustomerAndGrabGoesBackToDetails() {
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMapActivity.class)
                .putExtra("shopLat", "39914200").putExtra("shopLng", "116407400")
                .putExtra("customerLat", "39924200").putExtra("customerLng", "116417400")
                .putExtra("isHistory", "1")
                .putExtra("rob_order_text", "抢单");
        ActivityController<OrderMapActivity> controller = Robolectric.buildActivity(OrderMapActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        OrderMapActivity screen = controller.get();

        List<Marker> markers = ((TextureMapView) screen.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
        List<String> points = new ArrayList<>();
        for (Marker m : markers) {
            points.add(Math.round(m.getPosition().latitude * 1E6) + "," + Math.round(m.getPosition().longitude * 1E6));
        }
        assertEquals(3, markers.size());
        assertTrue(points.contains("39904200,116407400"));
        assertTrue(points.contains("39914200,116407400"));
        assertTrue(points.contains("39924200,116417400"));

        // The map, locate (an image), back-to-order and grab (words) are on the window.
        OnWindow.assertShown(screen.findViewById(R.id.mapView), screen.findViewById(R.id.location_image),
                screen.findViewById(R.id.dwd_zoom), screen.findViewById(R.id.dwd_receive_order));

        EventBus.getDefault().register(this);
        try {
            screen.findViewById(R.id.dwd_receive_order).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(EventEnum.PERFORM_CLICK_ROB_ORDER, events.get(0).type);
        assertTrue(screen.isFinishing());
    }
}
