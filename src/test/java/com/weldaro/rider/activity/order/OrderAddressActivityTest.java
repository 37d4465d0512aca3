package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.weldaro.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Marking an address opens on the shop's point with its tip dimmed; with no address lookup here, Next stays
 * off and back leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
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
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
