/*
 * Drives the phone-binding screen under Robolectric against a scripted gateway and checks both
 * ways a binding ends. The first test sends a code, types it and submits it, then checks the two
 * recorded request forms and the success callback. The second test types a number one digit short,
 * checks that the screen refuses it before any request goes out, and checks that leaving the
 * screen reports failure. Both tests read outcomes through the static screen callback registered
 * in setUp and removed in tearDown.
 */
package com.milavan.sdk.user.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.milavan.sdk.CourierGateway;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The phone-binding screen the account store opens when a login needs a phone number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileBindActivityTest {

    /**
     * Only methods ending in "sendbindcode" get a data object carrying securityCode K9; every
     * other method gets an empty data object. That makes K9 the value the bind request must echo
     * back.
     */
    @Rule
    public final CourierGateway gateway = new CourierGateway(method -> "{\"result\":{\"data\":"
            + (method.endsWith("sendbindcode") ? "{\"securityCode\":\"K9\"}" : "{}") + "}}");
    /**
     * These are the request forms the gateway recorded, read by index in arrival order: index 0 is
     * the send-code call and index 1 is the bind call.
     */
    private final List<String> forms = gateway.forms;
    /**
     * The callback can fire off the test thread, so it appends to a copy-on-write list.
     */
    private final List<String> outcome = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // The SDK singleton outlives each test, so any account service left by another test class
        // is cleared first.
        CourierSDK.instance().setAccountService(null);
        // The callback is static on the activity, so each callback event is appended to this
        // test's outcome list as a single word.
        MobileBindActivity.setCallback(new MobileBindActivity.Callback() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onFail() {
                outcome.add("fail");
            }
        });
    }

    @After
    public void tearDown() {
        // Clearing the static callback stops it from holding this test instance and from reporting
        // into a later test.
        MobileBindActivity.setCallback(null);
    }

    /**
     * Polls at most 2000 times with a 10 ms sleep, about 20 s in all. Each round idles the main
     * looper so that answers posted from the network thread reach the views. On timeout it returns
     * quietly and leaves the failure to the asserts that follow.
     */
    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sentCodeAndTypedCodeBindThePhone() throws Exception {
        MobileBindActivity screen = Robolectric.buildActivity(MobileBindActivity.class).setup().get();
        Button submit = screen.findViewById(R.id.submitButton);
        // Submit starts disabled and only a successful send enables it.
        assertFalse(submit.isEnabled());

        ((EditText) screen.findViewById(R.id.phoneInput)).setText("13800001111");
        screen.findViewById(R.id.sendButton).performClick();
        await(submit::isEnabled);
        assertTrue(forms.get(0), forms.get(0).contains("mobile=13800001111"));
        assertTrue(submit.isEnabled());
        assertFalse(screen.findViewById(R.id.sendButton).isEnabled()); // waits before the next send

        ((EditText) screen.findViewById(R.id.codeInput)).setText("5678");
        submit.performClick();
        // The screen calls finish after the bind succeeds, so the wait ends once it is finishing.
        await(screen::isFinishing);

        // The bind form carries K9, the key from the send answer, together with the code the user
        // typed.
        assertTrue(forms.get(1), forms.get(1).contains("security_code=K9") && forms.get(1).contains("check_code=5678"));
        assertEquals("[success]", outcome.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortNumberIsRefusedAndLeavingReportsFailure() throws Exception {
        // The controller is kept, unlike in the first test, but only its activity is used.
        ActivityController<MobileBindActivity> controller = Robolectric.buildActivity(MobileBindActivity.class).setup();
        MobileBindActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.phoneInput)).setText("1380000111");
        screen.findViewById(R.id.sendButton).performClick();
        // The refusal shows up only as a toast, so the loop polls for any toast text, at most 800
        // rounds of 10 ms.
        for (int i = 0; i < 800 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(screen.getString(R.string.account_mobile_input_incorrect), ShadowToast.getTextOfLatestToast());
        // Finishing without a bind goes through the fail path of the callback.
        screen.finish();
        assertEquals("[fail]", outcome.toString());
        // An empty list proves the short number was rejected before any request was sent.
        assertTrue(forms.isEmpty());
    }
}
