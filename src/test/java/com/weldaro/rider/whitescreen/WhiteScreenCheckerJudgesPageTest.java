/*
 * Installs the app's white-screen checker and replaces the gateway with a handler that records
 * each API name and answers with a system failure. It then runs a CheckTask by hand on a 60x100
 * screenshot, first filled blue, then white. The blue screenshot must cause no gateway call. The
 * white one must lead, within five seconds, to a request for STS_API. The handler is removed after
 * each test.
 */
package com.weldaro.rider.whitescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import com.milavan.wireless.divine.sdk.whitescreen.CheckTask;
import com.milavan.wireless.divine.sdk.whitescreen.WhiteScreenManager;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With the app's white-screen checker installed, a white screenshot is judged white and its image
 * goes to upload (asking the gateway for an OSS token first); a screenshot with content is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class WhiteScreenCheckerJudgesPageTest {

    @After
    public void clearHandler() {
        // Removes the recording handler so later tests get normal gateway handling.
        Mtop.setRequestHandler(null);
    }

    @Test
    public void whiteScreenshotIsUploadedContentIsNot() {
        // A copy-on-write list, so the handler can add names from another thread while the test
        // thread reads the list.
        final List<String> apis = new CopyOnWriteArrayList<>();
        Mtop.setRequestHandler(ctx -> {
            apis.add(ctx.mtopRequest.getApiName());
            // Every request fails with FAIL_SYS, so no token service is needed; only the recorded
            // API name matters.
            return new MtopResponse(ctx.mtopRequest.getApiName(), ctx.mtopRequest.getVersion(), "FAIL_SYS", "no token");
        });
        WhiteScreenChecker.initWhiteScreenChecker(DwdRiderApplication.getInstance());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // The content screenshot goes first, so the zero-calls check is made before any
        // white-screen upload can add to the list.
        check(page, Color.rgb(40, 120, 200));
        assertEquals(0, apis.size());

        check(page, Color.WHITE);
        // The upload runs asynchronously. The loop drains the main looper and yields until a call
        // is recorded or 5000 ms of uptime pass.
        long deadline = SystemClock.uptimeMillis() + 5000;
        while (apis.isEmpty() && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(apis.contains(WhiteScreenChecker.STS_API));
    }

    private static void check(Activity page, int color) {
        // eraseColor sets every pixel of the 60x100 bitmap to the one colour.
        Bitmap screenshot = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        screenshot.eraseColor(color);
        WhiteScreenManager manager = WhiteScreenManager.getInstance();
        // The task gets the manager's config and its upload listener, with that listener's extra
        // parameters for the page. run() executes on the test thread.
        new CheckTask(screenshot, manager.getConfig(), manager.getUploadListener().extraParam(page),
                manager.getUploadListener()).run();
        // Runs anything the task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
