/*
 * Drives the offline service to queue one task and open its drafts screen, then checks the
 * screen's list, count labels and buttons. The order matters: the manager is started for a rider
 * and its first load of stored tasks is given time to finish before the service adds a task. The
 * test then polls until the task is in the manager's list, and only then asks the service to open
 * the list screen, whose started intent is built into the activity.
 */
package com.milavan.wireless.offline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.cnhybrid.HybridInit;
import com.milavan.wireless.offline.R;
import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offlineservice.OfflineService;
import com.milavan.wireless.offlineservice.OfflineTaskManager;
import com.weldaro.rider.OnWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The drafts screen that the offline service opens lists the queued task under its counts (each reading on its own),
 * with back and clean buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class DraftsActivityTest {

    @Test
    public void draftsListTheQueuedTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Global config and hybrid init are set up before the offline manager and service are
        // used.
        MilavanConfig.init(new MilavanConfig.Builder(app).build());
        HybridInit.init(null, null, null);
        OfflineTaskManager manager = OfflineTaskManager.getInstance();
        manager.start("rider-7");
        // a task added before the start's own load of stored tasks would come back from it twice
        final CountDownLatch loaded = new CountDownLatch(1);
        // The latch waits at most 20 seconds for getAllTask to answer, and the further 200 ms
        // sleep leaves room for start's own load to finish.
        manager.getAllTask(new OfflineTaskManager.GetAllTaskCallBack() {
            @Override
            public void onSuccess(List<TaskModel> list) {
                loaded.countDown();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        Thread.sleep(200);
        OfflineService service = new OfflineService();
        service.init(app);
        // no connectivity news reaches the queue, so the task waits in it
        service.addTask("sticker_identify", "{\"path\":\"" + app.getFilesDir() + "/missing.jpg\"}", null);
        // Polls up to 200 times 50 ms, 10 seconds in all, because the task reaches the manager's
        // list asynchronously.
        for (int i = 0; i < 200 && manager.getTaskList().isEmpty(); i++) {
            Thread.sleep(50);
        }

        // The screen is started through the Application, so its intent is read from the
        // Application's shadow rather than an activity's.
        service.offlineTaskList("Drafts", "all");
        Intent open = shadowOf(app).getNextStartedActivity();
        DraftsActivity screen = Robolectric.buildActivity(DraftsActivity.class, open).setup().visible().get();
        ListView list = screen.findViewById(R.id.listView);
        // Footer views count as adapter items, so they are subtracted to leave the single queued
        // task.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_view).getVisibility());
        int[] counts = manager.getTaskCount("all");
        TextView tasks = screen.findViewById(R.id.task_num), errors = screen.findViewById(R.id.error_num);
        // getTaskCount returns an array whose index 1 is the number the error label must show.
        assertEquals(String.valueOf(counts[1]), errors.getText().toString());
        OnWindow.assertShown(tasks, errors);
        // The gap between the two labels must be at least the width of one "0" in the task label's
        // paint, so the two numbers read apart.
        assertTrue("the counts run together", errors.getLeft() - tasks.getRight() >= tasks.getPaint().measureText("0"));
        assertTrue(list.getHeight() > 0);
        // Stops the manager before the last checks, which only read the buttons' text.
        manager.stop();
        assertTrue(((TextView) screen.findViewById(R.id.back_btn)).getText().length() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.one_key_clean_btn)).getText().length() > 0);
    }
}
