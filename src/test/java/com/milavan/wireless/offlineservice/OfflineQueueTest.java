/*
 * Two tests on the OfflineTaskManager singleton, each clearing its static INSTANCE by reflection
 * so getInstance builds a fresh manager. One checks view type numbering after a creator is
 * unregistered. The other queues a confirm_sign task, sees it written to the task table for its
 * rider while offline, sends connectivity broadcasts until SignTask runs, and then waits for the
 * row to be removed. SignTask records each run in a shared static list, which is how the test
 * counts runs.
 */
package com.milavan.wireless.offlineservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.offline.db.TaskDbHelper;
import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offline.task.Config;
import com.milavan.wireless.offline.task.DefaultTaskViewCreator;
import com.milavan.wireless.offline.task.ITask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/** The offline queue keeps a task in offline_task.db while offline, runs it once online and removes it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class OfflineQueueTest {

    /**
     * Thread-safe, since tasks may run off the test thread while the test thread reads the list.
     */
    static final List<String> ran = new CopyOnWriteArrayList<>();

    public static class SignTask extends ITask<String, String> {
        @Override
        public void doTask(CallBack<String, String> callback) {
            // Records the task's data and reports success at once, so one run completes the task.
            ran.add(getData());
            callback.onSuccess(getData());
        }

        @Override
        public String getLabel() {
            return "sign";
        }

        @Override
        public String getDes() {
            return getData();
        }

        @Override
        public void onTaskClick() {
        }
    }

    @Test
    public void viewTypeRegisteredAfterAnUnregisterLiesBelowTheCount() throws Exception {
        // Clearing INSTANCE makes getInstance build a new manager, free of registrations left by
        // other tests.
        java.lang.reflect.Field instance = OfflineTaskManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        Config config = new Config();
        config.context = RuntimeEnvironment.getApplication();
        OfflineTaskManager manager = OfflineTaskManager.getInstance();
        manager.init(config);
        manager.registTaskViewCreator("confirm_sign", DefaultTaskViewCreator.getInstance());
        manager.unRegistTaskViewCreator("confirm_sign");
        manager.registTaskViewCreator("sticker_identify", DefaultTaskViewCreator.getInstance());

        // An adapter's view type must lie from 0 to the type count minus one; the check fails if
        // the type handed out after an unregister reaches or passes the count.
        assertTrue(manager.getTaskViewType("sticker_identify") < manager.getTaskViewTypeCount());
        // Clears the singleton again so later tests start from a new manager.
        instance.set(null, null);
    }

    @Test
    public void taskIsStoredRunOnceOnlineAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an earlier test's start-up may have set up the queue and its network monitor on another Application
        for (Class<?> single : new Class<?>[]{OfflineTaskManager.class, com.milavan.wireless.offline.network.NetMonitor.class}) {
            // Each singleton is cleared by reflection so both are built again against this test's
            // Application.
            java.lang.reflect.Field instance = single.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Initer.initApp(app, null);
        Config config = new Config();
        config.context = app;
        config.poolSize = 1;
        OfflineTaskManager manager = OfflineTaskManager.getInstance();
        manager.init(config);
        // Maps the confirm_sign type to SignTask, so a queued task of that type is run by it.
        manager.registTask("confirm_sign", SignTask.class);
        manager.start("rider-9");
        // start loads the stored tasks on a thread of its own; a task added before that load reads
        // the table comes back from it as a second copy with the same id, and only one copy runs
        final CountDownLatch loaded = new CountDownLatch(1);
        manager.getAllTask(new OfflineTaskManager.GetAllTaskCallBack() {
            @Override
            public void onSuccess(List<TaskModel> list) {
                loaded.countDown();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
        // Waits at most 20 seconds for getAllTask to answer, then 200 ms more, before the task is
        // added.
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        Thread.sleep(200);

        TaskModel task = new TaskModel();
        task.taskType = "confirm_sign";
        task.params = "{\"waybill\":\"W100\"}";
        manager.addTask(task, null);
        TaskDbHelper db = TaskDbHelper.getInstance(app);
        // Polls the table up to 50 times 100 ms, 5 seconds, until the row for rider-9 appears.
        for (int i = 0; i < 50 && db.getTasks("rider-9").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, db.getTasks("rider-9").size());
        // No connectivity broadcast has been sent yet, so the task is expected to stay queued
        // without running.
        assertTrue(ran.isEmpty());

        // sent again while waiting: the network monitor may register its receiver after the first one
        for (int i = 0; i < 1200 && ran.isEmpty(); i++) {
            // Sends a connectivity broadcast every 20 passes, about every 2 seconds, for up to
            // 1200 passes of 100 ms, 120 seconds in all; idling the main looper delivers it to the
            // receiver.
            if (i % 20 == 0) {
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Removal from the table can trail the run, so the test polls up to 5 seconds for the row
        // to go.
        for (int i = 0; i < 50 && !db.getTasks("rider-9").isEmpty(); i++) {
            Thread.sleep(100);
        }
        manager.stop();
        // Exactly one run carrying the stored params, checked after stop.
        assertEquals(1, ran.size());
        assertEquals("{\"waybill\":\"W100\"}", ran.get(0));
        assertTrue(db.getTasks("rider-9").isEmpty());
    }
}
