/*
 * Feeds START_APP events to RecentUseEventListener, checks the recent-use list in
 * FavoriteCacheManager, then deletes an entry through RecentUseMiniAppDeleteService. Both finish
 * their work on the NORMAL executor of TaskScheduleService. Each action therefore goes through
 * awaitStateChange, which records that executor's completed-task count, runs the action and polls
 * until the count grows. Each test signs in its own user id, and signOut clears it after each
 * test.
 */
package com.alipay.mobile.aompfavorite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.model.RecentUsedSampleModel;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformEventListener.EventCode;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Each START_APP event puts the mini app at the head of the signed-in user's recent-use cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentUseLatestFirstTest {

    @After
    public void signOut() {
        H5Utils.signIn(null);
    }

    @Test
    public void recentUseCacheKeepsTheLatestFirst() throws Exception {
        H5Utils.signIn("2088000000000001");
        RecentUseEventListener listener = new RecentUseEventListener();

        // ...0001 is used twice. It moves back to the head instead of appearing twice, leaving two
        // entries in the order 0001, 0002.
        use(listener, "2021000000000001");
        use(listener, "2021000000000002");
        use(listener, "2021000000000001");

        List<RecentUsedSampleModel> recent =
                FavoriteCacheManager.getInstance().queryRecentUsedMiniApps(H5Utils.getUserId());
        assertEquals(2, recent.size());
        assertEquals("2021000000000001", recent.get(0).appId);
        assertEquals("2021000000000002", recent.get(1).appId);
    }

    @Test
    public void deletingWithAVersionDropsTheMiniApp() throws Exception {
        H5Utils.signIn("2088000000000003");
        // Registers an AppManageService instance in the micro-application context before the
        // delete runs.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(AppManageService.class.getName(), new AppManageService());
        use(new RecentUseEventListener(), "2021000000000001");

        FavoriteRequest<String> request = FavoriteRequest.<String>getBuilder()
                .setParam("2021000000000001").setExtention("1.0.0").create();
        awaitStateChange("delete", () -> RecentUseMiniAppDeleteService.getInstance().onHandleRequest(request));

        // Checks every remaining entry for the deleted id instead of checking the size, so other
        // entries in this user's list do not matter.
        for (RecentUsedSampleModel recent :
                FavoriteCacheManager.getInstance().queryRecentUsedMiniApps(H5Utils.getUserId())) {
            assertNotEquals("2021000000000001", recent.appId);
        }
    }

    /** Sends START_APP as the open platform does, then waits for the state change it schedules. */
    private static void use(RecentUseEventListener listener, String appId) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        // nbsv carries the mini app's version alongside its id.
        params.put("nbsv", "1.0.0");
        awaitStateChange("recent-use change for " + appId, () -> listener.onEvent(EventCode.START_APP, params));
    }

    /** Runs the action, then waits for the state change it schedules. */
    private static void awaitStateChange(String what, Runnable action) throws InterruptedException {
        TaskScheduleService schedule =
                H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
        ThreadPoolExecutor executor = schedule.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        // The baseline is taken before the action, so only tasks that finish afterwards count; a
        // later baseline could already include the scheduled task and wait in vain.
        long done = executor.getCompletedTaskCount();
        action.run();

        long deadline = System.currentTimeMillis() + 10_000;
        // Polls every 20 ms for up to 10 s. A count above the baseline means some task has
        // finished since the action, not necessarily the one it scheduled.
        while (executor.getCompletedTaskCount() <= done && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The message names the action that did not finish within the deadline.
        assertTrue(what + " did not finish",
                executor.getCompletedTaskCount() > done);
    }
}
