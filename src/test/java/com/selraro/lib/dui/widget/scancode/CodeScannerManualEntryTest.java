/*
 * Walks the manual entry path of the bar code screen. Clicking the manual button starts
 * ManualInputActivity for a result. The test runs that activity with the same intent, types a
 * number and confirms. It then feeds the result back to the scanner, which must pass the number on
 * with RESULT_OK and finish.
 */
package com.selraro.lib.dui.widget.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selraro.lib.dui.R;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The DUI bar code screen hands a number typed on its manual entry screen back to its caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class CodeScannerManualEntryTest {

    @Test
    public void manualEntryIsReturnedToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent scan = CodeScannerActivity.buildIntent(caller, CodeScannerActivity.TYPE_ONE_DIMENSION);
        CodeScannerActivity scanner = Robolectric.buildActivity(CodeScannerActivity.class, scan).setup().get();

        scanner.findViewById(R.id.tv_manual).performClick();
        // The manual screen must be started for a result, not with a plain start, or there would
        // be nothing here to read.
        ShadowActivity.IntentForResult manual = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(ManualInputActivity.class.getName(), manual.intent.getComponent().getClassName());

        // Launched with the exact intent the scanner started, as the system would do.
        ManualInputActivity input = Robolectric.buildActivity(ManualInputActivity.class, manual.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_code_number)).setText("6901234567892");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

        // Hands the input screen's result to the scanner as the system would, and receiveResult
        // matches it to the pending request by its intent.
        shadowOf(scanner).receiveResult(manual.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner returns the number under the extra "extra_code_number".
        assertEquals("6901234567892", shadowOf(scanner).getResultIntent().getStringExtra("extra_code_number"));
        assertTrue(scanner.isFinishing());
    }
}
