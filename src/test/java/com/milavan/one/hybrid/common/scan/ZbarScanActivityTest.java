/*
 * Opens the scan screen in manual input mode and types a code one character at a time, as a
 * scanning gun does. The screen must not finish while characters are arriving. Once a newline is
 * appended it must finish and return a list with a single scan result whose value is the typed
 * code without the newline.
 */
package com.milavan.one.hybrid.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.milavan.weex.sdk.R;
import com.milavan.weex.sdk.scan.ZbarScanActivity.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The hybrid scan screen's manual (gun) input hands back the whole code that was typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZbarScanActivityTest {

    @Test
    public void typedCodeIsSentWhenTheLineEnds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZbarScanActivity.class);
        // This extra puts the screen into manual entry, which provides the input field used below.
        intent.putExtra("MANUAL_INPUT", true);
        ZbarScanActivity scanner = Robolectric.buildActivity(ZbarScanActivity.class, intent).setup().get();
        EditText input = scanner.findViewById(R.id.input);

        for (char c : "SF123".toCharArray()) {
            // Each append is a separate text change, so a screen that sent on every change would
            // already be finishing by the check below.
            input.append(String.valueOf(c));
        }
        assertFalse("sent before the code was complete", scanner.isFinishing());
        // The newline is what completes the code.
        input.append("\n");

        assertTrue(scanner.isFinishing());
        // The results come back as a serializable list in the result intent under
        // SCAN_RESULT_DATA.
        List<?> codes = (List<?>) shadowOf(scanner).getResultIntent().getSerializableExtra(ZbarScanActivity.SCAN_RESULT_DATA);
        assertEquals(1, codes.size());
        assertEquals("SF123", ((ScanResult) codes.get(0)).scanValue);
    }
}
