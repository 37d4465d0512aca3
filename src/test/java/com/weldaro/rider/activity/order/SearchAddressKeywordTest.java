/*
 * Checks SearchAddressActivity's keyword search on a fixed 360x640dp mdpi screen, with candidate
 * places supplied through a system property. The RiderServer rule answers every path with an empty
 * object, so any row in the list comes from that property. The property is set inside the test
 * before the activity is built, and cleared after each test so it cannot reach other tests. The
 * test first checks the widths of the search field and the first-visit tip, then types a keyword
 * and reads the list.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.model.ShopAddress;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On a 360x640dp window the search field takes its row and the first visit's tip can be read; typing a
 * keyword lists the places of the "amap.pois" setting that hold it, within 5 km of the shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchAddressKeywordTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> "{}");

    @After
    public void clearPlaces() {
        System.clearProperty("amap.pois");
    }

    @Test
    public void keywordListsThePlacesNearTheShop() {
        // Entries are separated by ';' and their fields by ','. Against the shop at
        // 39.9042,116.4074, City Hospital lies roughly 0.1 km away and matches the keyword. Hill
        // Hospital at 40.5,117.0 is some 66 km north, and Corner Bakery is near but lacks the
        // word, so exactly one row is expected.
        System.setProperty("amap.pois", "City Hospital,39.9050,116.4080,Near Road 1;"
                + "Hill Hospital,40.5000,117.0000,Far Street 9;Corner Bakery,39.9060,116.4090,Near Road 3");
        Bundle order = new Bundle();
        order.putInt("RiderDis", 3000);
        order.putInt("ShopLat", 39904200);
        order.putInt("ShopLng", 116407400);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class).putExtra("Order", order);
        SearchAddressActivity screen = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();

        // the field takes the title row beside back; the first visit's tip is wide and shows its words
        int window = screen.getWindow().getDecorView().getWidth();
        // The field must be wider than two thirds of the window, which on 360dp at mdpi means more
        // than 240 px.
        assertTrue("field " + screen.findViewById(R.id.address).getWidth(), screen.findViewById(R.id.address).getWidth() > window * 2 / 3);
        // The latest popup the application has shown is taken to be the tip, and its first child
        // is the text view being measured.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView words = (TextView) ((ViewGroup) tip.getContentView()).getChildAt(0);
        assertTrue(words.getText() + " " + words.getWidth() + " wide", tip.isShowing() && words.length() > 0 && words.getWidth() > window / 2);

        ((EditText) screen.findViewById(R.id.address)).setText("Hospital");
        // Idling runs the work posted by the text change before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        ShopAddress place = (ShopAddress) list.getAdapter().getItem(0);
        assertEquals("City Hospital", place.getAddrNm());
        // The 39.9050 from the property comes back as 39905000, degrees times a million, the same
        // scale as the ShopLat extra.
        assertEquals(39905000, place.getAddrLat());
    }
}
