/*
 * Robolectric tests for the route map, the abnormal-reason picker, manual entry, the cancel order
 * picker and product photos. A RiderServer rule answers each request path with canned JSON and
 * records the requests, so tests can assert what was sent. Screens load data asynchronously, so
 * tests poll with waitFor, imported from OrderEnterAcitivityTest. Controls are pressed through
 * tap, which first asserts that a rider could see and use the view, or fingerTap, which sends real
 * touch events. In fingerTap, hit-testing must reach the control.
 */
package com.weldaro.rider.activity.order;

import static com.weldaro.rider.activity.order.OrderEnterAcitivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.RouteList;
import com.weldaro.rider.mvp.ui.productphoto.ProductPhotoActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * Order screens on a 360x640dp window: the route map's map and stop address, the controls that a rider taps (route stepping, navigation,
 * the planned route and location on the route map; the abnormal reason's words, confirm, and contact-service
 * words readable on their button beside the title, which ask to call the service, and its back; manual entry's broken serial, whose order list asks for
 * the rider in his city and returns the tapped order; product photos' submit) are on screen with a word, and
 * the tap does its job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderScreensOnScreenTest {

    /**
     * Two stops in millionths of a degree; the first stop's address is what the route map shows on
     * load. The same list serves as both route and orderedRoutes.
     */
    private static final String STOPS = "[{\"lat\":31000000,\"lng\":121000000,\"type\":10,\"address\":\"Lake Road 3\",\"lineColor\":\"#2573ed\"},"
            + "{\"lat\":31010000,\"lng\":121010000,\"type\":20,\"address\":\"Hill Road 5\",\"lineColor\":\"#fe751a\"}]";

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        if (path.endsWith("get-route.json")) {
            return "{\"status\":\"1\",\"data\":{\"open\":1,\"route\":" + STOPS + ",\"orderedRoutes\":" + STOPS + "}}";
        }
        if (path.endsWith("get-special-reasons.json")) {
            return "{\"status\":\"1\",\"data\":{\"list\":[{\"id\":\"R1\",\"name\":\"Shop closed\",\"tips\":\"Sure?\",\"useable\":true},"
                    + "{\"id\":\"R2\",\"name\":\"No goods\",\"tips\":\"Sure?\",\"useable\":true}]}}";
        }
        if (path.endsWith("view-order-list.json")) {
            // One order, O7, of platform 20 with shop name Tea. Both order-list tests wait for
            // that name.
            return "{\"status\":\"1\",\"data\":{\"orderList\":[{\"id\":\"O7\",\"serialId\":\"12\",\"customerAddr\":\"Lake Road 3\",\"shopInfo\":{\"shopName\":\"Tea\",\"platformId\":20}}]}}";
        }
        if (path.endsWith("get-picture-config.json")) {
            // Photo config with a count range of one to four.
            return "{\"status\":\"1\",\"data\":{\"minCount\":1,\"maxCount\":4}}";
        }
        return "{\"status\":\"1\",\"data\":{\"successText\":\"ok\",\"handleType\":0}}";
    });

    @Test
    public void routeMapStepsThroughStopsPlansTheRouteNavigatesAndCentresOnTheRider() throws Exception {
        // The rider at 30.0, 120.0 degrees; the locate tap below must centre the map on this
        // latitude.
        DwdApplication.lat = 30000000;
        DwdApplication.lng = 120000000;
        MapRouteActivity screen = Robolectric.buildActivity(MapRouteActivity.class).setup().get();
        TextView address = screen.findViewById(R.id.dwd_address_view);
        // The address appears only after the route reply is parsed, so the test waits before
        // checking the window.
        waitFor(() -> "Lake Road 3".contentEquals(address.getText()));
        OnWindow.assertShown(screen.findViewById(R.id.mapView), address);
        // Next then last steps to the second stop and back to the first.
        tap(screen.findViewById(R.id.dwd_route_next_view));
        assertEquals("Hill Road 5", address.getText().toString());
        tap(screen.findViewById(R.id.dwd_route_last_view));
        assertEquals("Lake Road 3", address.getText().toString());

        // Each plan-route control hides itself once tapped, so the close layout is tapped before
        // the open one.
        tap(screen.findViewById(R.id.dwd_plan_route_close_layout));
        assertEquals(View.GONE, screen.findViewById(R.id.dwd_plan_route_close_layout).getVisibility());
        tap(screen.findViewById(R.id.dwd_plan_route_open_layout));
        assertEquals(View.GONE, screen.findViewById(R.id.dwd_plan_route_open_layout).getVisibility());

        tap(screen.findViewById(R.id.location_image));
        // 30000000 millionths is 30.0 degrees; the 1e-6 tolerance absorbs floating-point error
        // from the camera.
        assertEquals(30.0, ((TextureMapView) screen.findViewById(R.id.mapView)).getMap().getCameraPosition().target.latitude, 1e-6);
        tap(screen.findViewById(R.id.navi_image));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NaviSelectDialog);
    }

    @Test
    public void routeMapTakesAReplyWithoutRoutes() {
        // No server wait: onRouteListLoaded is fed an empty RouteList directly, and the info
        // layout must become INVISIBLE rather than GONE.
        MapRouteActivity screen = Robolectric.buildActivity(MapRouteActivity.class).setup().get();
        screen.onRouteListLoaded(new RouteList());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.dwd_route_info_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void abnormalReasonConfirmSendsTheChosenReason() throws Exception {
        // O7 is the order id the special-handle request must carry later.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectAbnormalReasonActivity_.class).putExtra("orderId", "O7");
        SelectAbnormalReasonActivity_ screen = Robolectric.buildActivity(SelectAbnormalReasonActivity_.class, start).setup().get();
        // the contact-service words stand on a light background, beside the title, not over it
        TitleBar bar = screen.findViewById(R.id.dwd_title);
        Button service = bar.getGenericButton();
        // Samples pixel (1,1) of the button background's current state; the cast requires that
        // state to be a BitmapDrawable.
        int back = ((BitmapDrawable) service.getBackground().getCurrent()).getBitmap().getPixel(1, 1);
        int ink = service.getCurrentTextColor();
        // Background channel sum minus text channel sum must exceed 200. A white background sums
        // to 765, so a text colour whose channels sum to 500 passes with 265.
        assertTrue(Integer.toHexString(ink) + " on " + Integer.toHexString(back),
                Color.red(back) + Color.green(back) + Color.blue(back) - Color.red(ink) - Color.green(ink) - Color.blue(ink) > 200);
        // The title view must end at or before the button's left edge, and the message prints both
        // values.
        assertTrue(bar.getTitleTextView().getRight() + " over " + service.getLeft(), bar.getTitleTextView().getRight() <= service.getLeft());
        // A real touch at the button's middle, so something else covering the button would take
        // the tap and fail the dialog check.
        fingerTap(service);
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must equal the confirm-call string resource.
        assertEquals(screen.getString(R.string.dwd_call_service_tel_confirm_tip), ((TextView) call.findViewById(android.R.id.message)).getText().toString());
        // Declining closes the dialog so the test continues on the same screen.
        call.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ListView reasons = screen.findViewById(R.id.list_view);
        // Two rows, matching the two reasons in the canned reply.
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 2);
        // Child 1 is the second visible row, reason R2.
        TextView words = reasons.getChildAt(1).findViewById(R.id.title_view);
        assertEquals("No goods", words.getText().toString());
        fingerTap(words);
        tap(screen.findViewById(R.id.confirm_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Request strings are recorded by the server, so the order id and reason must appear
        // together in this order.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("special-handle.json") && r.contains("orderId=O7&reason=R2")));
        waitFor(screen::isFinishing);

        // A fresh screen from the same intent checks the title bar's back control on its own.
        SelectAbnormalReasonActivity_ again = Robolectric.buildActivity(SelectAbnormalReasonActivity_.class, start).setup().get();
        fingerTap(again.findViewById(R.id.dwd_title).findViewById(R.id.title_bar_left_generic_button_layout));
        assertTrue(again.isFinishing());
    }

    @Test
    public void manualEntryReportsABrokenSerialAndProductPhotosAreSubmitted() throws Exception {
        ManualEnterActivity_ manual = Robolectric.buildActivity(ManualEnterActivity_.class).setup().get();
        // The broken-serial control must start its activity for a result, or
        // getNextStartedActivityForResult has nothing.
        tap(manual.findViewById(R.id.dwd_serial_broken));
        Intent broken = shadowOf(manual).getNextStartedActivityForResult().intent;
        assertEquals(SelectOrderCancelActivity_.class.getName(), broken.getComponent().getClassName());
        // Built from the intent manual entry started, so its extras reach the picker.
        SelectOrderCancelActivity_ select = Robolectric.buildActivity(SelectOrderCancelActivity_.class, broken).setup().get();
        ListView orders = select.findViewById(R.id.dwd_order_select_list_view);
        waitFor(() -> orders.getChildCount() > 0 && "Tea".contentEquals(((TextView) orders.getChildAt(0).findViewById(R.id.shop_address)).getText()));
        // The order-list request must carry cityId 21 and riderId 77 with another parameter after
        // them; on failure the message lists every request.
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("view-order-list.json?cityId=21&riderId=77&")));
        // Clicking the first row must set the result extra to that order's id, O7.
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        assertEquals("O7", shadowOf(select).getResultIntent().getStringExtra("orderId"));

        Bundle order = new Bundle();
        order.putString("orderId", "O7");
        // Stores a picture URL under the uid plus order id key; the submit request below is
        // expected to carry it, shown by pictures=http.
        ShareStoreHelper.putString(RuntimeEnvironment.getApplication(), DwdRiderApplication.getInstance().getUid() + "O7", "http://img/1.jpg");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProductPhotoActivity_.class).putExtra("bundle_data", order);
        ProductPhotoActivity_ photos = Robolectric.buildActivity(ProductPhotoActivity_.class, start).setup().get();
        TextView progress = photos.findViewById(R.id.tv_photo_count_progress);
        // Progress text appears once the picture config has loaded, so submit is tapped only after
        // that.
        waitFor(() -> progress.length() > 0);
        tap(photos.findViewById(R.id.btn_submit_pic));
        waitFor(() -> server.requests.stream().anyMatch(r -> r.contains("submit-pictures.json") && r.contains("pictures=http")));
    }

    /** On the cancel selection, a cancellable order of a platform other than 20 or 26 opens the cancel-reason page for that order. */
    @Test
    public void anotherPlatformsOrderOpensItsCancelReasonPage() throws Exception {
        // No extras: the order list is fetched from the server as in the manual-entry test.
        SelectOrderCancelActivity_ select = Robolectric.buildActivity(SelectOrderCancelActivity_.class).setup().get();
        ListView orders = select.findViewById(R.id.dwd_order_select_list_view);
        waitFor(() -> orders.getChildCount() > 0 && "Tea".contentEquals(((TextView) orders.getChildAt(0).findViewById(R.id.shop_address)).getText()));
        ((OrderItem) orders.getItemAtPosition(0)).shopInfo.platformId = 1;
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        Intent page = shadowOf(select).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("WEBVIEW_URL");
        // The page URL must contain the order id in its path, and the id is also sent as an extra.
        assertTrue(url, url.contains("/rider/order/cancel/resp/O7/"));
        assertEquals("O7", page.getStringExtra("orderId"));
    }

    /** Taps a view that a rider can see: shown and enabled, with a size and a word, inside the window. */
    static void tap(View view) {
        // Used in the failure messages; the view needs a resource id for this lookup.
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " is outside the window", view.getGlobalVisibleRect(new Rect()));
        // Casts to TextView, so tap takes only text-bearing views.
        assertTrue(name + " has no word", ((TextView) view).length() > 0);
        assertTrue(name + " is disabled", view.isEnabled());
        view.performClick();
        // Runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of a view: a touch down and up at that point of its window. */
    static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifted 50 ms after the down at the same point, so the view sees a tap, not a long press
        // or a drag.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing a full second runs delayed callbacks, such as a click posted after the press
        // feedback.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
