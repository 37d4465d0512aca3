/*
 * Drives the screen for changing a bound phone against a gateway scripted by method name. On start
 * the screen asks for a code to be sent to the old number. The first test waits for that answer
 * and checks that the tip text ends with the number, highlighted by a color span. The second test
 * waits for the security code to arrive, submits a typed code and checks that the started intent
 * carries change mode and the key returned by the check call.
 */
package com.milavan.sdk.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.user.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Changing the bound phone: the code sent to the old number is announced with that number, highlighted; a checked
 * code opens the bind screen in change mode with the check's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileUnBindActivityTest {

    /**
     * "checkunbind" answers with a bare string KEY7 as its data. Every other call, including the
     * send made on start, answers with the old mobile and securityCode K9.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> method.endsWith("checkunbind")
            ? "{\"result\":{\"data\":\"KEY7\"}}"
            : "{\"result\":{\"data\":{\"mobile\":\"13800001111\",\"securityCode\":\"K9\"}}}");

    @Test
    public void sentCodeTipShowsTheOldNumber() throws Exception {
        MobileUnBindActivity screen = Robolectric.buildActivity(MobileUnBindActivity.class).setup().get();
        TextView tip = screen.findViewById(R.id.label2);
        // Polls at most 2000 times with a 10 ms sleep, idling the main looper each round, until
        // the number appears in the tip.
        for (int i = 0; i < 2000 && !tip.getText().toString().contains("13800001111"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tip.getText().toString(), tip.getText().toString().endsWith(" 13800001111"));
        Spanned text = (Spanned) tip.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // 11 is the length of "13800001111", so the span has to start at its first digit. For
        // example, a tip of length 20 ending in the number puts the span start at 9.
        assertEquals(text.length() - 11, text.getSpanStart(span));
    }

    @Test
    public void aCheckedCodeOpensTheBindScreenWithTheChecksKey() throws Exception {
        // Only this test makes the screen start another activity, so only it loads the route maps
        // into Phoenix before the screen is built.
        URLMaps.init();
        Phoenix.apply(URLMaps.targetMap());
        MobileUnBindActivity screen = Robolectric.buildActivity(MobileUnBindActivity.class).setup().get();
        // Reads the screen's securityCode field directly and waits until the send answer has set
        // it, so that the check request made on submit has it.
        for (int i = 0; i < 2000 && screen.securityCode == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) screen.findViewById(R.id.codeInput)).setText("1234");
        screen.findViewById(R.id.submitButton).performClick();
        for (int i = 0; i < 2000 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at
        // in the loop above.
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertTrue(bind.getBooleanExtra("mobile_change", false));
        assertEquals("KEY7", bind.getStringExtra("auth_result_code"));
    }
}
