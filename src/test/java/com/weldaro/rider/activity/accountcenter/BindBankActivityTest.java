/*
 * Checks both submit paths of the bind-card screen against a RiderServer keyed by path. A submit
 * with no card number must show the tip dialog and send no bind request. A typed card number
 * triggers a bank lookup whose answer fills the bank name, and a second submit sends the bind
 * request and finishes with RESULT_OK.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Binding a bank card: an empty card number is refused with the error dialog and nothing is sent; a
 * 16-digit number looks up its bank, and submitting binds the card and closes the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class BindBankActivityTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        String answer = "{\"status\":\"1\",\"data\":{}}";
        // The lookup answer carries bank id 3, which the bind request is later expected to send as
        // accountType=3.
        if (path.contains("get-supported-bank-list")) {
            answer = "{\"status\":\"1\",\"data\":{\"bankName\":\"ICBC\",\"bankId\":3,"
                    + "\"bankList\":[{\"name\":\"ICBC\",\"id\":3},{\"name\":\"BOC\",\"id\":4}]}}";
        } else if (path.contains("set-rider-withdrawal-account")) {
            answer = "{\"status\":\"1\",\"data\":{\"successText\":\"ok\"}}";
        }
        return answer;
    });
    /**
     * Field initializers run in order, so this refers to the same live list the server's handler
     * appends to.
     */
    private final java.util.List<String> requests = server.requests;

    @Test
    public void emptyCardIsRefusedAndAFullOneIsBound() throws Exception {
        BindBankActivity_ screen = Robolectric.buildActivity(BindBankActivity_.class).setup().get();
        View submit = screen.findViewById(R.id.dwd_submit_btn);
        submit.performClick();
        // Idles the looper so the dialog raised by the click is showing before its message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.dwd_bank_account_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Checked right after the refused submit and before any card is entered, so no bind
        // request can have been made by the second path yet.
        assertFalse(asked("set-rider-withdrawal-account"));

        ((EditText) screen.findViewById(R.id.dwd_bank_account_edit)).setText("6222021234567890");
        TextView bankName = screen.findViewById(R.id.dwd_bank_name);
        // Setting the text alone starts the lookup; the wait ends when the looked-up ICBC name is
        // shown.
        waitFor(() -> bankName.getText().toString().equals("ICBC"));
        assertTrue(asked("cardNumber=6222021234567890"));
        submit.performClick();
        // The screen finishing marks that the bind answer has been handled, so the request and
        // result code can be checked.
        waitFor(screen::isFinishing);
        assertTrue(asked("account=6222021234567890&accountType=3"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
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
