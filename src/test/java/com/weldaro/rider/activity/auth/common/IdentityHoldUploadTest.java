/*
 * Drives the hand-held photo screen against a local rider server that answers every path with an
 * empty JSON object, and against a local object store. A real JPEG is written to the app's files
 * and handed back through the picker and preview results. The test then polls until the button
 * shows the submit text and checks that one object was stored under the rider's path. It clicks
 * again, polls until the screen finishes, and checks that the submission request went out with the
 * city and rider ids.
 */
package com.weldaro.rider.activity.auth.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.weldaro.rider.LocalOss;
import com.weldaro.rider.NumericAddressesAsOnDevice;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The hand-held identity photo that the rider takes and keeps is uploaded to the object store that the settings name,
 * and "next" then submits the identity to the rider server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressesAsOnDevice.class)
public class IdentityHoldUploadTest {

    /**
     * Every path gets an empty JSON object, and each request is recorded for the final check.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> "{}");
    /**
     * Collects uploaded objects by key, so the test can count them and read their path.
     */
    @Rule
    public final LocalOss oss = new LocalOss();

    @Test
    public void keptPhotoIsUploadedAndNextSubmitsTheIdentity() throws Exception {
        IdentityHoldActivity_ screen = Robolectric.buildActivity(IdentityHoldActivity_.class).setup().get();
        File photo = new File(screen.getFilesDir(), "hold.jpg");
        // A 40x30 solid blue bitmap compressed at quality 90 gives a small, real JPEG for the
        // screen to read and upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Before any photo is kept, this click starts the photo picker, which the next line picks
        // up.
        screen.findViewById(R.id.dwd_next).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The picker's result carries the file path under PHOTO_PATH, and the screen then starts a
        // preview.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("PHOTO_PATH", photo.getPath()));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        // Answering the preview with preview_action set to 2 is what the upload checked below
        // follows from.
        shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("preview_action", 2));

        TextView next = screen.findViewById(R.id.dwd_next);
        String submit = screen.getString(R.string.dwd_submit_auth);
        // Polls for up to 20 seconds of real time. Each pass advances the paused main looper by
        // 100 ms, so callbacks posted by the upload run. The loop stops once the button shows the
        // submit text.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !submit.contentEquals(next.getText()); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(submit, next.getText().toString());
        assertEquals(1, oss.objects.size());
        // The key prefix carries rider id 77, the same id the submission query below must name.
        assertTrue(oss.objects.keySet().iterator().next().startsWith("/flash/77/"));

        next.performClick();
        // Same polling pattern, now waiting for the submission to close the screen.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !screen.isFinishing(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // The request list is the failure message, so a miss shows what was actually sent.
        assertTrue(server.requests.toString(), server.requests.stream()
                .anyMatch(r -> r.contains("/rider/base/submit-authentication-info.json?cityId=21&riderId=77")));
        assertTrue(screen.isFinishing());
    }
}
