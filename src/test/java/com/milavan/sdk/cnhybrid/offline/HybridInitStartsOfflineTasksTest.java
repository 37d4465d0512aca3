package com.milavan.sdk.cnhybrid.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.cnhybrid.HybridInit;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.offline.model.TaskModel;
import com.milavan.wireless.offlineservice.OfflineTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The hybrid start-up sets up the offline queue with the hybrid task types: once the launcher starts
 * it for the rider, a queued sticker_identify task runs through StickerIdentifyTask, which reports
 * a photo it cannot identify as failed ("-1").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridInitStartsOfflineTasksTest {

    @Test
    public void queuedStickerTaskRunsAfterHybridStartUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).build());
        HybridInit.init(null, null, null);
        OfflineTaskManager manager = OfflineTaskManager.getInstance();
        manager.start("rider-7");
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
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        Thread.sleep(200);

        final CountDownLatch failed = new CountDownLatch(1);
        final String[] code = new String[1];
        TaskModel task = new TaskModel();
        task.taskType = "sticker_identify";
        task.params = "{\"path\":\"" + app.getFilesDir() + "/missing.jpg\"}";
        manager.addTask(task, new CallBack<String, String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(String data, String errorCode, String errorMessage) {
                code[0] = errorCode;
                failed.countDown();
            }
        });
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 1200 && !failed.await(100, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        manager.stop();
        assertEquals(0, failed.getCount());
        assertEquals("-1", code[0]);
    }
}
