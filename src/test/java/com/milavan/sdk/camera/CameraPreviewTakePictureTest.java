/*
 * Checks that CameraPreview.takePicture still calls its listener when the underlying CameraHelper
 * throws. The private helper field is swapped by reflection for one that throws at once, and the
 * listener's single call is recorded as the text "success path".
 */
package com.milavan.sdk.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A capture that fails at once still gives the caller its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraPreviewTakePictureTest {

    @Test
    public void aCaptureThatThrowsReportsFailure() throws Exception {
        CameraPreview preview = new CameraPreview(RuntimeEnvironment.getApplication());
        // The helper is private, so it is replaced through reflection; the field name must match
        // CameraPreview's own field exactly.
        Field helper = CameraPreview.class.getDeclaredField("mCameraHelper");
        helper.setAccessible(true);
        // the camera is not ready: taking a picture throws, as Camera.takePicture does then
        helper.set(preview, new CameraHelper() {
            @Override
            public void takePicture(Context context, TakePictureListener takePictureListener) {
                throw new RuntimeException("takePicture failed");
            }
        });
        final List<String> results = new ArrayList<>();

        // The lambda turns each call into one string, so a null path shows up as the text "null".
        preview.takePicture((success, path) -> results.add(success + " " + path));

        // Exactly one entry means the listener fired once: it was neither skipped nor repeated
        // after the exception.
        assertEquals(1, results.size());
        assertEquals("false null", results.get(0));
    }
}
