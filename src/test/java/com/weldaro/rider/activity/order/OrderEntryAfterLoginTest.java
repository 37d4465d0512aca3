/*
 * Logs a rider in through the login screen with a stubbed server, then opens order entry for order
 * O7 and checks that its requests carry the city and rider from the login answer. On a 360dp mdpi
 * window it checks the layout of the title bar, the price and area code hints, the camera label's
 * size, and where submit sits. It then picks the past address for a new phone and submits. The
 * fill-order request is checked for city 33 and the located position, and the phone is found again
 * through the phone field's filter.
 */
package com.weldaro.rider.activity.order;

import static com.weldaro.rider.activity.order.OrderEnterAcitivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.service.LocationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * After a login the rider's city is the one the login answered, and order entry submits in it, at the located position.
 * On a 360x640dp mdpi window order entry shows its title bar on top, the fields across the row with a hint, the camera
 * word big enough for a finger, and submit after the fields, on the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderEntryAfterLoginTest {

    /**
     * The login answer gives riderId 1001 and registCityId "33", and the later checks expect both.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> {
        if (path.endsWith("/rider/base/login.json")) {
            return "{\"riderId\":1001,\"riderName\":\"Rider\",\"token\":\"tok\",\"registCityId\":\"33\",\"jobType\":1,\"riderType\":1}";
        }
        if (path.endsWith("order-info.json")) {
            return "{\"status\":\"1\",\"data\":{\"editable\":1,\"phoneType\":0,\"price\":12,\"fee\":\"3\"}}";
        }
        if (path.endsWith("address-list.json")) {
            return "{\"status\":\"1\",\"data\":{\"addressList\":[{\"id\":\"A1\",\"addr\":\"Lake Road 3\",\"lat\":31000000,\"lng\":121000000}]}}";
        }
        return "{\"status\":\"1\",\"data\":{\"successText\":\"ok\"}}";
    });

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void loginKeepsTheRidersCityAndOrderEntrySubmits() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        CnLoginInfo info = new CnLoginInfo();
        info.setCnAccountId(1001L);
        info.setSid("session");
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(1001L);
        // A login for account 1001 is handed to the manager before the login screen is built.
        CNLoginManager.acceptLogin(app, info, user, null);
        // The flag is stored as false before CNLoginActivity is set up.
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", false);
        Robolectric.buildActivity(CNLoginActivity.class).setup();
        // Order entry is opened only once the application's city is "33".
        waitFor(() -> "33".equals(app.getCityId()));
        // The returned controller is stopped after the submit has been seen.
        ServiceController<LocationService> location = LocatedPositionReachesReportsTest.locate(app);

        // No shop position extras are passed here, unlike in the other order entry test.
        Intent start = new Intent(app, OrderEnterAcitivity_.class)
                .putStringArrayListExtra("SHOP_ORDER_ID_LIST", new ArrayList<>(Arrays.asList("O7")))
                .putExtra("ORDER_TYPED_STATUS", 10);
        OrderEnterAcitivity_ screen = Robolectric.buildActivity(OrderEnterAcitivity_.class, start).setup().get();
        // The order-info request must carry cityId=33 and riderId=1001, both taken from the login
        // answer.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("order-info.json?cityId=33&riderId=1001")));
        int height = screen.getWindow().getDecorView().getHeight();
        Rect bar = onWindow(screen.findViewById(R.id.action_bar));
        EditText price = screen.findViewById(R.id.dwd_guest_price_edittext);
        TextView camera = screen.findViewById(R.id.dwd_click_to_camera);
        Rect submit = onWindow(screen.findViewById(R.id.dwd_order_submit_button));
        // At mdpi, 360 px is the full 360dp width; the bar must start within 30 px of the top and
        // end above the phone field.
        assertTrue("bar " + bar, bar.top < 30 && bar.width() >= 360 && bar.bottom <= onWindow(screen.findViewById(R.id.dwd_guest_phone_edittext)).top);
        assertTrue("price " + onWindow(price), price.getWidth() > 300 && price.getHint().length() > 0);
        assertTrue("area code hint", ((EditText) screen.findViewById(R.id.dwd_area_code_edit)).getHint().length() > 0);
        // At mdpi, 48 px is 48dp, so the camera label must be at least 48 by 48.
        assertTrue("camera " + onWindow(camera), camera.length() > 0 && camera.getWidth() >= 48 && camera.getHeight() >= 48);
        // Submit must start below both the camera label and the price field and end inside the
        // window height.
        assertTrue("submit " + submit, submit.top >= onWindow(camera).bottom && submit.top >= onWindow(price).bottom && submit.bottom <= height);
        WebPageOnScreen.fingerTap(camera);
        // The first camera tap opens the ticket tip, not picture selection.
        assertEquals(TicketTipActivity_.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        AutoCompleteTextView phone = screen.findViewById(R.id.dwd_guest_phone_edittext);
        phone.setText("1380013800");
        // The append makes the eleventh digit, "13800138000", and the test then waits for the
        // address dialog.
        phone.append("0");
        waitFor(() -> screen.addressDialog != null && screen.addressDialog.isShowing());
        ((ListView) screen.addressDialog.getContentView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        OrderScreensOnScreenTest.tap(screen.findViewById(R.id.dwd_order_submit_button));
        // The request is matched on a single entry that carries fill-order.json, city 33 and the
        // expected lat and lng together.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("fill-order.json") && r.contains("cityId=33")
                && r.contains("lat=39904200&lng=116407400")));
        LocatedPositionReachesReportsTest.stop(location);
        // Filtering on "1380" must return only the submitted phone.
        screen.addressAdapter.getFilter().filter("1380");
        waitFor(() -> screen.addressAdapter.getCount() == 1);
        assertEquals("13800138000", screen.addressAdapter.getItem(0));
    }

    /**
     * Returns the view's bounds in window coordinates, from its window location plus its width and
     * height.
     */
    private static Rect onWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }
}
