/*
 * Checks that the avatar upload compresses the chosen file before it asks for an upload token, by
 * looking at which error code comes back. Each case calls UploadFileUtil.upload with a fresh
 * Activity in an AvatarParam. It then pumps the main looper until the shared callback has recorded
 * one code. A missing file must fail with the compression code 186012. A small real file gets past
 * compression and fails later with the network code -200.
 */
package com.milavan.cnloginsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The avatar upload compresses the picked image before asking for an upload token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadFileUtilTest {

    /**
     * Each callback appends here, and the helper expects exactly one entry per upload.
     */
    private final List<Integer> codes = new ArrayList<>();

    private final CNUploadProgessCallBack callBack = new CNUploadProgessCallBack() {
        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onSuccess(String url) {
            // Success is recorded as Integer.MIN_VALUE, a value neither failure code under test
            // can equal.
            codes.add(Integer.MIN_VALUE);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            codes.add(errorCode);
        }
    };

    /**
     * The helper waits up to about 20 s, 2000 rounds of 10 ms, with a looper idle in each round,
     * then returns the single recorded code.
     */
    private int upload(String path) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarParam param = new AvatarParam();
        param.setActivity(activity);
        UploadFileUtil.upload(param, "sid", "key", path, callBack);
        for (int i = 0; i < 2000 && codes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, codes.size());
        return codes.get(0);
    }

    @Test
    public void missingImageFailsAsCompressionError() throws Exception {
        assertEquals(186012, upload("/no/such/avatar.jpg"));
    }

    @Test
    public void readableImageGoesOnToTheTokenRequest() throws Exception {
        // A four-byte temporary file, enough to count as a readable image for the compression
        // step.
        File image = File.createTempFile("avatar", ".jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        // No gateway handler is set, so the token request's network error (-200) comes back.
        assertEquals(-200, upload(" " + image.getAbsolutePath() + " "));
    }
}
