/*
 * Saves one monitor log entry whose text holds a percent sign through saveLog, then checks the
 * app's logs folder for a written, non-empty file.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A behaviour log is formatted and written to the log folder. */
@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

    @Test
    public void monitorLogWithPercentInCategoryIsWritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new StorageManager(context, BehaviourIdEnum.MONITOR, "battery 15%", "low", "main", null, null, null, null, null,
                new String[]{"a"}).saveLog();

        File[] logs = new File(context.getFilesDir(), "logs").listFiles();
        // listFiles gives null if the folder was never made, so that check comes before the
        // length; only the first listed file is measured.
        assertTrue(logs != null && logs.length > 0 && logs[0].length() > 0);
    }
}
