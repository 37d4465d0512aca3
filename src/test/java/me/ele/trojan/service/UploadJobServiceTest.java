/*
 * Runs UploadJobService under Robolectric and checks that a started job is not finished right
 * away, but reports itself finished once main-looper tasks due within 120 seconds have run.
 */
package me.ele.trojan.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadJobServiceTest {

    @Test
    public void jobRunsUntilItsDelayedFinish() {
        UploadJobService service = Robolectric.setupService(UploadJobService.class);

        // A true return means the job's work goes on after onStartJob returns; the null job
        // parameters must be accepted.
        assertTrue(service.onStartJob(null));
        // The Robolectric shadow records jobFinished calls, so false shows the job did not finish
        // synchronously.
        assertFalse(shadowOf(service).getIsJobFinished());

        // Advances the main looper's clock by 120 seconds, running delayed tasks due in that
        // window.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
