/*
 * showCustom is followed by idling the main looper so that anything posted to show the dialog has
 * run. The test then takes the AlertDialog from ShadowDialog, reads its message and buttons, and
 * clicks one button.
 */
package com.weldaro.rider.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's common alert shows its message with the two buttons, and each button calls its own listener. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void buttonsCallTheirListenersAndCloseTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The arguments are title, message, the "Leave" and "Stay" labels, then the leave and stay
        // listeners.
        CustomDialog.showCustom(activity, "Title", "Leave the queue?", "Leave", "Stay",
                v -> clicks.add("leave"), v -> clicks.add("stay"));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(CustomDialog.isShow());
        assertEquals("Leave the queue?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // "Leave" is on the negative button, so the labels and listeners pair crosswise. Clicking
        // BUTTON_POSITIVE fires the second listener, which gives "[stay]".
        assertEquals("Leave", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[stay]", clicks.toString());
        // The click that ran the listener must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
