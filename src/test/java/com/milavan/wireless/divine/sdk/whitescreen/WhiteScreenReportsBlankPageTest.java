/*
 * Runs one white-screen check on an all-white screenshot and checks the report sent through the
 * upload listener. The manager is set up with a native interval of 0 and a listener that never
 * ignores a page, calls every page native and uploads no image. A CheckTask is then built from the
 * manager's config and the listener's extra parameters and run on the test thread.
 */
package com.milavan.wireless.divine.sdk.whitescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.milavan.wireless.divine.sdk.whitescreen.bean.PageType;
import com.milavan.wireless.divine.sdk.whitescreen.bean.WSConfig;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.ImageUploadListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.UploadListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A blank page's screenshot is judged white by the white-screen check and reported with the page's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class WhiteScreenReportsBlankPageTest {

    /**
     * A blank page for the test: its whole content is one white view.
     */
    public static class BlankActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View blank = new View(this);
            blank.setBackgroundColor(Color.WHITE);
            setContentView(blank);
        }
    }

    @Test
    public void blankPageIsReportedAsWhiteScreen() throws Exception {
        WSConfig config = new WSConfig();
        config.setNativeDetectInterval(0);
        WhiteScreenManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), config);
        final CountDownLatch reported = new CountDownLatch(1);
        final Map<String, String> fields = new HashMap<>();
        WhiteScreenManager.getInstance().setUploadListener(new UploadListener() {
            // Returning false keeps every page in scope, so the check is not skipped.
            @Override public boolean ignorePage(Object page) { return false; }
            @Override public PageType getPageType(Object page) { return PageType.NATIVE; }
            // The task below receives this map, and "BlankPage" is the page name the report is
            // checked for.
            @Override public Map<String, String> extraParam(Object page) {
                Map<String, String> extra = new HashMap<>();
                extra.put("pageName", "BlankPage");
                return extra;
            }
            @Override public String getPageName(Object page) { return "BlankPage"; }
            @Override public boolean countFragment(Object page) { return false; }
            @Override public void uploadImage(String filePath, ImageUploadListener listener) { }
            // Image upload is off, so only the field upload is looked at.
            @Override public boolean willUploadImage() { return false; }
            // Copies the fields before releasing the latch, so they are in place when the test
            // thread wakes.
            @Override public void upload(HashMap<String, String> customFields) {
                fields.putAll(customFields);
                reported.countDown();
            }
        });

        // The page's screenshot as ScreenCaptureUtils hands it over: all white (Robolectric's
        // legacy canvas draws no pixels, so the capture itself is made here).
        Activity page = Robolectric.buildActivity(BlankActivity.class).setup().get();
        // A 100 by 200 bitmap in RGB_565, with every pixel set to white by eraseColor.
        Bitmap screenshot = Bitmap.createBitmap(100, 200, Bitmap.Config.RGB_565);
        screenshot.eraseColor(Color.WHITE);
        WhiteScreenManager manager = WhiteScreenManager.getInstance();
        // run() is called directly on the test thread; the latch still covers an upload that
        // happens later or elsewhere.
        new CheckTask(screenshot, manager.getConfig(), manager.getUploadListener().extraParam(page),
                manager.getUploadListener()).run();

        assertTrue(reported.await(10, TimeUnit.SECONDS));
        assertEquals("BlankPage", fields.get("pageName"));
        // whiteRate comes back as a string, and an all-white image must score above the configured
        // threshold.
        assertTrue(Float.parseFloat(fields.get("whiteRate")) > config.getWhiteRate());
    }
}
