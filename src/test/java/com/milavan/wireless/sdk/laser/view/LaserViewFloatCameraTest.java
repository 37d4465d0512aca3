/*
 * Checks the floating camera that FloatCameraView.getInstance keeps for an Activity and its list
 * of LaserView instances. Two views are added and enable volume-key camera opening, then one is
 * removed from the layout. The camera's list must then hold only the remaining view.
 */
package com.milavan.wireless.sdk.laser.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.milavan.wireless.sdk.laser.camera.FloatCameraView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Laser views of one Activity share its floating camera, which hands its codes to each attached view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaserViewFloatCameraTest {

    @Test
    public void detachingOneViewKeepsTheOtherOnTheSharedCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        LaserView first = new LaserView(activity);
        LaserView second = new LaserView(activity);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        // Enabling volume-key camera opening is what ties each view to the activity's floating
        // camera in this test; both are enabled while attached.
        first.setEnableVolumeKeyOpenCamera(true);
        second.setEnableVolumeKeyOpenCamera(true);

        // Removing the first view from its parent detaches it from the window; only that detach
        // may drop it from the camera's list.
        root.removeView(first);

        // getInstance is looked up with the same activity, so this reads the one camera both views
        // were on; exactly one entry, the second view, must remain.
        assertEquals(Collections.singletonList(second), FloatCameraView.getInstance(activity).getLaserViewList());
    }
}
