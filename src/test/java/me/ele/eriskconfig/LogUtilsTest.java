/*
 * Clears the captured log, logs a debug line and an error with an exception under "risk-config",
 * and expects nothing recorded for that tag under the default environment.
 */
package me.ele.eriskconfig;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUtilsTest {

    @Test
    public void nothingIsLoggedInTheDefaultProductionEnvironment() {
        // Clears earlier output so only this test's calls are judged.
        ShadowLog.clear();
        LogUtils.d("risk-config", "config response");
        LogUtils.e("risk-config", "config request failed", new Exception("offline"));
        assertTrue(ShadowLog.getLogsForTag("risk-config").isEmpty());
    }
}
