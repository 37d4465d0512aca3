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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Marking an address opens on the shop's point with its tip dimmed; back, Next and the tip's close carry a word on
 * the window; with no address lookup here, Next stays off and back leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderAddressActivityTest {

    @Test
    public void opensOnTheShopAndBackLeaves() {
        Bundle shop = new Bundle();
        shop.putInt("ShopLat", 39000000);
        shop.putInt("ShopLng", 116000000);
        shop.putInt("RiderDis", 1000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderAddressActivity.class).putExtra("ShopInfo", shop);
        OrderAddressActivity screen = Robolectric.buildActivity(OrderAddressActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
