/*
 * Drives OrderDetailsActivity_ under Robolectric on a 360x640dp window against two fake back ends.
 * One is the static Mtop request handler, installed per test, which answers each gateway call by
 * API name and, in several tests, records the call. The other is the RiderServer rule, which
 * answers rider-server paths and keeps each request for asked(). The helpers open the screen for a
 * plain or grab-list order and wait by pumping the main looper. They also drag by finger, scroll
 * rows into view and measure views in window coordinates. The handler, DwdApplication.lat/lng and
 * the real-animation switch are static, and the @After method resets the handler and the switch.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.dialog.OrderExceptionDialog;
import com.weldaro.rider.dialog.SuperRiderTipDialog;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Order details load through the gateway, and the arrive-at-shop button goes through the order flow to the gateway;
 * from the grab list, the grab button shows the order count and grabs, and the cancel view asks whether the order can
 * be cancelled. On a 360x640dp window the action button, the cancel view, the map, the shop name, the customer address
 * and the navigation and map buttons are on screen; navigation offers the route to the shop, and a tap on the aMap option's
 * word opens aMap from the rider's position; the map opens the order's map. By finger, the customer address takes a tap, a pull
 * from the top reloads the order, and the rows below the addresses scroll into view: the order number's label, number and copy
 * button stand side by side on the window, the copy button copies it, More toggles the more menu and Back leaves. An order with
 * a complaint opens with the complaint's status in its status bar, and a tap on the bar opens the complaint's page.
 * By finger, More opens its menu, whose complaint and online service entries ask the rider server; the objection, the
 * foods-not-ready report, the pickup code and the call buttons act. An order without coordinates opens with no fix.
 * By finger, the cancel view opens the exception sheet, whose worded entries show and whose cancel-order entry asks the gateway.
 * A grab list of two orders shows its bottom bar's back, previous, grab and next words, and none of the empty time and price rows; by finger, next loads the next order and grab sends the grab.
 * An order with SOP info shows the SOP row with its title (and no unable-to-deliver bar); a finger on the row opens the SOP page.
 * A grabbed order's shop address stands under the shop's name. A group order's parcel footer opens and closes the parcel list by
 * finger, also when the list's request failed; the list's own footer shows the count and a finger on it closes the list; a finger on the goods error tip's words
 * opens its page. An order with print express info shows its row with the company's words, and a finger on its status opens
 * the scanner; its waybill row holds the enabled view-waybill button and its goods picture row its button. An order without
 * them shows none of those rows, and the details header takes no room. The income arrow shows only with an income
 * breakdown; each time row's label and time stand apart, and the collect and advance rows show their prices.
 * The gateway's code 9020 on the details shows the robbed banner under the title bar on the first screen and disables grab;
 * 9304 on a grab asks to confirm in the gateway's words, and its button grabs again. The grab button's words fit in it.
 * Finishing an order the customer has not paid asks to pay for them; confirming asks the rider server to sign that amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OrderDetailsActivityTest {

    /**
     * The parcel number SF123 and the count 1 come back in the parcel list tests. The default
     * body's appId A1 is what the online service page URL is expected to contain.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> path.endsWith("view-express-order-list.json")
            ? "{\"status\":\"1\",\"data\":{\"expressCount\":1,\"list\":[{\"expressNo\":\"SF123\",\"statusStr\":\"Scanned\"}]}}"
            : "{\"status\":\"1\",\"data\":{\"mobile\":\"13800000000\",\"nySDKOpen\":true,\"appId\":\"A1\"}}");

    @After
    public void clearHandler() {
        // The handler is static, so clearing it keeps one test's answers from reaching the next
        // test's screen.
        Mtop.setRequestHandler(null);
        // Undoes the switch to real animations that the pull-to-refresh check turns on.
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * Covers the plain order end to end: load, the on-screen checks, navigation to aMap, pull to
     * refresh, the copy button, More, the arrive-shop call and Back.
     */
    @Test
    public void loadsOrderAndArriveShopReachesGateway() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        // Synchronized because the handler adds to the list while the test thread reads it; api()
        // also holds the list's lock while streaming over it.
        final List<MtopContext> calls = Collections.synchronizedList(new ArrayList<MtopContext>());
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            // Only the detail API gets the order. Its coordinates are in millionths of a degree,
            // for example 39914200 for 39.9142. Every other API gets a body whose only field is
            // successText.
            String data = ctx.mtopRequest.getApiName().endsWith("viewOrderDetail")
                    ? "{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"shopAddr\":\"1 Shop St\",\"customerAddr\":\"9 Home Rd\",\"idStr\":\"N77\",\"btnText\":\"Arrived\",\"btnValue\":5,\"orderType\":2,\"platformId\":2,"
                    + "\"status\":10,\"shopLat\":39914200,\"shopLng\":116407400,\"customerLat\":39924200,\"customerLng\":116417400}"
                    : "{\"successText\":\"ok\"}";
            // The return code is SUCCESS and the body is the data wrapped as {"data": ...},
            // encoded in UTF-8.
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        // The rider's position, also in millionths: 39904200 is expected to come back as the
        // route's start latitude 39.904200.
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity_.class).putExtra("orderId", "77");
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity_.class, intent).setup().get();
        TextView button = screen.findViewById(R.id.dwd_take_goods_view);
        // The same polling as waitFor, but with a text condition. Each round advances the main
        // looper by 100 ms of fake time and then sleeps 50 ms of real time, for at most 20 s.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !"Arrived".contentEquals(button.getText()); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Arrived", button.getText().toString());
        assertEquals("Noodle Shop", ((TextView) screen.findViewById(R.id.dwd_shop_name_view)).getText().toString());
        assertOnScreen(button);
        assertOnScreen(screen.findViewById(R.id.mapView));
        assertOnScreen(screen.findViewById(R.id.dwd_shop_name_view));
        TextView customerAddress = screen.findViewById(R.id.dwd_customer_address_view);
        assertEquals("9 Home Rd", customerAddress.getText().toString());
        assertOnScreen(customerAddress);
        assertOnScreen(screen.findViewById(R.id.dwd_navi_image));
        // An installed package with this name lets the route below be expected to target it.
        PackageInfo aMapApp = new PackageInfo();
        aMapApp.packageName = "com.autonavi.minimap";
        shadowOf(screen.getPackageManager()).installPackage(aMapApp);
        screen.findViewById(R.id.dwd_navi_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be the navigation dialog, or the cast throws.
        NaviSelectDialog navi = (NaviSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(navi.isShowing());
        // Only the ending of the address text is checked, so any words before the shop address are
        // allowed.
        assertTrue(((TextView) navi.findViewById(R.id.dwd_navi_adress_view)).getText().toString().endsWith("1 Shop St"));
        TextView aMap = navi.findViewById(R.id.dwd_amap_navi_view);
        assertTrue(aMap.length() > 0);
        assertOnScreen(aMap);
        OrderScreensOnScreenTest.fingerTap(aMap);
        // The route's slat is the rider latitude divided by a million and printed with six
        // decimals (39904200 becomes 39.904200), and dname is the shop address.
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals("39.904200", route.getData().getQueryParameter("slat"));
        assertEquals("1 Shop St", route.getData().getQueryParameter("dname"));
        // The first recorded call is the detail load, and its data must name order 77.
        assertTrue(calls.get(0).mtopRequest.getData(), calls.get(0).mtopRequest.getData().contains("77"));

        // the address takes a finger; a pull from the top reloads the order; the rows below scroll into view and take a finger
        OrderScreensOnScreenTest.fingerTap(customerAddress);
        // Cleared so that only a detail call made by the pull can satisfy the wait below.
        calls.clear();
        SwipeRefreshLayout pull = screen.findViewById(R.id.order_details_pull_refresh_view);
        // The refresh spinner runs as a real animation from here on. framesDrawn is then needed
        // for it to stop.
        ShadowView.setUseRealViewAnimations(true);
        // A 400 px downward drag starting on the shop name, which sits near the top, acts as a
        // pull from the top.
        drag(screen.findViewById(R.id.dwd_shop_name_view), 400);
        // The layout must report refreshing right after the finger lifts, before any reload answer
        // has been processed.
        assertTrue(pull.isRefreshing());
        framesDrawn(pull.getRootView(), 1000);
        // The reload must both reach the gateway and end the spinner.
        waitFor(() -> api(calls, "viewOrderDetail") != null && !pull.isRefreshing());
        View orderId = screen.findViewById(R.id.dwd_order_id_view);
        View copy = scrolledTo(orderId.findViewById(R.id.dwd_click_view));
        View label = orderId.findViewById(R.id.dwd_layout_tips_view);
        View number = orderId.findViewById(R.id.dwd_layout_view);
        OnWindow.assertShown(label, number);
        // The label, number and copy button must not overlap each other pairwise on the window.
        assertFalse(Rect.intersects(onWindow(label), onWindow(number)) || Rect.intersects(onWindow(number), onWindow(copy))
                || Rect.intersects(onWindow(label), onWindow(copy)));
        OrderScreensOnScreenTest.fingerTap(copy);
        // The copied text is idStr N77, not the order id 77.
        assertEquals("N77", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_more_view)));
        // One tap on More makes the complaint and customer-service menu visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dwd_complaint_and_customer_service).getVisibility());
        View back = scrolledTo(screen.findViewById(R.id.dwd_back_button));

        // Cleared so that the first call after the tap is the one the button makes.
        calls.clear();
        OrderScreensOnScreenTest.fingerTap(button);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && calls.isEmpty(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // The arrive-shop API is expected under this full gateway name, not just by suffix.
        assertEquals("mtop.dwd.order.operation.gateway.jipei.arriveShop", calls.get(0).mtopRequest.getApiName());
        assertTrue(calls.get(0).mtopRequest.getData(), calls.get(0).mtopRequest.getData().contains("77"));
        OrderScreensOnScreenTest.fingerTap(back);
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens order 77 from a grab group of two, grabs after the confirmation dialog and taps the
     * cancel view.
     */
    @Test
    public void grabAndCancelTapsReachTheGateway() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        final List<MtopContext> calls = Collections.synchronizedList(new ArrayList<MtopContext>());
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            String data = ctx.mtopRequest.getApiName().endsWith("viewOrderDetail")
                    ? "{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"orderType\":8,\"platformId\":2,\"status\":5}"
                    : "{}";
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        OrderDetailsActivity screen = openGrabbedOrder();
        TextView grab = screen.findViewById(R.id.dwd_rob_order_view);
        // The button text is the group format filled with the count 2, which is the size of
        // ROB_ORDER_IDS.
        String twoOrders = screen.getString(R.string.dwd_grab_group_order_btn_text, 2);
        waitFor(() -> twoOrders.contentEquals(grab.getText()));
        assertTrue(twoOrders, twoOrders.endsWith(" 2"));

        calls.clear();
        grab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> api(calls, "robOrder") != null);
        // The grab carries both ids of the group joined by a comma, in list order.
        assertTrue(api(calls, "robOrder").mtopRequest.getData().contains("77,78"));

        assertOnScreen(screen.findViewById(R.id.dwd_send_error_view));
        screen.findViewById(R.id.dwd_send_error_view).performClick();
        waitFor(() -> api(calls, "cancelable") != null);
        // The cancel view sends a cancelable query for order 77.
        assertTrue(api(calls, "cancelable").mtopRequest.getData().contains("77"));
    }

    /**
     * Every gateway call gets order 77, so only the id in the request data tells the next order's
     * load apart.
     */
    @Test
    public void grabBarAtTheBottomBrowsesAndGrabsByFinger() throws Exception {
        final List<MtopContext> calls = Collections.synchronizedList(new ArrayList<MtopContext>());
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata("{\"data\":{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"shopAddr\":\"1 Shop St\",\"orderType\":8,\"platformId\":2,\"status\":5}}".getBytes(StandardCharsets.UTF_8));
            return response;
        });
        OrderDetailsActivity screen = openGrabbedOrder();
        TextView grab = screen.findViewById(R.id.dwd_rob_order_view);
        waitFor(() -> screen.getString(R.string.dwd_grab_group_order_btn_text, 2).contentEquals(grab.getText()));
        View bar = screen.findViewById(R.id.dwd_rob_order_details_operate_layout);
        OnWindow.assertShown(bar, screen.findViewById(R.id.dwd_order_details_back_view), screen.findViewById(R.id.dwd_last_order_view), grab,
                screen.findViewById(R.id.dwd_next_order_view));
        // The bar's bottom edge must equal the root view's height, so it sits at the very bottom
        // of the window.
        assertEquals(bar.getRootView().getHeight(), onWindow(bar).bottom);
        View shopName = screen.findViewById(R.id.dwd_shop_name_view);
        View shopAddress = screen.findViewById(R.id.dwd_shop_address_view);
        OnWindow.assertShown(shopName, shopAddress);
        // The shop address must start at or below the bottom of the shop name.
        assertTrue(onWindow(shopAddress).top >= onWindow(shopName).bottom);
        // The order carries no times, prices or order numbers, so none of these rows may be shown.
        for (int id : new int[] {R.id.dwd_order_delivered_time, R.id.dwd_receive_order_time_view, R.id.dwd_advance_view,
                R.id.dwd_arrive_shop_time_view, R.id.dwd_collection_view, R.id.dwd_leave_shop_time_view, R.id.dwd_order_finish_time_view,
                R.id.dwd_order_id_view, R.id.dwd_order_barcode_id_view}) {
            assertFalse(screen.findViewById(id).isShown());
        }
        calls.clear();
        OrderScreensOnScreenTest.fingerTap(screen.findViewById(R.id.dwd_next_order_view));
        // Next must request the detail of 78, the second id of the group.
        waitFor(() -> api(calls, "viewOrderDetail") != null && api(calls, "viewOrderDetail").mtopRequest.getData().contains("78"));
        OrderScreensOnScreenTest.fingerTap(grab);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> api(calls, "robOrder") != null);
    }

    /**
     * Every gateway call, the detail load included, fails with code 9020.
     */
    @Test
    public void gatewayCode9020ShowsTheRobbedBannerAndDisablesGrab() throws Exception {
        final List<MtopContext> calls = Collections.synchronizedList(new ArrayList<MtopContext>());
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            return new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "9020", "taken");
        });
        OrderDetailsActivity screen = openGrabbedOrder();
        View banner = screen.findViewById(R.id.dwd_order_robbed_layout);
        waitFor(banner::isShown);
        OnWindow.assertShown(banner);
        // The banner must begin below the zoom button and end within the 640 dp window height,
        // taken here as px.
        assertTrue(onWindow(banner).top >= onWindow(screen.findViewById(R.id.dwd_zoom)).bottom && onWindow(banner).bottom <= 640);
        TextView grab = screen.findViewById(R.id.dwd_rob_order_view);
        assertEquals(screen.getString(R.string.dwd_order_robed_by_others), grab.getText().toString());
        assertFalse(grab.isEnabled());
        calls.clear();
        // A tap on the disabled button, plus a second of idling, must not produce a grab call.
        OrderScreensOnScreenTest.fingerTap(grab);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(null, api(calls, "robOrder"));
    }

    /**
     * Native graphics gives real text measurement, so the button's line count and layout height
     * below are real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gatewayCode9304AsksToConfirmAndItsButtonGrabsAgain() throws Exception {
        final List<MtopContext> calls = Collections.synchronizedList(new ArrayList<MtopContext>());
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            // Only a grab sent with forceRob "0" gets code 9304 and the message. The grab sent
            // again with forceRob "1" succeeds.
            boolean firstGrab = ctx.mtopRequest.getApiName().endsWith("robOrder") && ctx.mtopRequest.getData().contains("\"forceRob\":\"0\"");
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), firstGrab ? "9304" : "SUCCESS", firstGrab ? "May be late; grab?" : "ok");
            response.setBytedata(("{\"data\":{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"orderType\":8,\"platformId\":2,\"status\":5,\"successText\":\"Grabbed\"}}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        OrderDetailsActivity screen = openGrabbedOrder();
        TextView grab = screen.findViewById(R.id.dwd_rob_order_view);
        waitFor(() -> screen.getString(R.string.dwd_grab_group_order_btn_text, 2).contentEquals(grab.getText()));
        // The text's laid-out height must fit inside the button minus its compound top and bottom
        // padding. The message reports the line count.
        assertTrue(grab.getLineCount() + " lines cut", grab.getLayout().getHeight() <= grab.getHeight() - grab.getCompoundPaddingTop() - grab.getCompoundPaddingBottom());
        grab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The 9304 confirmation is a framework AlertDialog, unlike the support dialog the first
        // grab confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView words = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("May be late; grab?", words.getText().toString());
        OnWindow.assertShown(words);
        android.widget.Button again = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.dwd_confirm_grab_order), again.getText().toString());
        // Cleared so the only robOrder call found afterwards is the forced one.
        calls.clear();
        again.performClick();
        waitFor(screen::isFinishing);
        assertTrue(api(calls, "robOrder").mtopRequest.getData().contains("\"forceRob\":\"1\""));
        // The toast shows the successText of the forced grab's answer.
        assertEquals("Grabbed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An order of type 3 opened from the grab list, with coordinates for shop and customer.
     */
    @Test
    public void typeThreeOrderMapOpensFromGrabList() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        Mtop.setRequestHandler(ctx -> {
            String data = ctx.mtopRequest.getApiName().endsWith("viewOrderDetail")
                    ? "{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"orderType\":3,\"platformId\":2,\"status\":5,"
                    + "\"shopLat\":39914200,\"shopLng\":116407400,\"customerLat\":39924200,\"customerLng\":116417400}"
                    : "{}";
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        DwdApplication.lat = 39904200;
        DwdApplication.lng = 116407400;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity_.class).putExtra("orderId", "77")
                .putExtra("IS_FROM_GRAB_ORDER", true).putExtra("GROUP_ID", "g1").putExtra("RIDER_STATUS", 1);
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity_.class, intent).setup().get();
        TextView shopName = screen.findViewById(R.id.dwd_shop_name_view);
        waitFor(() -> "Noodle Shop".contentEquals(shopName.getText()));

        assertOnScreen(screen.findViewById(R.id.dwd_zoom));
        screen.findViewById(R.id.dwd_zoom).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        // The test expects the customerLat extra as the string "0".
        assertEquals("0", map.getStringExtra("customerLat"));
        // The map screen is started with that exact intent, and it must still be open after
        // idling.
        OrderMapActivity mapScreen = Robolectric.buildActivity(OrderMapActivity.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mapScreen.isFinishing());
    }

    @Test
    public void complaintOrderOpensAndItsStatusBarOpensTheComplaint() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        // The complaint fields are added to the base order.
        OrderDetailsActivity screen = openOrder("\"complaintId\":\"c9\",\"complaintStatusText\":\"Complaint in hand\",\"orderType\":2");
        TextView complaint = screen.findViewById(R.id.complaint_status_bar_content_view);
        waitFor(() -> "Complaint in hand".contentEquals(complaint.getText()));

        OrderScreensOnScreenTest.fingerTap(scrolledTo(complaint));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), page.getComponent().getClassName());
        // The complaint page URL must end with the complaint id c9 and type 1.
        assertTrue(page.getStringExtra("WEBVIEW_URL"), page.getStringExtra("WEBVIEW_URL").endsWith("?id=c9&type=1"));
        assertEquals(10062, page.getIntExtra("WEBVIEW_TYPE", 0));
    }

    /**
     * Opens More by finger, then checks that the complaint entry and the online service entry each
     * ask the rider server.
     */
    @Test
    public void moreMenuEntriesShowAndAct() throws Exception {
        Field h5 = ApiClient.class.getDeclaredField("h5IP"); // the complaint asks the H5 API, here the rider server
        // h5IP is a private static field, so it is opened by reflection and set with a null
        // target.
        h5.setAccessible(true);
        h5.set(null, BaseUrl.NEW_IP);
        ApiClient.clearUserAgentAdapter();
        OrderDetailsActivity screen = openOrder("\"orderType\":3,\"btnValue\":5");
        View menu = screen.findViewById(R.id.dwd_complaint_and_customer_service);
        // The menu stays hidden until More is tapped.
        assertEquals(View.GONE, menu.getVisibility());
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_more_view)));
        OnWindow.assertShown(scrolledTo(screen.findViewById(R.id.dwd_modify_visit_time)), scrolledTo(screen.findViewById(R.id.dwd_complaint_view)));
        OrderScreensOnScreenTest.fingerTap(screen.findViewById(R.id.dwd_complaint_view));
        // Tapping the complaint entry closes the menu again.
        assertEquals(View.GONE, menu.getVisibility());
        waitFor(() -> asked("/hasComplain?cityId=21&riderId=77&orderId=77"));
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_more_view)));
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_online_customer_service)));
        // Both the SDK-open request and a started activity are needed before the started page can
        // be read.
        waitFor(() -> asked("get-sdk-open.json") && shadowOf(screen).peekNextStartedActivity() != null);
        // A1 is the appId from the rule's default body, so the page URL is built from the server's
        // answer.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("WEBVIEW_URL").contains("&appId=A1&"));
    }

    @Test
    public void orderControlsAndCallButtonsActByFinger() throws Exception {
        // Phone numbers, a cancel punishment, ready foods, the take-food code flag and serial info
        // give each button below something to act on.
        OrderDetailsActivity screen = openOrder("\"orderType\":2,\"shopTel\":\"1\",\"customerTel\":\"2\",\"cancelPunishment\":\"Fined\","
                + "\"foodsReady\":true,\"showTakeFoodCode\":1,\"serialInfo\":{\"serialId\":\"S1\",\"platformText\":\"Ele\"}");
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_objection_view)));
        // The objection opens a page titled with the rules title string.
        assertEquals(screen.getString(R.string.dwd_rules_title), shadowOf(screen).getNextStartedActivity().getStringExtra("WEBVIEW_TITLENAME_URL"));
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_report_foods_not_ready)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Because showTakeFoodCode is 1, the food-code button shows a SuperRiderTipDialog.
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_get_food_view)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuperRiderTipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_contact_shop_view)));
        // Contacting the shop asks for a virtual number of type 1 for order 77, and a dialog
        // shows.
        waitFor(() -> asked("get-virtual-mobile.json", "orderId=77", "type=1") && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        OrderScreensOnScreenTest.fingerTap(scrolledTo(screen.findViewById(R.id.dwd_send_msg_view)));
        // The message button asks for the same number with type 0.
        waitFor(() -> asked("get-virtual-mobile.json", "orderId=77", "type=0"));
    }

    @Test
    public void exceptionSheetEntriesShowAndActByFinger() throws Exception {
        // The order is loaded through openOrder's handler first. The handler set next answers only
        // the later calls, and records their API names.
        OrderDetailsActivity screen = openOrder("\"orderType\":2");
        List<String> apis = Collections.synchronizedList(new ArrayList<>());
        Mtop.setRequestHandler(ctx -> {
            apis.add(ctx.mtopRequest.getApiName());
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            // Every later call is told the order is cancelable.
            response.setBytedata("{\"data\":{\"isOrderCancelable\":true}}".getBytes(StandardCharsets.UTF_8));
            return response;
        });
        OrderScreensOnScreenTest.fingerTap(screen.findViewById(R.id.dwd_send_error_view));
        OrderExceptionDialog sheet = (OrderExceptionDialog) ShadowDialog.getLatestDialog();
        View cancelOrder = sheet.findViewById(R.id.dwd_cancel_order_view);
        OnWindow.assertShown(sheet.findViewById(R.id.dwd_transfer_order), cancelOrder, sheet.findViewById(R.id.dwd_cancel_view));
        assertEquals(View.GONE, sheet.findViewById(R.id.dwd_customer_refuse_view).getVisibility()); // not yet picked up
        OrderScreensOnScreenTest.fingerTap(cancelOrder);
        // Tapping cancel order closes the sheet before the cancelable query is seen.
        assertFalse(sheet.isShowing());
        waitFor(() -> apis.stream().anyMatch(a -> a.endsWith("cancelable")));
    }

    @Test
    public void sopRowShowsItsTitleAndOpensTheSopPageByFinger() throws Exception {
        // The SOP object gives the title, the page URL and a rule id.
        OrderDetailsActivity screen = openOrder("\"orderType\":2,\"sop\":{\"title\":\"Wear a mask\",\"forwardUrl\":\"http://sop/1\",\"remindRuleId\":\"r1\"}");
        TextView title = screen.findViewById(R.id.dwd_sop_view);
        View row = scrolledTo(screen.findViewById(R.id.dwd_sop_layout));
        // The title must lie directly inside the SOP row, which is the view the finger taps.
        assertEquals(row, title.getParent());
        assertEquals("Wear a mask", title.getText().toString());
        OnWindow.assertShown(title);
        // The unable-to-deliver bar must not show alongside the SOP row.
        assertFalse(screen.findViewById(R.id.unable_deliver_status_bar_layout).isShown());
        OrderScreensOnScreenTest.fingerTap(row);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://sop/1", page.getStringExtra("WEBVIEW_URL"));
    }

    /**
     * An order of type 4 with one parcel has a sticky footer.
     */
    @Test
    public void parcelFooterOpensAndClosesTheParcelListByFinger() throws Exception {
        OrderDetailsActivity screen = openOrder("\"orderType\":4,\"expressCount\":1");
        View footer = screen.findViewById(R.id.dwd_sticky_footer_layout);
        View container = screen.findViewById(R.id.dwd_express_list_fragment);
        OrderScreensOnScreenTest.fingerTap(footer);
        ListView list = container.findViewById(R.id.dwd_list_view);
        // The rows come from the rule's parcel list answer, so waiting for a first child means the
        // list request was answered.
        waitFor(() -> list.getChildCount() > 0);
        TextView parcel = list.getChildAt(0).findViewById(R.id.dwd_express_order_number_view);
        assertEquals("SF123", parcel.getText().toString());
        OnWindow.assertShown(parcel);
        OrderScreensOnScreenTest.fingerTap(footer);
        // The second tap hides the container and removes its fragment.
        waitFor(() -> container.getVisibility() == View.GONE);
        assertEquals(null, screen.getSupportFragmentManager().findFragmentById(R.id.dwd_express_list_fragment));
        // A third tap shows the container again right away.
        OrderScreensOnScreenTest.fingerTap(footer); // opens again
        assertTrue(container.isShown());
    }

    /**
     * With the base URL at localhost port 1 and ApiClient's adapter cleared, the parcel list's
     * request is the failing one the test is about.
     */
    @Test
    public void parcelListWhoseRequestFailedClosesByFinger() throws Exception {
        ((DwdApplication) RuntimeEnvironment.getApplication()).setUrl("http://localhost:1/");
        ApiClient.clearAdapter();
        OrderDetailsActivity screen = openOrder("\"orderType\":4,\"expressCount\":1");
        View footer = screen.findViewById(R.id.dwd_sticky_footer_layout);
        View container = screen.findViewById(R.id.dwd_express_list_fragment);
        OrderScreensOnScreenTest.fingerTap(footer);
        // The container shows on the first tap even though its request fails.
        assertTrue(container.isShown());
        OrderScreensOnScreenTest.fingerTap(footer);
        waitFor(() -> container.getVisibility() == View.GONE);
        assertEquals(null, screen.getSupportFragmentManager().findFragmentById(R.id.dwd_express_list_fragment));
    }

    /**
     * The list panel has its own sticky footer, found inside the container under the same id as
     * the screen's footer.
     */
    @Test
    public void parcelListsOwnFooterShowsTheCountAndClosesTheListByFinger() throws Exception {
        OrderDetailsActivity screen = openOrder("\"orderType\":4,\"expressCount\":1");
        View container = screen.findViewById(R.id.dwd_express_list_fragment);
        OrderScreensOnScreenTest.fingerTap(screen.findViewById(R.id.dwd_sticky_footer_layout));
        ListView list = container.findViewById(R.id.dwd_list_view);
        waitFor(() -> list.getChildCount() > 0);
        View panelFooter = container.findViewById(R.id.dwd_sticky_footer_layout);
        TextView count = panelFooter.findViewById(R.id.dwd_express_count);
        // The count comes from the rule's expressCount of 1.
        assertEquals("1", count.getText().toString());
        OnWindow.assertShown(panelFooter, count, panelFooter.findViewById(R.id.dwd_sticky_icon));
        OrderScreensOnScreenTest.fingerTap(panelFooter);
        waitFor(() -> container.getVisibility() == View.GONE);
        assertEquals(null, screen.getSupportFragmentManager().findFragmentById(R.id.dwd_express_list_fragment));
    }

    @Test
    public void goodsErrorTipOpensItsPageByFingerOnItsWords() throws Exception {
        // The Weex switch and a config for the operation detail page are set up before the screen
        // opens. The wait makes sure the manager has found that page's config.
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        ConfigManager.setWeexEnable(app, true);
        ConfigManager.setWeexConfig(app, "[{\"page\":\"riderVoice/OperationDetailView.js\",\"jsFileUrl\":\"https://cdn.example/o.js\",\"jsSwitch\":1,\"htmlUrl\":\"\"}]", null);
        FlashWeexManager.getInstance().init(app);
        waitFor(() -> FlashWeexManager.getInstance().findConfigByPage("riderVoice/OperationDetailView.js"));
        // goodsReport action 2 with work order w5 gives the tip its words and the page it opens.
        OrderDetailsActivity screen = openOrder("\"orderType\":2,\"goodsReport\":{\"visible\":1,\"title\":\"Goods reported wrong\",\"action\":2,\"workOrderId\":\"w5\"}");
        TextView words = (TextView) scrolledTo(screen.findViewById(R.id.dwd_goods_exception_tip_view));
        assertEquals("Goods reported wrong", words.getText().toString());
        OrderScreensOnScreenTest.fingerTap(words);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("riderVoice/OperationDetailView.js", page.getStringExtra("pageName"));
        // The bundle URL carries the work order id and then the order id.
        assertTrue(page.getStringExtra("bundle_url"), page.getStringExtra("bundle_url").contains("workorderId=w5&orderId=77"));
    }

    @Test
    public void printExpressWaybillAndGoodsPictureRowsShowWithTheirWordsOnlyWhenTheOrderHasThem() throws Exception {
        // Camera permission is granted up front because tapping the status opens the scanner.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OrderDetailsActivity screen = openOrder("\"orderType\":2,\"goodsInfo\":\"Apples\",\"hasGoodsPic\":1,"
                + "\"printExpressInfo\":{\"visible\":1,\"printExpress\":[{\"companyId\":\"STO\",\"companyName\":\"Shentong\"}]},"
                + "\"printPaper\":{\"stoPrintEnable\":1,\"viewPaperEnable\":1,\"obtainPaperEnable\":0}");
        View row = screen.findViewById(R.id.dwd_print_express_layout);
        TextView words = screen.findViewById(R.id.dwd_print_express_text);
        TextView status = (TextView) scrolledTo(screen.findViewById(R.id.dwd_print_express_status));
        // The words and the status must both be direct children of the print express row.
        assertTrue(row == words.getParent() && row == status.getParent());
        assertEquals(screen.getString(R.string.dwd_print_express_tip, "Shentong"), words.getText().toString());
        OnWindow.assertShown(words);
        OrderScreensOnScreenTest.fingerTap(status);
        // The scanner is started after the tap, so the test polls until an activity has been
        // started.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(HemaCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(4, scanner.getIntExtra(HemaCaptureActivity.TYPE_NUMBER, 0));
        assertEquals("77", scanner.getStringExtra("orderId"));
        // The view-waybill button sits in the waybill row. obtainPaperEnable 0 keeps the
        // obtain-paper button hidden.
        assertEquals(screen.findViewById(R.id.dwd_view_express_info), scrolledTo(screen.findViewById(R.id.dwd_view_paper)).getParent());
        assertFalse(screen.findViewById(R.id.dwd_obtain_paper).isShown());
        assertEquals(screen.findViewById(R.id.dwd_goods_picture_layout), scrolledTo(screen.findViewById(R.id.dwd_view_goods_picture)).getParent());

        // A second screen for an order with none of those fields.
        OrderDetailsActivity plain = openOrder("\"orderType\":2");
        for (int id : new int[] {R.id.dwd_print_express_layout, R.id.dwd_view_express_info, R.id.dwd_goods_picture_layout,
                R.id.dwd_show_goods_picture_layout, R.id.dwd_order_robbed_layout}) {
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        }
        // Without those rows the details header is laid out with zero height.
        assertEquals(0, plain.findViewById(R.id.dwd_order_details_header_view).getHeight());
    }

    @Test
    public void incomeArrowShowsOnlyWithABreakdownAndOpensAndClosesItByFinger() throws Exception {
        // An income breakdown with one line, so the arrow has something to open.
        OrderDetailsActivity screen = openOrder("\"orderType\":2,\"incomeInfoV2\":{\"totalIncome2\":\"8.5\","
                + "\"totalIncomeList\":[{\"type\":1,\"name\":\"Delivery fee\",\"incomeMsg\":\"8.5\"}]}");
        View arrow = scrolledTo(screen.findViewById(R.id.dwd_income_arrow_view));
        View breakdown = screen.findViewById(R.id.dwd_income_details_layout);
        assertFalse(breakdown.isShown());
        OrderScreensOnScreenTest.fingerTap(arrow);
        // The first tap shows the breakdown and selects the arrow. The second tap hides the
        // breakdown again.
        assertTrue(breakdown.isShown() && arrow.isSelected());
        OrderScreensOnScreenTest.fingerTap(arrow);
        assertFalse(breakdown.isShown());

        // Times and prices without any income breakdown, so the arrow must stay hidden.
        OrderDetailsActivity plain = openOrder("\"orderType\":2,\"dispatchTm\":\"10:41\",\"arriveTm\":\"19:05\",\"leaveTm\":\"19:20\","
                + "\"deliveredTm\":\"11:27\",\"finishTm\":\"11:29\",\"chargeUserPrice\":\"12.00\",\"payPrice\":\"30.00\"");
        assertFalse(plain.findViewById(R.id.dwd_income_arrow_view).isShown());
        for (int id : new int[] {R.id.dwd_receive_order_time_view, R.id.dwd_arrive_shop_time_view, R.id.dwd_leave_shop_time_view,
                R.id.dwd_order_delivered_time, R.id.dwd_order_finish_time_view}) {
            View row = scrolledTo(plain.findViewById(id));
            TextView label = row.findViewById(R.id.dwd_layout_tips_view);
            TextView time = row.findViewById(R.id.dwd_layout_view);
            OnWindow.assertShown(label, time);
            // Each label must end before its time begins. The message shows both texts.
            assertTrue(label.getText() + " " + time.getText(), onWindow(label).right < onWindow(time).left);
        }
        TextView collect = scrolledTo(plain.findViewById(R.id.dwd_collection_view)).findViewById(R.id.dwd_layout_view);
        TextView advance = scrolledTo(plain.findViewById(R.id.dwd_advance_view)).findViewById(R.id.dwd_layout_view);
        // The collect row shows chargeUserPrice 12.00 and the advance row shows payPrice 30.00.
        assertEquals("12.00 30.00", collect.getText() + " " + advance.getText());
        OnWindow.assertShown(collect, advance);
    }

    @Test
    public void payingForTheCustomerSignsTheUnpaidAmount() throws Exception {
        // Platform 1, status 15 and button value 25 with an unpaid amount of 12.5 make the
        // Delivered button ask to pay first.
        OrderDetailsActivity screen = openOrder("\"platformId\":1,\"status\":15,\"orderType\":2,\"btnValue\":25,\"btnText\":\"Delivered\",\"notPaidAmount\":12.5");
        screen.findViewById(R.id.dwd_take_goods_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> asked("payParamStr.json", "orderId=77"));
        // The sign request must carry the order, the unpaid amount 12.5 and type 2. The message
        // lists every request seen.
        assertTrue(server.requests.toString(), asked("payParamStr.json", "orderId=77", "amount=12.5", "type=2"));
    }

    @Test
    public void orderWithoutCoordinatesOpensWithNoFix() throws Exception {
        // Zero latitude and longitude give the rider no fix.
        DwdApplication.lat = 0;
        DwdApplication.lng = 0;
        OrderDetailsActivity screen = openOrder("\"orderType\":2,\"customerAddr\":\"9 Home Rd\"");
        // Three seconds of idling let any delayed work run before the screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(screen.isFinishing());
        OnWindow.assertShown(screen.findViewById(R.id.dwd_shop_name_view), screen.findViewById(R.id.dwd_customer_address_view));
    }

    /** Opens order 77 as the grab list does: group g1 holding orders 77 and 78. */
    private static OrderDetailsActivity openGrabbedOrder() {
        // ROB_ORDER_IDS holds the group's two orders, and its size is the count on the grab
        // button. No handler is set here, so callers install one first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity_.class).putExtra("orderId", "77")
                .putExtra("IS_FROM_GRAB_ORDER", true).putExtra("GROUP_ID", "g1").putExtra("RIDER_STATUS", 1)
                .putStringArrayListExtra("ROB_ORDER_IDS", new ArrayList<>(Arrays.asList("77", "78")));
        return Robolectric.buildActivity(OrderDetailsActivity_.class, intent).setup().get();
    }

    /** Opens order 77 of Noodle Shop (platform 2, status 10) with the given fields, as the gateway sends it. */
    private static OrderDetailsActivity openOrder(String fields) throws Exception {
        // Replaces any earlier handler. The detail body is the base order followed by the caller's
        // fields, so the fields must be one or more JSON members; an empty string would leave a
        // trailing comma.
        Mtop.setRequestHandler(ctx -> {
            String data = ctx.mtopRequest.getApiName().endsWith("viewOrderDetail")
                    ? "{\"id\":\"77\",\"shopName\":\"Noodle Shop\",\"platformId\":2,\"status\":10," + fields + "}" : "{}";
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            response.setBytedata(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
            return response;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity_.class).putExtra("orderId", "77");
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity_.class, intent).setup().get();
        TextView shopName = screen.findViewById(R.id.dwd_shop_name_view);
        // The shop name text shows that the detail answer has been applied.
        waitFor(() -> "Noodle Shop".contentEquals(shopName.getText()));
        return screen;
    }

    private boolean asked(String... parts) {
        // True when one single request contains every part. With no parts at all, any request
        // matches.
        return server.requests.stream().anyMatch(r -> Arrays.stream(parts).allMatch(r::contains));
    }

    private static Rect onWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates from the view's location and size: a view at (10, 20) sized 100x40
        // gives (10, 20, 110, 60).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void assertOnScreen(View view) {
        Rect shown = new Rect();
        // The view must be shown, have nonzero size, show some visible part, and that part must
        // end at or above the root view's bottom.
        assertTrue(view + " on screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(shown) && shown.bottom <= view.getRootView().getHeight());
    }

    /** Drags the details by finger, a third of the scroll view at a time, until the view is wholly on it. */
    private static View scrolledTo(View view) {
        View scroll = view.getRootView().findViewById(R.id.dwd_scroll_view);
        int[] at = new int[2];
        int[] scrollAt = new int[2];
        for (int i = 0; i < 60; i++) {
            view.getLocationInWindow(at);
            scroll.getLocationInWindow(scrollAt);
            // Step 1 (drag down) when the view's top is above the scroll view's top. Step -1 (drag
            // up) when its bottom is below the scroll view's bottom. Otherwise 0.
            int step = at[1] < scrollAt[1] ? 1 : at[1] + view.getHeight() > scrollAt[1] + scroll.getHeight() ? -1 : 0;
            if (step == 0) {
                break;
            }
            // Each drag covers a third of the scroll view: a 540 px view is dragged 180 px. A view
            // taller than the scroll view can meet neither bound, so the loop stops after 60 drags
            // and the assertion decides.
            drag(scroll, step * scroll.getHeight() / 3);
        }
        OnWindow.assertShown(view);
        return view;
    }

    /** A finger put on the middle of the view, moved down by dy px (up when negative), held still and lifted. */
    private static void drag(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, each a tenth of dy further from the start point.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The finger then stays at the end point until 500 ms before it lifts.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of idling runs the work the gesture posted.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Draws the window frame by frame, as a device's display does (Robolectric draws none, so a view's animation would never end). */
    private static void framesDrawn(View window, long ms) throws Exception {
        // mAttachInfo is a hidden field, so reflection reads the window's attach info and its
        // mDrawingTime.
        Field attached = View.class.getDeclaredField("mAttachInfo");
        attached.setAccessible(true);
        Object info = attached.get(window);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // An off-screen ARGB bitmap of the window's size takes each frame's drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            // Stamps each frame with the current uptime before drawing, so animations see time
            // move.
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            window.draw(canvas);
            // idleFor moves SystemClock forward by 16 ms, so the loop ends after ms of fake time:
            // 1000 ms gives about 62 frames.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    private static MtopContext api(List<MtopContext> calls, String suffix) {
        // Streaming over a synchronized list needs its lock held by hand. The result is the first
        // call whose API name ends with the suffix, or null.
        synchronized (calls) {
            return calls.stream().filter(c -> c.mtopRequest.getApiName().endsWith(suffix)).findFirst().orElse(null);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 s of real time. Each round advances the main looper by 100 ms and then
        // sleeps 50 ms.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more, so one that turns true in the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
