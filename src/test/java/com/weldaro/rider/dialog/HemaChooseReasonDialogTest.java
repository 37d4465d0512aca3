/*
 * The test builds three reasons, shows the dialog on a BaseActivity, turns the wheel to an index,
 * confirms, and records the index the listener receives.
 */
package com.weldaro.rider.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.ui.widget.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The reason wheel hands the index of the reason turned to on confirm, and closes. */
@RunWith(RobolectricTestRunner.class)
public class HemaChooseReasonDialogTest {

    @Test
    public void confirmReportsTheReasonOnTheWheel() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ArrayList<ReasonItem> reasons = new ArrayList<>();
        for (String text : new String[]{"Shop closed", "Goods damaged", "Customer absent"}) {
            ReasonItem item = new ReasonItem();
            item.reasonText = text;
            reasons.add(item);
        }
        List<Integer> chosen = new ArrayList<>();
        HemaChooseReasonDialog dialog = new HemaChooseReasonDialog(activity);
        // chosen::add is the listener, so each index the dialog reports is appended to the list.
        dialog.setReasons(reasons, chosen::add);
        dialog.show();

        ((WheelView) dialog.findViewById(R.id.wheel_view)).setCurrentItem(2);
        // The wheel was set to 2, which is "Customer absent", the third reason counting from zero,
        // so confirm must report exactly [2].
        dialog.findViewById(R.id.dwd_confirm).performClick();

        assertEquals("[2]", chosen.toString());
        // Confirm must also close the dialog.
        assertFalse(dialog.isShowing());
    }
}
