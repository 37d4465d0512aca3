/*
 * Runs the real application's delayed init while Mtop requests are answered in-process by a
 * handler. The handler records each call and returns success with an empty data object. The test
 * then queues a local-sign task in the async task manager and starts it, polling with the main
 * looper idled until the observer sees "finish". The test registers no task extension itself, so
 * the task that runs comes from start-up. The assertions show it made exactly one gateway request
 * whose data carries the waybill's group id.
 */
package com.milavan.middleware.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.model.TaskContract;
import com.weldaro.rider.app.DwdRiderApplication;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Once the app has started, a stored local sign is synced through the gateway by its task type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class LocalSignSyncAtStartTest {

    @After
    public void clearHandler() {
        // The handler is static. Clearing it keeps later tests from hitting this fake.
        Mtop.setRequestHandler(null);
    }

    @Test
    public void storedLocalSignIsSentThroughTheGateway() throws Exception {
        final List<MtopContext> calls = new CopyOnWriteArrayList<>();
        Mtop.setRequestHandler(ctx -> {
            calls.add(ctx);
            MtopResponse response = new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "SUCCESS", "ok");
            // A success whose body holds an empty data object.
            response.setBytedata("{\"data\":{}}".getBytes(Charset.forName("UTF-8")));
            return response;
        });
        // Must run before the task manager is used so start-up registers what the task type needs.
        DwdRiderApplication.getInstance().delayInit();
        AsyncTaskManager manager = AsyncTaskManager.getInstance(DwdRiderApplication.getInstance());
        // Binds the manager to this rider id.
        manager.init("rider-7");
        final CountDownLatch finished = new CountDownLatch(1);
        manager.addObserver(status -> {
            if ("finish".equals(status.status)) {
                finished.countDown();
            }
        });
        TaskContract.TaskModel task = new TaskContract.TaskModel();
        task.taskGroup = "LocalSignSyncTaskGroup";
        task.taskType = "LocalSignSyncTaskType";
        task.extension = "{\"signWay\":\"self\",\"waybills\":[{\"groupId\":\"G1\"}]}";
        manager.addTask(task);
        manager.start();

        // Polls up to 2000 times at 10 ms, idling the main looper each round, instead of blocking
        // on the latch, so main-thread work can still run.
        for (int i = 0; i < 2000 && finished.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, finished.getCount());
        // One stored task with one waybill leads to exactly one request.
        assertEquals(1, calls.size());
        // The assertion message prints the request data if the group id is missing.
        assertTrue(calls.get(0).mtopRequest.getData(), calls.get(0).mtopRequest.getData().contains("G1"));
    }
}
