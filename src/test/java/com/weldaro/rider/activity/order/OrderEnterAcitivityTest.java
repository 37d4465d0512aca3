/*
 * Drives the order entry screen against a stubbed rider server and checks two flows. In the first,
 * an eleven-digit customer phone opens the past-address dialog, the picked row fills the address,
 * and the delivery fee is fetched. The fill-order request is then checked for the address, the
 * price in cents, the fee and the distance, and the phone comes back through the phone field's
 * filter. In the second, the address row opens the address search, and the camera opens picture
 * selection only after the ticket tip is dismissed. All waits go through waitFor, which the login
 * test reuses.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.common.SelectPicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Order entry: the customer's phone brings up their past addresses, the picked one goes with the
 * entered order (its price and fee to the cent), and the phone is kept in the customer table, from where the phone field suggests it
 * again; the mobile and the landline fields take their row. On a 360x640dp window the address opens the
 * address search, and the camera comes once the ticket tip is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderEnterAcitivityTest {

    /**
     * Answers each request by the end of its path with canned JSON, and records the request so
     * that asked can search it.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> {
        if (path.endsWith("order-info.json")) {
            return "{\"status\":\"1\",\"data\":{\"editable\":1,\"phoneType\":0,\"price\":12,\"fee\":\"3\"}}";
        }
        if (path.endsWith("distribution-charge.json")) {
            return "{\"status\":\"1\",\"data\":{\"distributionFee\":452}}";
        }
        if (path.endsWith("address-list.json")) {
            return "{\"status\":\"1\",\"data\":{\"addressList\":[{\"id\":\"A1\",\"addr\":\"Lake Road 3\",\"lat\":31000000,\"lng\":121000000}]}}";
        }
        // Any other path gets a plain success, and fill-order.json is among them.
        return "{\"status\":\"1\",\"data\":{\"successText\":\"ok\"}}";
    });

    /**
     * Opens the screen for the single order O7; only the shop position extras differ from the
     * address's, by 10000 in lng.
     */
    private OrderEnterAcitivity_ open() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderEnterAcitivity_.class)
                .putStringArrayListExtra("SHOP_ORDER_ID_LIST", new ArrayList<>(Arrays.asList("O7")))
                .putExtra("ORDER_TYPED_STATUS", 10).putExtra("shopLat", 31000000).putExtra("shopLng", 121010000);
        OrderEnterAcitivity_ screen = Robolectric.buildActivity(OrderEnterAcitivity_.class, start).setup().get();
        // asked matches a substring, so these query parameters must appear in exactly this order.
        waitFor(() -> asked("order-info.json?cityId=21&riderId=77&orderId=O7"));
        return screen;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void pickedAddressGoesWithTheOrderAndThePhoneIsSuggestedAgain() throws Exception {
        OrderEnterAcitivity_ screen = open();
        AutoCompleteTextView phone = screen.findViewById(R.id.dwd_guest_phone_edittext);
        int window = screen.getWindow().getDecorView().getWidth();
        // At mdpi the 360dp window is 360 px wide, so the phone field must be wider than 240 px.
        assertTrue("phone " + phone.getWidth(), phone.getWidth() > window * 2 / 3);
        phone.setText("1391111222");
        // setText leaves ten digits and the append makes the eleventh, "13911112222", and only
        // then does the test wait for the address dialog.
        phone.append("2");
        waitFor(() -> screen.addressDialog != null && screen.addressDialog.isShowing());
        ListView addresses = screen.addressDialog.getContentView().findViewById(R.id.list);
        addresses.performItemClick(null, 0, 0);
        assertEquals("Lake Road 3", ((TextView) screen.findViewById(R.id.dwd_guest_address_edittext)).getText().toString());
        // the walk from the shop, 953 m, asks the delivery fee
        waitFor(() -> asked("distribution-charge.json?cityId=21&riderId=77&orderId=O7&cargoWeight=953&customerLat=31000000&customerLng=121000000"));
        // The distributionFee of 452 is shown as "4.52".
        waitFor(() -> "4.52".equals(((TextView) screen.findViewById(R.id.dwd_delivery_price)).getText().toString()));
        ((TextView) screen.findViewById(R.id.dwd_guest_price_edittext)).setText("16.90");

        OrderScreensOnScreenTest.tap(screen.findViewById(R.id.dwd_order_submit_button));
        waitFor(() -> asked("fill-order.json"));
        // The entered "16.90" is sent as price=1690, and the phone is sent with all eleven digits.
        assertTrue(asked("customerAddress=Lake%20Road%203&customerLng=121000000&customerLat=31000000&customerTel=13911112222&price=1690"));
        assertTrue(asked("&fee=452&") && asked("&distance=953&"));

        // Filtering on the prefix "1391" must return exactly the phone that was just submitted.
        screen.addressAdapter.getFilter().filter("1391");
        waitFor(() -> screen.addressAdapter.getCount() == 1);
        assertEquals("13911112222", screen.addressAdapter.getItem(0));

        // a landline: its number takes the row after the area code
        OrderScreensOnScreenTest.tap(screen.findViewById(R.id.dwd_change_phone_type_view));
        View landline = screen.findViewById(R.id.dwd_guest_family_phone_edittext);
        // The landline field must be visible and wider than half the window, so more than 180 px.
        assertTrue("landline " + landline.getWidth(), landline.isShown() && landline.getWidth() > window / 2);
    }

    @Test
    public void addressOpensTheSearchAndTheCameraComesOnceTheTicketTipIsTaken() throws Exception {
        OrderEnterAcitivity_ screen = open();
        TextView camera = screen.findViewById(R.id.dwd_click_to_camera);
        // Taps are made only after the camera label has text.
        waitFor(() -> camera.length() > 0);
        OrderScreensOnScreenTest.tap(screen.findViewById(R.id.dwd_guest_address_layout));
        assertEquals(SearchAddressActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        OrderScreensOnScreenTest.tap(camera);
        // The tip screen is built from the intent the first camera tap started, and
        // getNextStartedActivityForResult pops that intent.
        TicketTipActivity_ tip = Robolectric.buildActivity(TicketTipActivity_.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        OrderScreensOnScreenTest.tap(tip.findViewById(R.id.dwd_got_it));
        assertTrue(tip.isFinishing());
        // A second tap, after the tip is finished, must start picture selection rather than the
        // tip again.
        OrderScreensOnScreenTest.tap(camera);
        assertEquals(SelectPicActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * True when any recorded request contains the part as a substring.
     */
    private boolean asked(String part) {
        return server.requests.stream().anyMatch(r -> r.contains(part));
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Tries up to 2000 rounds of 10 ms, about 20 seconds, and idles the main looper each round
        // so that posted work and callbacks run.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so that a condition still false after the loop fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
