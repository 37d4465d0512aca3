/*
 * Checks the result code the ticket preview screen finishes with for each of its four controls,
 * against ShowTicketActivity's RESULT_ constants. Each control gets a fresh screen from preview(),
 * because every tap finishes the screen it is on. The image path names a file that does not exist,
 * so each screen must start and lay out without a loadable picture.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The photo taken for an order is previewed with its tip; the send button hands it back for upload, retake asks for a new one, example and close answer their own codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShowTicketActivityTest {

    /**
     * Builds the intent shared by every screen in the test, carrying the image path, the tip text
     * and the send-button text as extras.
     */
    private static Intent preview() {
        return new Intent(RuntimeEnvironment.getApplication(), ShowTicketActivity_.class)
                .putExtra("ticket_img_path", "/nonexistent/ticket.jpg")
                .putExtra("ticket_tip", "请拍清小票")
                .putExtra("button_text", "上传小票");
    }

    @Test
    public void previewSendsThePhotoOnOrAsksForARetake() {
        ShowTicketActivity_ screen = Robolectric.buildActivity(ShowTicketActivity_.class, preview()).setup().get();
        // The tip and button texts are shown exactly as passed in the extras.
        assertEquals("请拍清小票", ((TextView) screen.findViewById(R.id.dwd_show_ticket_tip_view)).getText().toString());
        TextView send = (TextView) screen.findViewById(R.id.dwd_show_ticket_upload_view);
        assertEquals("上传小票", send.getText().toString());
        // A plain click is used on send, while the other controls are tapped through
        // OrderScreensOnScreenTest.tap.
        send.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ShowTicketActivity.RESULT_UPLOAD, shadowOf(screen).getResultCode());

        ShowTicketActivity_ again = Robolectric.buildActivity(ShowTicketActivity_.class, preview()).setup().get();
        OrderScreensOnScreenTest.tap(again.findViewById(R.id.dwd_show_ticket_retake_view));
        assertEquals(ShowTicketActivity.RESULT_RETAKE, shadowOf(again).getResultCode());

        // Each pair holds a view id and the result code that tapping it should set, and the loop
        // checks them in turn.
        int[][] others = {{R.id.dwd_show_ticket_example_view, ShowTicketActivity.RESULT_SHOW_TIP}, {R.id.dwd_show_ticket_close_view, ShowTicketActivity.RESULT_CLOSE}};
        for (int[] other : others) {
            ShowTicketActivity_ shown = Robolectric.buildActivity(ShowTicketActivity_.class, preview()).setup().get();
            OrderScreensOnScreenTest.tap(shown.findViewById(other[0]));
            assertEquals(other[1], shadowOf(shown).getResultCode());
        }
    }
}
