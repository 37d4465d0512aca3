/*
 * Builds the ID scan fragment inside a bare host activity, hands it a surface texture the size of
 * the window, and checks that the preview surface and the card indicator are laid out and fully on
 * screen.
 */
package com.weldaro.rider.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The ID scan, on the screen that holds it, shows the back camera's preview whole on a 360x640dp window, with the
 * card frame over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class IdentityOcrPreviewTest {

    @Test
    public void theScanShowsTheCameraPreview() {
        // Registers camera id 0 with a default CameraInfo. Its facing field defaults to the
        // back-camera value 0, so the fragment has a back camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IdentityOCRFragment scan = IdentityOCRFragment_.builder().createFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the surface
        // callback below runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();

        // 360x640 matches the window qualifier at mdpi, where one dp is one pixel.
        scan.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        shadowOf(Looper.getMainLooper()).idle();
        View preview = host.findViewById(R.id.idcardscan_layout_surface);
        // The height the fragment put in the surface's layout params must be the height the view
        // actually got after layout.
        assertEquals(preview.getLayoutParams().height, preview.getHeight());
        for (int id : new int[] {R.id.idcardscan_layout_surface, R.id.idcardscan_layout_indicator}) {
            View view = host.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when none of the view is on screen. An equal
            // visible height means nothing is cut off, and the greater-than-zero check stops a
            // zero-height view from passing.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0);
        }
        scan.destroyFragment();
    }
}
