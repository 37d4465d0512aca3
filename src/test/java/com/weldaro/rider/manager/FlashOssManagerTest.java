/*
 * Uses a rider server rule that answers every path with an empty JSON object and a local object
 * store rule. Three bytes are uploaded through FlashOssManager as a ticket with reference 3. The
 * test then polls for up to 20 seconds, advancing the main looper 100 ms each round, until the
 * store holds an object. It expects the single key /flash/21/ticket/77/3.png.
 */
package com.weldaro.rider.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldaro.rider.LocalOss;
import com.weldaro.rider.NumericAddressesAsOnDevice;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bytes uploaded as they are land in the object store under the name that their type and reference give. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressesAsOnDevice.class)
public class FlashOssManagerTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> "{}");
    @Rule
    public final LocalOss oss = new LocalOss();

    @Test
    public void ticketBytesAreStoredUnderTheirReference() throws Exception {
        FlashOssManager.getInstance().uploadBitmapNoCompression(DwdRiderApplication.getInstance(),
                FlashOssManager.TYPE_TICKET, new byte[] {1, 2, 3}, "3", null);
        // Sleeps 50 ms between rounds, and the loop ends early as soon as any object is stored.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && oss.objects.isEmpty(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Comparing the key set's text pins both the exact key and that only one object was
        // stored.
        assertEquals("[/flash/21/ticket/77/3.png]", oss.objects.keySet().toString());
    }
}
