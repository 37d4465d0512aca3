/*
 * Covers the heat map's first-visit guide and its map buttons on a 360x640dp window. The rule's
 * server answers set-working-area with error 9602, get-working-area with a work area of radius 3
 * ranging 1 to 5 by step 1, and everything else with an empty object. The guide test clicks the
 * guide's tap target four times, each time checking it is shown, has text and fits inside the
 * window, then expects it gone and the guide flag stored. The button test recentres the map, grows
 * the radius, submits and confirms, then follows the started intents to the beyond-distance dialog
 * and the address search.
 */
package com.weldaro.rider.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * On the first visit the heat map shows its guide over the map; a rider taps through its four pages and it is gone for good.
 * Its map has room, its location, set-area and search buttons show on the window; set-area opens the radius and submit row,
 * and a submitted centre too far away opens the beyond-distance dialog with its map and words on the window; search opens
 * the address search with its field across the window, a hint in it while empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HeatMapGuideTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> path.endsWith("set-working-area.json") ? "{\"errorCode\":9602,\"errorMsg\":\"far\",\"msg\":\"5000\"}"
            : !path.endsWith("get-working-area.json") ? "{}"
            : "{\"hasWorkArea\":1,\"radius\":3,\"radiusRange\":{\"defaultRadius\":3,\"min\":1,\"max\":5,\"step\":1}}");

    @Test
    public void firstVisitShowsTheGuide() throws Exception {
        HeatMapActivity screen = Robolectric.buildActivity(HeatMapActivity.class).setup().get();
        View content = screen.findViewById(android.R.id.content);
        // The target is looked up afresh on each page, because each page may bring a new view with
        // the same id; each lookup waits up to 200 looper advances of 100 ms.
        for (int page = 0; page < 4; page++) {
            View next = null;
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                next = content.findViewById(R.id.dwd_click_layout);
            }
            assertTrue("page " + page, next != null && next.isShown() && ((TextView) next).length() > 0);
            int[] at = new int[2];
            next.getLocationInWindow(at);
            // Top plus height must not pass the window height, so a page whose button ends below
            // the screen fails with its position in the message.
            assertTrue("page " + page + " at " + at[1], next.getHeight() > 0 && at[1] + next.getHeight() <= content.getRootView().getHeight());
            next.performClick();
        }
        assertNull(content.findViewById(R.id.dwd_click_layout));
        assertTrue(ShareStoreHelper.getBoolean(screen, "guide_hot_area"));
    }

    @Test
    public void mapButtonsShowAndDoTheirJobs() throws Exception {
        // The rider's position in millionths of a degree; the location button must bring the
        // camera back to latitude 39.9042.
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HeatMapActivity.class).putExtra("IS_MODIFY_WORKING_AREA", true);
        HeatMapActivity screen = Robolectric.buildActivity(HeatMapActivity.class, open).setup().get();
        View location = screen.findViewById(R.id.location_image), setArea = screen.findViewById(R.id.dwd_set_service_area);
        View search = screen.findViewById(R.id.dwd_search_address);
        for (View button : new View[] {location, setArea, search}) {
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // A button passes when it is shown, has height, ends within the decor view and carries
            // content: a drawable for an ImageView, text for anything else.
            assertTrue(at[1] + " " + button, button.isShown() && button.getHeight() > 0 && at[1] + button.getHeight() <= screen.getWindow().getDecorView().getHeight()
                    && (button instanceof ImageView ? ((ImageView) button).getDrawable() != null : ((TextView) button).length() > 0));
        }
        AMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();
        // Moving the camera far away first means the latitude check after the location tap can
        // only pass if the button recentred it.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.23, 121.47), 15));
        location.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9042, map.getCameraPosition().target.latitude, 1e-6);

        setArea.performClick();
        TextView submit = screen.findViewById(R.id.dwd_submit_select_view);
        // Polls up to 200 times, sleeping 10 ms and advancing the looper 100 ms, while the
        // working-area answer comes in and the submit row appears.
        for (int i = 0; i < 200 && !submit.isShown(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(submit.isShown() && submit.length() > 0 && submit.getGlobalVisibleRect(new Rect()));
        screen.findViewById(R.id.dwd_add_readius_layout).performClick();
        // The server's radius 3 with step 1 gives 4.0KM after one tap on the add button.
        assertEquals("4.0KM", ((TextView) screen.findViewById(R.id.dwd_radius_view)).getText().toString());
        OnWindow.assertShown(screen.findViewById(R.id.mapView), screen.findViewById(R.id.dwd_add_radius_view), submit);
        submit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent beyond = null;
        for (int i = 0; i < 200 && beyond == null; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            beyond = shadowOf(screen).getNextStartedActivity();
        }
        // The captured intent is replayed into a real build of the dialog activity so its layout
        // can be checked on the window.
        BeyondDistanceDialog dialog = Robolectric.buildActivity(BeyondDistanceDialog.class, beyond).setup().get();
        OnWindow.assertShown(dialog.findViewById(R.id.map), dialog.findViewById(R.id.tips), dialog.findViewById(R.id.dwd_i_know));
        search.performClick();
        Intent searching = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddressSearchActivity_.class.getName(), searching.getComponent().getClassName());
        // the empty search field spans the window and says what to type
        EditText field = Robolectric.buildActivity(AddressSearchActivity_.class, searching).setup().get().findViewById(R.id.dwd_address_edit_text);
        // Width equal to the root view's width is how the field is shown to span the window;
        // length 0 with a non-empty hint is the empty state.
        assertTrue(field.isShown() && field.length() == 0 && field.getHint().length() > 0 && field.getWidth() == field.getRootView().getWidth());
        // Resets the static position so it does not carry into later tests in the same process.
        DwdApplication.lat = DwdApplication.lng = 0;
    }
}
