/*
 * Checks the private key–value store. Reading a missing key must not make that key count as
 * present, and writing it must.
 */
package com.weldaro.phone.android.mobilesdk.common_util.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** contains answers for the private file, also for a key that was read while absent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareStoreHelperTest {

    @Test
    public void keyReadWhileAbsentIsNotContained() {
        Application app = RuntimeEnvironment.getApplication();
        // Reading a key that was never written answers null.
        assertNull(ShareStoreHelper.getString(app, "PICK_UP_CODE_HAS_BEEN_SENT_O1"));

        // The read above must not have stored anything for the key.
        assertFalse(ShareStoreHelper.contains(app, "PICK_UP_CODE_HAS_BEEN_SENT_O1"));
        ShareStoreHelper.putString(app, "PICK_UP_CODE_HAS_BEEN_SENT_O1", "1");
        assertTrue(ShareStoreHelper.contains(app, "PICK_UP_CODE_HAS_BEEN_SENT_O1"));
    }
}
