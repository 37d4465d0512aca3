/*
 * Drives the cabinet send screen against a scripted gateway whose answer depends on the API method
 * named in each request and on three fields the tests set before building the screen. Each test
 * points the screen's API URL at HttpEngine's base URL, starts CabinetSendActivity with an order
 * id, then polls the main looper until a view or dialog reaches the state it waits for before
 * asserting. Requests the screen sent are read back in order from gateway.forms, so a test can
 * check which method ran and with which parameters.
 */
package com.milavan.sdk.taking.takedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.widget.OrderAddressItemView;
import com.milavan.sdk.top.HttpEngine;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The cabinet send screen loads an order waiting for inspection; confirming takes the parcel. Its step bars (open,
 * inspect, submit) stay hidden while no order is loaded. Re-opening the cabinet shows the new code, or the way to
 * the sender, in a dialog that fits the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class CabinetSendTakesInspectedOrderTest {

    /** Whether the server knows the order the screen asks for. */
    private volatile boolean known = true;

    /** The status the server gives a re-open request: 2 contact the sender, 3 a new code. */
    private volatile int reopen = 2;

    /** More fields of the order the server gives, each led by a comma. */
    private volatile String more = "";

    /**
     * While known is false every method gets "{}", so no order loads; a getcabinetcode call gets
     * the current reopen status with code C7; any other call gets order T1 from sender S1, with
     * statusCode 20 for the take request and 10 otherwise, followed by whatever more holds. The
     * fields are volatile, so values written on the test thread are visible if the gateway reads
     * them on another thread.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> !known ? "{}"
            : method.endsWith("getcabinetcode") ? "{\"data\":{\"status_code\":" + reopen + ",\"status_desc\":\"sender must agree\",\"cabinet_code\":\"C7\"}}" : "{\"order_info\":{\"orderId\":\"T1\",\"senderId\":\"S1\",\"takePackageDurationDesc\":\"00:12:30\",\"statusCode\":"
            + (method.endsWith("takeorderwithoutpcode") ? 20 : 10) + more + "}}");

    @After
    public void tearDown() {
        // The duration scale is static, so a test that set it to 0 would otherwise carry instant
        // animations into later tests.
        animatorScale(1f);
        // Cleared so a later test does not reuse this test's API URL.
        System.clearProperty(CNApis.API_URL_PROPERTY);
    }

    /**
     * Calls the hidden static ValueAnimator.setDurationScale by reflection; a scale of 0 makes
     * animations jump straight to their end.
     */
    private static void animatorScale(float scale) {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, scale));
    }

    /**
     * Polls up to 2000 times, 10 ms apart, so about 20 seconds, running the main looper's pending
     * work each round so posted callbacks get handled. It returns without failing on timeout,
     * leaving the assertion after it to report what went wrong.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void stepBarsStayHiddenUntilAnOrderLoads() throws Exception {
        // With known false every answer is "{}", so the detail load finds no order.
        known = false;
        // Copies HttpEngine's base URL into the screen's API URL property so the screen's requests
        // reach the gateway.
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CabinetSendActivity.class).putExtra("order_id", "T9");
        CabinetSendActivity screen = Robolectric.buildActivity(CabinetSendActivity.class, open).setup().get();
        // Waits until a request has gone out and the latest dialog is no longer showing, so the
        // screen has handled the empty answer.
        await(() -> !gateway.forms.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        for (int bar : new int[] {R.id.to_open_cabinet_view, R.id.to_inspect_view, R.id.submit_order_ll}) {
            // The resource entry name in the message tells which bar was shown if this fails.
            assertFalse(screen.getResources().getResourceEntryName(bar), screen.findViewById(bar).isShown());
        }
    }

    @Test
    public void namesShowForAnOrderWithoutASender() throws Exception {
        // No order loads, so the address view holds only what the order built below puts in it.
        known = false;
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CabinetSendActivity.class).putExtra("order_id", "T9");
        CabinetSendActivity screen = Robolectric.buildActivity(CabinetSendActivity.class, open).setup().get();
        await(() -> !gateway.forms.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        OrderAddressItemView addresses = screen.findViewById(R.id.cn_wait_collect_activity_dropdown_address_item_view);
        // An order with a receiver but no sender, so the sender side of the view gets null.
        Order order = new Order();
        Custom receiver = new Custom();
        receiver.setName("Ann");
        order.setReceiver(receiver);
        addresses.showUserInfo(true);
        addresses.setValue(order, false, false);
        // The missing sender leaves its name empty while the receiver's name still shows.
        assertEquals("", ((TextView) screen.findViewById(R.id.cn_order_info_sender_name_textview)).getText().toString());
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.cn_order_info_receiver_name_textview)).getText().toString());
    }

    @Test
    public void confirmTakesTheInspectedOrder() throws Exception {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CabinetSendActivity.class).putExtra("order_id", "T1");
        CabinetSendActivity screen = Robolectric.buildActivity(CabinetSendActivity.class, open).setup().get();
        View inspect = screen.findViewById(R.id.to_inspect_view);
        // The inspect step shows once the detail answer with statusCode 10 has been handled.
        await(() -> inspect.getVisibility() == View.VISIBLE);
        // The first request must be the detail query.
        assertTrue(gateway.forms.toString(), gateway.forms.get(0).contains("method=milavan.guoguo.graborder.queryorderdetailinfo"));

        Button confirm = inspect.findViewById(R.id.confirm_button);
        // Waits for layout so the button has a real size and position.
        await(() -> confirm.getHeight() > 0);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        // The button's bottom, its top in the window plus its height, must lie inside the decor
        // view, so in the 360 by 640 dp window it is not pushed out of sight.
        assertTrue("confirm at " + at[1] + " height " + confirm.getHeight(), confirm.getHeight() > 0
                && at[1] + confirm.getHeight() <= screen.getWindow().getDecorView().getHeight());
        confirm.performClick();
        // The take request is answered with statusCode 20, after which the inspect step hides.
        await(() -> inspect.getVisibility() != View.VISIBLE);
        // The take call is the last request sent; its order_id and sender_id come from the loaded
        // order T1 of sender S1.
        String take = gateway.forms.get(gateway.forms.size() - 1);
        assertTrue(take, take.contains("method=milavan.guoguo.graborder.takeorderwithoutpcode") && take.contains("order_id=T1") && take.contains("sender_id=S1"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit_order_ll).getVisibility());
    }

    @Test
    public void anHourLeftIsNotTimeoutSoonUnderAHalfHourWarning() throws Exception {
        long now = new Date().getTime(); // as the screen reads it; the warning lead is in ms, like the window
        // Carryout began a minute ago (60000 ms) and ends an hour from now (3600000 ms); the
        // warning lead is 30 * 60 * 1000 = 1800000 ms. About 3600000 ms remain, more than the
        // lead, so the timeout tip must stay gone.
        more = ",\"takePackageOnTime\":true,\"carryoutStartTime\":" + (now - 60000) + ",\"carryoutEndTime\":" + (now + 3600000)
                + ",\"timeoutWarningInterval\":" + 30 * 60 * 1000;
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CabinetSendActivity.class).putExtra("order_id", "T1");
        animatorScale(0f); // else the time bar's animation runs the clock through the whole countdown
        CabinetSendActivity screen = Robolectric.buildActivity(CabinetSendActivity.class, open).setup().get();
        View inspect = screen.findViewById(R.id.to_inspect_view);
        await(() -> inspect.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.timeout_tip).getVisibility());
    }

    @Test
    public void reopenShowsTheCodeOrTheSender() throws Exception {
        System.setProperty(CNApis.API_URL_PROPERTY, System.getProperty(HttpEngine.BASE_URL_PROPERTY));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CabinetSendActivity.class).putExtra("order_id", "T1");
        CabinetSendActivity screen = Robolectric.buildActivity(CabinetSendActivity.class, open).setup().get();
        View inspect = screen.findViewById(R.id.to_inspect_view);
        await(() -> inspect.getVisibility() == View.VISIBLE);
        // Two rounds: with reopen 2 the dialog must show the sender message and
        // not_contact_button; after reopen is set to 3, it must show code C7 and
        // button_cabinet_opened.
        for (int close : new int[] {R.id.not_contact_button, R.id.button_cabinet_opened}) {
            // The current dialog is kept so the wait below can tell a new dialog from the old one.
            Dialog before = ShadowDialog.getLatestDialog();
            inspect.findViewById(R.id.tv_reopen_cabinet).performClick();
            // Waits for a new dialog that holds the code view, which tells the reopen dialog apart
            // from any other dialog shown meanwhile.
            await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.open_cabinet_code) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView button = dialog.findViewById(close);
            await(() -> button.getHeight() > 0);
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            // The button must be shown, have text and end above the bottom of the display in
            // pixels, so the dialog fits the window.
            assertTrue("at " + at[1], button.isShown() && button.length() > 0 && at[1] + button.getHeight() <= screen.getResources().getDisplayMetrics().heightPixels);
            assertTrue(((TextView) dialog.findViewById(R.id.open_cabinet_code)).getText().toString().contains(reopen == 3 ? "C7" : "sender must agree"));
            button.performClick();
            // The click dismisses the dialog at once, with no looper idle in between.
            assertFalse(dialog.isShowing());
            // Switches the gateway to a new code for the second round.
            reopen = 3;
        }
        // After the code round, the detail view shows the new code C7.
        assertEquals("C7", ((TextView) screen.findViewById(R.id.tv_detail_code)).getText().toString());
    }
}
