/*
 * Exercises two laser settings screens after OmnipotentScanSDK has been set up. The first test
 * opens the manual-broadcast dialog from the title's right image and submits it empty, expecting
 * the action hint as a toast. It then fills action, key and the string key type and reads the
 * saved text back from LaserSettingManager. The second test taps each delivery mode on a fresh
 * DeliveryModeActivity and reopens the screen to see the choice kept.
 */
package com.milavan.wireless.sdk.laser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanSDK;
import com.milavan.wireless.sdk.laser.R;
import com.weldaro.rider.WebPageOnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a scanner broadcast by hand: an empty action is answered with the field's hint, and a filled form with the
 * string key type is kept in the laser settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ManualAddBroadcastConfigActivityTest {

    @Test
    public void emptyActionIsToldAndAFilledFormIsKept() {
        // The SDK is initialised before the activity is built, because both screens use the laser
        // settings it sets up.
        OmnipotentScanSDK.getInstance().init(RuntimeEnvironment.getApplication(), "appKey", "1.0.0", "rider-7", "utdid");
        ManualAddBroadcastConfigActivity screen = Robolectric.buildActivity(ManualAddBroadcastConfigActivity.class).setup().get();
        // The right image in the title opens the add dialog; ShadowAlertDialog then hands back
        // that dialog, whose views are searched for the form fields.
        screen.findViewById(R.id.right_image).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_button).performClick();
        // With no action entered, pressing OK is answered by a toast carrying the action field's
        // hint text, and nothing is saved.
        assertEquals(screen.getString(R.string.broadcast_action_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.broadcast_action_edit)).setText("scan.result");
        ((EditText) dialog.findViewById(R.id.key_edit)).setText("data");
        RadioButton string = dialog.findViewById(R.id.key_type_string_radio);
        // The string radio must carry text and be on screen at this window size, so a user can
        // actually choose it before it is clicked.
        assertTrue(string.length() > 0 && string.isShown());
        string.performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        // Saving may be posted to the main looper, so it is drained before the stored config is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String kept = LaserSettingManager.getInstance(screen).getManualAddedBroadcastConfig();
        // The saved config is read as one string; the check only needs it to contain the action
        // and the TYPE_STRING marker, and it prints the whole string if the check fails.
        assertTrue(kept, kept.contains("scan.result") && kept.contains("TYPE_STRING"));
    }

    /** On a 360x640dp window at 160 dpi a finger switches the delivery mode between its two worded choices, and reopening shows it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void deliveryModeSwitchesAndStaysSwitched() {
        OmnipotentScanSDK.getInstance().init(RuntimeEnvironment.getApplication(), "appKey", "1.0.0", "rider-7", "utdid");
        // The broadcast choice is tapped first and the edit-text choice second. The second pass
        // can only pass if the stored mode really changes away from the first one.
        for (int mode : new int[]{R.id.strategy_broadcast_radio, R.id.strategy_edit_text_radio}) {
            // Each pass builds a new activity, so the tap acts on a screen that has read whatever
            // the previous pass stored.
            RadioButton choice = Robolectric.buildActivity(DeliveryModeActivity.class).setup().get().findViewById(mode);
            assertTrue(choice.length() > 0);
            WebPageOnScreen.fingerTap(choice);
            // A second, separate activity shows whether the choice was stored rather than only
            // held in the first screen's views.
            RadioGroup reopened = Robolectric.buildActivity(DeliveryModeActivity.class).setup().get().findViewById(R.id.strategy_radio_group);
            assertEquals(mode, reopened.getCheckedRadioButtonId());
        }
    }
}
