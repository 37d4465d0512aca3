/*
 * Robolectric tests of the withdraw, recharge and account change screens against a RiderServer
 * rule that knows one withdrawal info response with a single account. Each test builds the screen,
 * types into its fields, taps through WalletOnScreenTest.tap or performClick, and then checks a
 * formatted line, a toast, or the query parameters of recorded requests through asked. waitFor
 * polls for up to about 20 seconds while running main-looper work, since responses reach the
 * screens asynchronously.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Wallet taps wired in the layouts, on a 360x640dp window: the withdraw screen shows the server's account
 * values in its formatted lines and its submit button sends the application; the recharge screen's title bar
 * is on top, and its bank choice and pay button ask for the bank payment link; the Alipay screen's change button binds the typed account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTapsTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        if (path.contains("get-withdrawal-info")) {
            // Balance 100, three applications left, fee 2 and one account, whose number and type
            // the submit test expects to be sent back.
            return "{\"status\":\"1\",\"data\":{\"balance\":100,\"avaliableApplyTimes\":3,\"chargeFee\":\"2\","
                    + "\"minLimit\":1,\"maxLimit\":1000,\"accounts\":[{\"accountType\":3,\"account\":\"6222021234567890\",\"bankName\":\"ICBC\"}]}}";
        }
        return "{\"status\":\"1\",\"data\":{\"successText\":\"ok\"}}";
    });

    @Test
    public void withdrawShowsTheAccountAndSubmitSends() throws Exception {
        ApplyTakeOutActivity_ screen = Robolectric.buildActivity(ApplyTakeOutActivity_.class).setup().get();
        TextView account = screen.findViewById(R.id.dwd_account_tv);
        waitFor(() -> account.getText().length() > 0);
        // The account line ends with the bank name and the last four digits of the account number.
        assertTrue(account.getText().toString().endsWith("ICBC 7890"));
        assertTrue(((TextView) screen.findViewById(R.id.dwd_account_description)).getText().toString().endsWith(" 3"));
        assertTrue(((TextView) screen.findViewById(R.id.dwd_take_out_fee)).getText().toString().endsWith(" 2"));

        ((EditText) screen.findViewById(R.id.dwd_m_balance)).setText("10");
        WalletOnScreenTest.tap(screen.findViewById(R.id.dwd_apply_submit_btn));
        // The request must carry the full account number, the typed amount and the account type.
        waitFor(() -> asked("/rider/trade/apply-withdrawal.json", "account=6222021234567890", "withdrawalPrice=10", "accountType=3"));
    }

    @Test
    public void withdrawAboveTheBalanceIsRefused() throws Exception {
        ApplyTakeOutActivity_ screen = Robolectric.buildActivity(ApplyTakeOutActivity_.class).setup().get();
        TextView account = screen.findViewById(R.id.dwd_account_tv);
        waitFor(() -> account.getText().length() > 0);

        ((EditText) screen.findViewById(R.id.dwd_m_balance)).setText("500");
        WalletOnScreenTest.tap(screen.findViewById(R.id.dwd_apply_submit_btn));
        // 500 is above the balance of 100, so the toast names the currency sign and 100.0, the
        // double balance concatenated with its decimal.
        assertEquals(screen.getString(R.string.dwd_apply_max_money_tips, "\u00a5" + 100.0), ShadowToast.getTextOfLatestToast());
        // Checked right after the tap with no wait: a refused amount must send nothing.
        assertFalse(asked("/rider/trade/apply-withdrawal.json"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void rechargeByBankAsksForThePaymentLink() throws Exception {
        RechargeActivity_ screen = Robolectric.buildActivity(RechargeActivity_.class).setup().get();
        assertTrue(screen.titleBar.isShown() && screen.titleBar.getTop() == 0 && screen.titleBar.getHeight() > 0
                && screen.titleBar.getBottom() <= screen.findViewById(R.id.bank_layout).getTop());
        WalletOnScreenTest.tap(screen.findViewById(R.id.bank_view));
        ((EditText) screen.findViewById(R.id.recharge_amount_view)).setText("1.5");
        WalletOnScreenTest.tap(screen.findViewById(R.id.pay_view));
        // The typed 1.5 is sent in hundredths: 1.5 × 100 = 150.
        waitFor(() -> asked("/rider/trade/getIePaymentUrl.json", "amount=150"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void bankPaymentWithoutALinkAsksForItOnceMore() throws Exception {
        RechargeActivity_ screen = Robolectric.buildActivity(RechargeActivity_.class).setup().get();
        WalletOnScreenTest.tap(screen.findViewById(R.id.bank_view));
        ((EditText) screen.findViewById(R.id.recharge_amount_view)).setText("1.5");
        WalletOnScreenTest.tap(screen.findViewById(R.id.pay_view));
        // The generic response carries no link, so the screen must ask a second time; exactly two
        // matching requests are awaited.
        waitFor(() -> server.requests.stream().filter(r -> r.contains("/rider/trade/getIePaymentUrl.json") && r.contains("amount=150")).count() == 2);
    }

    @Test
    public void unboundAlipayHintNamesTheRiderAndChangeBindsTheAccount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                ChangeAlipayActivity_.class).putExtra("RIDER_NAME", "Li Lei");
        ChangeAlipayActivity_ screen = Robolectric.buildActivity(ChangeAlipayActivity_.class, intent).setup().get();
        EditText account = screen.findViewById(R.id.dwd_alipay_account_edit);
        // The hint is awaited until it ends with the name passed in the extra, after a space.
        waitFor(() -> account.getHint() != null && account.getHint().toString().endsWith(" Li Lei"));
        account.setText("13800000000");
        // performClick is used directly, so the button is not checked for being shown.
        screen.findViewById(R.id.dwd_change_account_view).performClick();
        waitFor(() -> asked("/rider/base/set-rider-withdrawal-account.json", "account=13800000000"));
    }

    private boolean asked(String... parts) {
        // True when any single request contains every part, in any order.
        return server.requests.stream().anyMatch(r -> Arrays.stream(parts).allMatch(r::contains));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check lets a late success pass, and a failure reads "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
