/*
 * Registers an extension for the local-sign task type whose task records its extension text and
 * reports success, and adds an observer that releases a latch on "finish". The test adds one task,
 * confirms a row for it is in the task table under its group and rider, then starts the manager.
 * Once it finishes, the extension has run once with the task's own extension text and the table
 * has no row left for that group.
 */
package com.milavan.sdk.async_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.sdk.async_task.model.TaskContract;
import com.milavan.sdk.async_task.model.TaskStatusModel;
import com.milavan.sdk.async_task.obervers.TaskStatusObserver;
import com.milavan.sdk.async_task.store.TaskDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An offline task is stored in the task table, run by its extension and removed once done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineTaskEngineTest {

    @Test
    public void storedTaskRunsAndLeavesTheTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AsyncTaskManager manager = AsyncTaskManager.getInstance(app);
        // The same rider id is used later to query the table.
        manager.init("rider-7");
        final List<String> ran = new CopyOnWriteArrayList<>();
        manager.registerTaskExtension("LocalSignSyncTaskType", new ITaskExtension() {
            @Override
            public ITask getTask(TaskContract.TaskModel model) {
                // The ITask is built from the model and exposes it through the task field, which
                // execute reads.
                return new ITask(model) {
                    @Override
                    public boolean execute() {
                        ran.add(task.extension);
                        // Returning true reports success, and the final check expects the row to
                        // be gone after that.
                        return true;
                    }
                };
            }
        });
        final CountDownLatch finished = new CountDownLatch(1);
        manager.addObserver(new TaskStatusObserver() {
            @Override
            public void onTaskStatusChange(TaskStatusModel status) {
                if ("finish".equals(status.status)) {
                    finished.countDown();
                }
            }
        });

        TaskContract.TaskModel task = new TaskContract.TaskModel();
        task.taskGroup = "LocalSignSyncTaskGroup";
        task.taskType = "LocalSignSyncTaskType";
        task.extension = "{\"signWay\":\"self\",\"waybills\":[]}";
        manager.addTask(task);
        // Checked before start(), showing the row is stored on add rather than created by running
        // the task.
        assertEquals(1, TaskDbHelper.getInstance(app).getTasksByTaskGroup("LocalSignSyncTaskGroup", "rider-7").size());

        manager.start();
        // Waits at most 10 seconds for the observer to see "finish".
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(1, ran.size());
        // The task received exactly the extension string it was added with.
        assertEquals(task.extension, ran.get(0));
        assertTrue(TaskDbHelper.getInstance(app).getTasksByTaskGroup("LocalSignSyncTaskGroup", "rider-7").isEmpty());
    }
}
