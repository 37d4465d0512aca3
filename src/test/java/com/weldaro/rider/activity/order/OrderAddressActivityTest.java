package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.weldaro.rider.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Marking an address opens on the shop's point with its tip dimmed; back, Next and the tip's close carry a word on
 * the window; with no place in reach of the point, Next stays off and back leaves the screen. With a place near the
 * point, its address is shown and Next returns it with the point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        OrderAddressActivity screen = open();
        assertEquals(180, screen.findViewById(R.id.tip).getBackground().getAlpha());
        assertFalse(screen.findViewById(R.id.next).isEnabled());
        for (int id : new int[] {R.id.back, R.id.next, R.id.close}) { // each with its word, on the window
            TextView control = screen.findViewById(id);
            assertTrue(control.length() > 0 && control.getGlobalVisibleRect(new Rect()) && control.getHeight() > 0);
        }
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
