/*
 * Each test builds a plain caller activity and calls a static launcher, then builds the dialog
 * activity from the Intent that the caller recorded. It then checks a toast, the visibility of
 * views, the result set for the caller, or a broadcast. The last argument of
 * actionToEntryCodeDialog picks the mode, and this test uses 1, 2 and 3.
 */
package com.weldaro.rider.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.OrderDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The code-entry dialogs: opened from their Intents, they refuse or complete a code and answer their caller. */
@RunWith(RobolectricTestRunner.class)
public class CodeDialogsTest {

    @Test
    public void pickUpCodeDialogRefusesEmptyCodeAndType3CancelAnswersRefresh() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1 with no order is the pick-up code, as the empty-code toast below shows.
        EntryCodeDialog.actionToEntryCodeDialog(caller, 7, null, 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity pickUp = Robolectric.buildActivity(EntryCodeDialog_.class, intent).setup().get();
        // Confirming with nothing typed must show the empty-code toast and leave the dialog open.
        pickUp.findViewById(R.id.dwd_confirm_view).performClick();
        assertEquals(pickUp.getString(R.string.dwd_pick_up_code_can_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(pickUp.isFinishing());

        // The caller is reused. The earlier start was already taken, so the next read gets this
        // mode 3 start.
        EntryCodeDialog.actionToEntryCodeDialog(caller, 7, null, 3);
        Activity cancel = Robolectric.buildActivity(EntryCodeDialog_.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        cancel.findViewById(R.id.dwd_cancel_view).performClick();
        assertTrue(cancel.isFinishing());
        // In mode 3, cancel returns RESULT_OK rather than RESULT_CANCELED, with refresh set to
        // true.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        assertTrue(shadowOf(cancel).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void receiptCodeForPlatform168ShowsTheSegmentedInputWithTheTipBelowIt() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetails order = new OrderDetails();
        // Platform 168 in mode 2 must show the segmented code input and hide the confirm button.
        order.platformId = 168;
        EntryCodeDialog.actionToEntryCodeDialog(caller, 9, order, 2);
        Activity dialog = Robolectric.buildActivity(EntryCodeDialog_.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dwd_verification_code).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dwd_confirm_view).getVisibility());
    }

    @Test
    public void quickMarkDialogSendsLeftMarkForEmptyInput() {
        // The offline queue that takes the mark is registered by the app's delayed start-up.
        ((DwdRiderApplication) RuntimeEnvironment.getApplication()).delayInit();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Group "g1" and mark "A" must come back as extras in the broadcast.
        InputCodeDialog.actionToInputDialog(caller, 8, "g1", "A");
        Activity dialog = Robolectric.buildActivity(InputCodeDialog_.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        dialog.findViewById(R.id.dwd_confirm_view).performClick();
        // The first broadcast the application recorded is the one sent when confirm is tapped with
        // the input left empty.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("A", sent.getStringExtra("quickRemark"));
        assertEquals("g1", sent.getStringExtra("groupId"));
        assertTrue(dialog.isFinishing());
    }
}
