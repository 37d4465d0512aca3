/*
 * Checks that LaserScanEditText turns a burst of single appended characters, as a keyboard-mode
 * scanner produces, into exactly one LaserScanResult. Each test places the field in a window, sets
 * a callback that collects results and calls init(). It then appends the code one character at a
 * time and advances the main looper's clock so that delayed work can run. The second test does the
 * same with the field inside a Dialog instead of an Activity's content view.
 */
package com.milavan.wireless.sdk.laser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A hardware scanner in keyboard mode types a code into LaserScanEditText, which reports it once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaserScanEditTextScanTest {

    @Test
    public void scannerKeystrokesAreReportedAsOneBarcode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is built on the activity context and set as content, so it sits in the
        // activity window as a real screen field would.
        LaserScanEditText editText = new LaserScanEditText(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(editText);
        activity.setContentView(root);

        final List<LaserScanResult> results = new ArrayList<>();
        editText.setCallback(new LaserScanCallback() {
            @Override
            public void scanFinish(LaserScanResult laserScanResult) {
                results.add(laserScanResult);
            }
        });
        // init() is called after the callback is set, so the field is ready to report before any
        // character arrives.
        editText.init();

        // the scanner sends the code as single key characters
        for (char c : "YT7001234567890".toCharArray()) {
            editText.getText().append(c);
        }
        // Advancing the main looper by 100 ms runs any delayed check, so the appended characters
        // can be gathered and reported together.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Fifteen appends must yield one result holding the whole code, not one result per
        // character.
        assertEquals(1, results.size());
        assertEquals("YT7001234567890", results.get(0).getBarcodeResult().getBarcode());
        assertNotNull(results.get(0).getPerformance());
        // The field is emptied after reporting, so the next scan starts from an empty text.
        assertEquals(0, editText.getText().length());
    }

    @Test
    public void scanFieldInADialogReportsTheBarcode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        // The field takes the dialog's context, so nothing in this window is built on the activity
        // context.
        LaserScanEditText editText = new LaserScanEditText(dialog.getContext());
        dialog.setContentView(editText);

        final List<LaserScanResult> results = new ArrayList<>();
        editText.setCallback(new LaserScanCallback() {
            @Override
            public void scanFinish(LaserScanResult laserScanResult) {
                results.add(laserScanResult);
            }
        });
        editText.init();
        // no view in the dialog's window has the Activity itself as its context
        dialog.show();

        for (char c : "YT7001234567890".toCharArray()) {
            editText.getText().append(c);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(1, results.size());
        assertEquals("YT7001234567890", results.get(0).getBarcodeResult().getBarcode());
    }
}
