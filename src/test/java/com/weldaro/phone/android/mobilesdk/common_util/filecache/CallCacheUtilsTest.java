/*
 * Checks CallCacheUtils, which holds the calls of one rider and saves them through a
 * FileCacheManager to a file named "callList_" plus the rider id. The manager is read by
 * reflection so the test can read the files directly. The manager saves on its own executor, so
 * waitForSaves runs before each file read.
 */
package com.weldaro.phone.android.mobilesdk.common_util.filecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.sdk.base.config.MilavanConfig;
import com.weldaro.rider.model.CallModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Setting the same rider id again keeps the calls stored for that rider; a new id holds only its own. */
@RunWith(RobolectricTestRunner.class)
public class CallCacheUtilsTest {

    @Test
    public void sameRiderIdAgainKeepsStoredCalls() throws Exception {
        // The configuration is initialised before getInstance, which relies on it.
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).build());
        CallCacheUtils cache = CallCacheUtils.getInstance();
        FileCacheManager<CallModel> manager = ReflectionHelpers.getField(cache, "manager");
        cache.setRiderId("rider1");
        CallModel call = new CallModel();
        call.cardId = "card1";
        call.startTime = String.valueOf(System.currentTimeMillis());
        cache.addData(call);
        // addData saves on the manager's executor, so the file is read only after pending tasks
        // are done.
        waitForSaves(manager);

        cache.setRiderId("rider1");
        waitForSaves(manager);

        // The file name is "callList_" followed by the rider id.
        List<CallModel> stored = manager.getFromFile("callList_rider1");
        assertEquals(1, stored.size());
        assertEquals("card1", stored.get(0).cardId);
    }

    @Test
    public void newRiderIdDropsThePreviousRidersCalls() throws Exception {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).build());
        CallCacheUtils cache = CallCacheUtils.getInstance();
        FileCacheManager<CallModel> manager = ReflectionHelpers.getField(cache, "manager");
        cache.setRiderId("riderA");
        CallModel call = new CallModel();
        call.cardId = "cardA";
        call.startTime = String.valueOf(System.currentTimeMillis());
        cache.addData(call);
        waitForSaves(manager);

        cache.setRiderId("riderB");
        waitForSaves(manager);

        // After the switch, the cache no longer finds the first rider's call by its card id.
        assertNull(cache.getDataById("cardA"));
        // The new rider starts with an empty file.
        assertEquals(0, manager.getFromFile("callList_riderB").size());
        // The earlier rider's file still holds its call.
        assertEquals("cardA", manager.getFromFile("callList_riderA").get(0).cardId);
    }

    /**
     * Polls every 20 ms until the executor's completed task count reaches its task count, or 10
     * seconds pass. It does not fail on timeout; the assertions after it do.
     */
    private static void waitForSaves(FileCacheManager<?> manager) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && manager.executor.getCompletedTaskCount() < manager.executor.getTaskCount(); Thread.sleep(20)) {
        }
    }
}
