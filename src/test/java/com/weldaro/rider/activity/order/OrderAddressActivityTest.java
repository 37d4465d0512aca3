package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Marking an address opens on the shop's point with its tip dimmed; back, Next and the close in the address tip carry a
 * word on the window; with no place in reach of the point, Next stays off, and back leaves the screen once the tip is
 * closed. With a place near the point, its address is shown and Next returns it with the point. A finger drag on the map moves the point, and a
 * place brought under the centre is shown and returned, after a point with none too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class OrderAddressActivityTest {

    @After
    public void clearPlaces() {
        System.clearProperty("amap.pois");
    }

    private static OrderAddressActivity open() {
        Bundle shop = new Bundle();
        shop.putInt("ShopLat", 39000000);
        shop.putInt("ShopLng", 116000000);
        shop.putInt("RiderDis", 1000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderAddressActivity.class).putExtra("ShopInfo", shop);
        OrderAddressActivity screen = Robolectric.buildActivity(OrderAddressActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void nearestPlaceIsShownAndNextReturnsIt() {
        System.setProperty("amap.pois", "Inn,39.0015,116.0000,Inn Road 5;Shop Gate,39.0005,116.0000,Gate Road 1;Far Inn,39.0100,116.0000,Far Road 9");
        OrderAddressActivity screen = open();
        TextView address = screen.findViewById(R.id.gps_address);
        assertTrue(address.isShown());
        assertEquals("Gate Road 1" + screen.getString(R.string.around), address.getText().toString());
        screen.findViewById(R.id.next).performClick();
        Bundle picked = shadowOf(screen).getResultIntent().getBundleExtra("Address");
        assertEquals("Gate Road 1" + screen.getString(R.string.around), picked.getString("UserAddress"));
        assertEquals(39.0, picked.getDouble("UserLat"), 1e-9);
    }

    @Test
    public void opensOnTheShopAndBackLeaves() {
        System.setProperty("amap.pois", "Far Inn,39.0100,116.0000,Far Road 9");
        SharedPrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "SEARCH_ADDRESS_TIP_KEY", true);
        OrderAddressActivity screen = open();
        assertEquals(180, screen.findViewById(R.id.tip).getBackground().getAlpha());
        assertFalse(screen.findViewById(R.id.next).isEnabled());
        OnWindow.assertShown(screen.findViewById(R.id.back), screen.findViewById(R.id.next), screen.findViewById(R.id.close));
        // close lies in its tip, and back waits for the tip to be closed
        View tip = screen.findViewById(R.id.layout_tip), close = screen.findViewById(R.id.close);
        Rect tipShown = new Rect(), closeShown = new Rect();
        assertTrue(tip.getGlobalVisibleRect(tipShown) && close.getGlobalVisibleRect(closeShown) && tipShown.contains(closeShown));
        OrderScreensOnScreenTest.fingerTap(screen.findViewById(R.id.back));
        assertFalse(screen.isFinishing());
        OrderScreensOnScreenTest.fingerTap(close);
        assertFalse(tip.isShown() || SharedPrefUtil.getBoolean(screen, "SEARCH_ADDRESS_TIP_KEY"));
        OrderScreensOnScreenTest.fingerTap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDragBringsAPlaceUnderTheCentreAndNextReturnsIt() {
        System.setProperty("amap.pois", "East Inn,39.0000,116.0100,East Road 3");
        OrderAddressActivity screen = open();
        View next = screen.findViewById(R.id.next);
        assertFalse(next.isEnabled()); // no place within 200 m of the shop
        drag(screen.findViewById(R.id.map), -117); // 0.01 degrees of longitude at zoom 14
        String east = "East Road 3" + screen.getString(R.string.around);
        assertEquals(east, ((TextView) screen.findViewById(R.id.gps_address)).getText().toString());
        assertTrue(next.isEnabled());
        next.performClick();
        Bundle picked = shadowOf(screen).getResultIntent().getBundleExtra("Address");
        assertEquals(east, picked.getString("UserAddress"));
        assertEquals(116.01, picked.getDouble("UserLng"), 1e-4);
    }

    /** A finger put down at the map's centre, moved dx px in four steps and lifted. */
    private static void drag(View map, float dx) {
        int[] at = new int[2];
        map.getLocationInWindow(at);
        float x = at[0] + map.getWidth() / 2f, y = at[1] + map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = map.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
