/*
 * Checks that switching mobile data off through SystemInterfaceImpl reports success and sends a
 * broadcast with the expected action.
 */
package com.rscja.team.qcom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemInterfaceImplTest {

    @Test
    public void turningMobileDataOffReportsSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new SystemInterfaceImpl(app).setEnable4G(false));
        // Index 0 is the first broadcast this application sent during the test.
        assertEquals("com.chengwei.DATA_DISABLE", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
