/*
 * Drives the deposit, trade list, add-card and card-verify screens against a RiderServer whose
 * answer is chosen by path substring, and checks both what is on screen and which queries were
 * sent. Each test builds its activity, acts through taps or plain clicks, then polls with waitFor
 * until a condition that depends on the server holds. A hop to another screen is followed by
 * reading the started intent from the shadow and building the next activity from it. Results are
 * fed back with receiveResult between pause and resume.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.rider.OnWindow;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Wallet screens on the rider server's answers, on a 360x640dp window: the deposit shows its amount, the
 * trade list shows a page of rows and filters by type from options on screen, and a bank type picked from
 * the list enables Next, which looks up the card; the card's verify screen's Next asks for the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountScreensTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        // Path checks run in order and the first match wins; a path matching none gets an empty
        // successful data object.
        if (path.contains("get-deposit-info")) {
            return "{\"status\":\"1\",\"data\":{\"deposit\":12.5}}";
        }
        // One page (currentPage 1 of pageCount 1) of 12 identical rows built with nCopies, so the
        // adapter count becomes 12 and row 0's trade name is known.
        if (path.contains("get-balance-log")) {
            return "{\"status\":\"1\",\"data\":{\"currentPage\":1,\"pageCount\":1,\"list\":[" + String.join(",", Collections.nCopies(12,
                    "{\"tradeType\":1,\"tradeMoney\":\"+5.0\",\"tradeName\":\"Delivery fee\",\"tradeDate\":\"05-01\"}")) + "]}}";
        }
        if (path.contains("bank-name")) {
            return "{\"status\":\"1\",\"data\":{\"bankId\":\"95599\",\"bankName\":\"ABC\"}}";
        }
        return "{\"status\":\"1\",\"data\":{}}";
    });

    @Test
    public void depositShowsTheServersAmount() throws Exception {
        DepositActivity_ screen = Robolectric.buildActivity(DepositActivity_.class).setup().get();
        TextView value = screen.findViewById(R.id.dwd_deposit_value);
        waitFor(() -> "12.5".equals(value.getText().toString()));
        assertTrue(screen.findViewById(R.id.dwd_surrender_deposit).isEnabled());
        // The exact query string pins both the parameter order and the city and rider ids the
        // screen sends.
        assertTrue(asked("get-deposit-info.json?cityId=21&riderId=77"));
    }

    @Test
    public void tradeListShowsItsRowsAndFiltersByType() throws Exception {
        TradeListActivity_ screen = Robolectric.buildActivity(TradeListActivity_.class).setup().get();
        ListView list = screen.findViewById(R.id.dwd_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Inflates row 0 through the adapter directly rather than reading the ListView's children,
        // so the check does not depend on layout having placed rows.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.dwd_trade_address);
        assertEquals("Delivery fee", name.getText().toString());

        // Opens the type options first so the delivery-fee option is on screen when tapped;
        // picking it must request the list again with filterType=10.
        WalletOnScreenTest.tap(screen.findViewById(R.id.dwd_trade_list_types));
        WalletOnScreenTest.tap(screen.findViewById(R.id.dwd_trade_list_delivery_fee));
        waitFor(() -> asked("filterType=10"));
        assertEquals(screen.getString(R.string.dwd_trade_list_delivery_fee),
                ((TextView) screen.findViewById(R.id.dwd_top_type_text)).getText().toString());
    }

    @Test
    public void pickedBankTypeEnablesNextWhichLooksUpTheCard() throws Exception {
        // An empty Bundle under RECHARGE_INFO selects the recharge path; the last test omits it to
        // cover the other branch.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddBankActivity_.class).putExtra("RECHARGE_INFO", new Bundle());
        ActivityController<AddBankActivity_> controller = Robolectric.buildActivity(AddBankActivity_.class, open).setup();
        AddBankActivity_ screen = controller.get();
        ((EditText) screen.findViewById(R.id.bank_number_view)).setText("6222021234567890");
        // With only the card number filled and no bank type picked, Next must stay disabled.
        assertFalse(screen.findViewById(R.id.next_view).isEnabled());

        for (TextView field : new TextView[]{screen.findViewById(R.id.bank_name_view), screen.findViewById(R.id.bank_number_view)}) {
            assertTrue(field.getHint().length() > 0);
            // Each field must span its parent's full width and carry a non-empty hint.
            assertEquals(((android.view.View) field.getParent()).getWidth(), field.getWidth());
        }
        OnWindow.assertShown(screen.titleBar, screen.findViewById(R.id.next_view));
        assertEquals(0, screen.titleBar.getTop());
        // A touch dispatched through the root view rather than performClick, so the field must
        // actually be shown and hit at its centre for the picker to open.
        com.weldaro.rider.WebPageOnScreen.fingerTap(screen.findViewById(R.id.bank_name_view));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectBankTypeActivity_.class.getName(), pick.getComponent().getClassName());
        SelectBankTypeActivity_ types = Robolectric.buildActivity(SelectBankTypeActivity_.class, pick).setup().get();
        WalletOnScreenTest.tap(types.findViewById(R.id.ok_view));
        Intent picked = shadowOf(types).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());

        // The result is delivered between pause and resume, the lifecycle order an activity sees
        // when coming back from a screen it started.
        controller.pause();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
        controller.resume();
        // The picked type's text returns in the BANK_TYPE_ITEM extra and must become the name
        // field's text.
        assertEquals(picked.getStringExtra("BANK_TYPE_ITEM"), ((TextView) screen.findViewById(R.id.bank_name_view)).getText().toString());
        OnWindow.assertShown(screen.findViewById(R.id.bank_name_view));
        assertTrue(screen.findViewById(R.id.next_view).isEnabled());
        WalletOnScreenTest.tap(screen.findViewById(R.id.next_view));
        // Waits for both the card lookup request and the next screen's start, since the lookup
        // answer arrives off the main thread before the verify screen opens.
        waitFor(() -> asked("cardNumber=6222021234567890") && shadowOf(screen).peekNextStartedActivity() != null);

        // Built from the intent the add-card screen started, so the verify screen gets whatever
        // extras that screen passed on.
        VerifyBankActivity_ verify = Robolectric.buildActivity(VerifyBankActivity_.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) verify.findViewById(R.id.bank_owner_view)).setText("Li Lei");
        ((EditText) verify.findViewById(R.id.owner_id_number_view)).setText("110101199001011234");
        ((EditText) verify.findViewById(R.id.owner_phone_view)).setText("13800000000");
        WalletOnScreenTest.tap(verify.findViewById(R.id.next_view));
        // The step is judged only by a request carrying the owner phone being sent.
        waitFor(() -> asked("ownerPhone=13800000000"));
    }

    @Test
    public void cardLookedUpWithoutRechargeInfoOpensItsVerifyScreen() throws Exception {
        ActivityController<AddBankActivity_> controller = Robolectric.buildActivity(AddBankActivity_.class).setup();
        AddBankActivity_ screen = controller.get();
        ((EditText) screen.findViewById(R.id.bank_number_view)).setText("6222021234567890");
        // performClick is enough here because only the started intent is needed, not the field's
        // placement.
        screen.findViewById(R.id.bank_name_view).performClick();
        controller.pause();
        // Feeds a hand-built result with ABC as the bank type instead of running the picker
        // screen.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("BANK_TYPE_ITEM", "ABC"));
        controller.resume();
        WalletOnScreenTest.tap(screen.findViewById(R.id.next_view));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(VerifyBankActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Substring match over every recorded request; order and count are ignored, so one match
     * anywhere returns true.
     */
    private boolean asked(String part) {
        for (String request : server.requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same 2000 rounds of 10 ms sleep plus main-looper idle as the other tests, about 20 s before
     * timing out.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
