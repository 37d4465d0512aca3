/*
 * Starts SimulatedOperarionActivity with different "source" extras and checks how it reacts. Text
 * that is not JSON makes it toast a format message and finish. A bgm address that cannot be
 * fetched makes it toast a failure message and finish once the download has given up. A list
 * holding only a local image hides the loading view and adds the "simulateFragment" fragment.
 */
package com.milavan.wireless.simulate_operation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.milavan.wireless.simulate_operation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The simulated operation screen shows the operation once its media are in, and leaves with a
 * message when its input or a download is bad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimulatedOperarionActivityTest {

    /**
     * Every test starts the screen through this intent; the only input it gets is the "source"
     * string extra.
     */
    private static Intent withSource(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatedOperarionActivity.class);
        intent.putExtra("source", source);
        return intent;
    }

    @Test
    public void textThatIsNotJsonShowsTheFormatMessage() {
        // setup() runs create through resume, so checking the input and finishing both happen
        // before the asserts.
        SimulatedOperarionActivity screen = Robolectric.buildActivity(SimulatedOperarionActivity.class,
                withSource("course 12, step 1")).setup().get();

        assertTrue(ShadowToast.showedToast("输入数据格式不正确，请检查"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedDownloadLeavesWithTheFailureMessage() throws Exception {
        // The bgm address points at loopback port 1, while the only media item is a local path, so
        // the bgm is the download expected to fail.
        String source = "{\"bgmUrl\":\"http://127.0.0.1:1/bgm.mp3\",\"mediaComponentList\":"
                + "[{\"mediaType\":\"image\",\"mediaUrl\":\"/sdcard/step1.png\"}]}";
        SimulatedOperarionActivity screen = Robolectric.buildActivity(SimulatedOperarionActivity.class,
                withSource(source)).setup().get();

        // The failure arrives only after real time passes, so the loop sleeps 50 ms and drains the
        // main looper each round. It gives up after 20000 ms and then fails with the message
        // below.
        long end = System.currentTimeMillis() + 20000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the loading screen stayed up", screen.isFinishing());
        assertTrue(ShadowToast.showedToast("获取资源失败，请重新进入课程"));
    }

    @Test
    public void downloadedMediaReplaceTheLoadingScreen() {
        // With no bgm address and only a local image path, there is nothing to fetch over the
        // network, so one drain of the main looper is enough.
        String source = "{\"mediaComponentList\":[{\"mediaType\":\"image\",\"mediaUrl\":\"/sdcard/step1.png\"}]}";
        SimulatedOperarionActivity screen = Robolectric.buildActivity(SimulatedOperarionActivity.class,
                withSource(source)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, screen.findViewById(R.id.loading_content).getVisibility());
        // The fragment is looked up by the tag the screen uses, so a renamed tag would fail here
        // even if the loading view is hidden.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("simulateFragment"));
    }
}
