/*
 * Opens the SMS verification activity with a RECHARGE_INFO bundle holding the trade number, owner
 * phone and amount, against a RiderServer that answers every path with empty success. It runs the
 * resend countdown out on the paused main looper, taps both resend options, and checks the code
 * field's layout. It then enters a code and taps Next, waits for the screen to finish, and checks
 * the confirm request and the account-center intent it started.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.FlashWeexManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SMS step of a card recharge, on a 360x640dp window: the code field takes its row's width with a hint; the entered code confirms the payment for the trade
 * number, and on success the account center is opened again with its refresh flag so it reloads the balances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VerifyBankMessageActivityTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        // This branch gives the same answer as the default, so every path succeeds with empty
        // data.
        String answer = "{\"status\":\"1\",\"data\":{}}";
        if (path.contains("k-payment.json")) {
            answer = "{\"status\":\"1\",\"data\":{}}";
        }
        return answer;
    });
    private final java.util.List<String> requests = server.requests;

    @Test
    public void codeConfirmsThePaymentAndRefreshesTheAccountCenter() throws Exception {
        // The app's delayed start-up (after the privacy agreement) readies the weex manager.
        FlashWeexManager.getInstance().init(DwdRiderApplication.getInstance());
        // Trade number, owner phone and amount travel together in one bundle under RECHARGE_INFO.
        Bundle info = new Bundle();
        info.putString("RECHARGE_TRADE_NO", "T9");
        info.putString("BANK_OWNER_PHONE", "13800000000");
        info.putString("RECHARGE_AMOUNT", "50");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VerifyBankMessageActivity_.class)
                .putExtra("RECHARGE_INFO", info);
        VerifyBankMessageActivity_ screen = Robolectric.buildActivity(VerifyBankMessageActivity_.class, start).setup().get();
        // The tip text must end with the owner phone passed in the bundle.
        assertTrue(((TextView) screen.findViewById(R.id.message_tip_view)).getText().toString().endsWith("13800000000"));
        TextView resend = screen.findViewById(R.id.send_message_view);
        // Advances the looper clock 61 s so the countdown's last tick has run and the button shows
        // the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61)); // the 60 s countdown ends
        assertEquals(screen.getString(R.string.acct_resend_code), resend.getText().toString());
        // Both resend taps only need to leave the flow working; their requests are not checked.
        WalletOnScreenTest.tap(resend);
        WalletOnScreenTest.tap(screen.findViewById(R.id.send_voice_message_view));
        EditText code = screen.findViewById(R.id.message_edit_view);
        View row = (View) code.getParent();
        // The field must fill its row minus the row's left and right padding; on failure the
        // message shows both widths.
        assertTrue(code.getWidth() + " of " + row.getWidth(), code.getHint().length() > 0 && code.isShown()
                && code.getWidth() == row.getWidth() - row.getPaddingLeft() - row.getPaddingRight());
        code.setText("4321");
        WalletOnScreenTest.tap(screen.findViewById(R.id.next_view));
        waitFor(screen::isFinishing);
        // The trade number from the bundle and the entered code must be sent together in this
        // order.
        assertTrue(asked("tradeNo=T9&verifyCode=4321"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountCenterActivity_.class.getName(), next.getComponent().getClassName());
        // The refresh extra must be true so the reopened account center reloads its balances.
        assertTrue(next.getBooleanExtra("refresh", false));
    }

    private boolean asked(String part) {
        for (String request : requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls up to 2000 rounds of 10 ms sleep plus a main-looper idle, about 20 s, before
     * asserting.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
