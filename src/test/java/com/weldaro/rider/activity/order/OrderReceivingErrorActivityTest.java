/*
 * Starts OrderReceivingErrorActivity with the out-of-working-area status. It checks that the
 * action shows text inside the window with a height. Clicking the action must start
 * HeatMapActivity with jump_action 1 and finish the error screen.
 */
package com.weldaro.rider.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.map.HeatMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A rider outside the working area sees the set-service-area action with its word; it opens the heat map to set the area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderReceivingErrorActivityTest {

    @Test
    public void outOfAreaActionOpensTheHeatMap() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderReceivingErrorActivity.class)
                .putExtra("order_receiving_status_code", OrderReceivingErrorActivity.STATUS_OUT_OF_WORKING_AREA);
        OrderReceivingErrorActivity screen = Robolectric.buildActivity(OrderReceivingErrorActivity.class, start).setup().get();
        TextView action = screen.findViewById(R.id.dwd_order_receiving_error_action);
        // getGlobalVisibleRect is false when the view is wholly clipped or off the window, so this
        // catches an action that has text but cannot be seen.
        assertTrue(action.length() > 0 && action.getGlobalVisibleRect(new Rect()) && action.getHeight() > 0);
        action.performClick();
        // Takes the first activity started from this screen; null here would fail on the next
        // line.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HeatMapActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 makes a missing extra fail, not pass.
        assertEquals(1, next.getIntExtra("jump_action", 0));
        assertTrue(screen.isFinishing());
    }
}
