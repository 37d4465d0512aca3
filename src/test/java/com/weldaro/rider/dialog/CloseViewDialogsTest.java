/*
 * Both dialogs are activities built through Robolectric: the test reads the first one's close view
 * and taps the second one's.
 */
package com.weldaro.rider.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.weldaro.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SOP picture and the group choice open with their close texts; the group choice closes from it. */
@RunWith(RobolectricTestRunner.class)
public class CloseViewDialogsTest {

    @Test
    public void dialogsOpenWithTheirCloseView() {
        SopImageDialog_ sop = Robolectric.buildActivity(SopImageDialog_.class).setup().get();
        TextView close = sop.findViewById(R.id.dwd_close_view);
        // The close text must equal the i_know string resource.
        assertEquals(sop.getString(R.string.i_know), close.getText().toString());
        assertTrue(close.isEnabled());

        CustomGroupDialog_ group = Robolectric.buildActivity(CustomGroupDialog_.class).setup().get();
        // Tapping the close view must finish the group choice activity.
        group.findViewById(R.id.dwd_close_view).performClick();
        assertTrue(group.isFinishing());
    }
}
