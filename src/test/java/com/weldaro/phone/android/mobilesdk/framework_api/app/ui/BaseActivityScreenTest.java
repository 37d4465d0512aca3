/*
 * Opens a screen that extends BaseActivity. It checks that the application reports it as the top
 * activity and as visible, and that its back button finishes it.
 */
package com.weldaro.phone.android.mobilesdk.framework_api.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.TipsForNoTextCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A screen built on BaseActivity opens, becomes the application's top activity, and closes from its back button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class BaseActivityScreenTest {

    @Test
    public void screenOnBaseActivityOpensAndClosesFromBack() {
        // setup() drives the screen through create, start and resume, which are the points where
        // BaseActivity marks it as top and visible.
        ActivityController<TipsForNoTextCodeActivity> controller =
                Robolectric.buildActivity(TipsForNoTextCodeActivity.class).setup();
        TipsForNoTextCodeActivity screen = controller.get();

        // The application's top activity must be this very instance, not just one of the same
        // class.
        assertSame(screen, DwdApplication.getInstance().getTopActivity());
        assertTrue(screen.isActivityVisible());
        assertFalse(screen.isFinishing());

        // The back button must finish the screen; it is only finishing here, not yet destroyed.
        screen.findViewById(R.id.iv_go_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
