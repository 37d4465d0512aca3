package com.weldaro.rider.activity.auth.facepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The liveness screen shows the front camera's preview whole on a 360x640dp window, feeds camera frames to the face
 * engine (a stand-in that sees a live face only when "device.face.liveness" says so) and advances one step per action
 * the engine reports done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LivenessDetectionStepsTest {

    @After
    public void tearDown() {
        System.clearProperty("device.face.liveness");
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void aLiveFaceCompletesTheThreeActionSteps() {
        System.setProperty("device.face.liveness", "pass");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LivenessDetectionActivity_.class)
                .putExtra("check_type", LivenessDetectionActivity.TYPE_AUTH);
        LivenessDetectionActivity_ screen = Robolectric.buildActivity(LivenessDetectionActivity_.class, start).setup().get();

        screen.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The preview shows at the size the camera gives it, whole, with the steps and back still on the window.
        TextureView preview = screen.findViewById(R.id.liveness_layout_textureview);
        assertEquals(preview.getLayoutParams().height, preview.getHeight());
        for (int id : new int[] {R.id.liveness_layout_textureview, R.id.dwd_back_icon}) {
            View view = screen.findViewById(id);
            Rect shown = new Rect();
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0);
        }
        View steps = (View) screen.findViewById(R.id.dwd_step3).getParent();
        int[] at = new int[2];
        steps.getLocationInWindow(at);
        assertTrue(steps.getHeight() > 0 && at[1] + steps.getHeight() <= steps.getRootView().getHeight());
        Camera frames = Camera.open(1);
        byte[] frame = new byte[320 * 240 * 3 / 2];
        // The first frame passes the face-quality check and starts the actions; each later one
        // completes an action.
        for (int i = 0; i < 4; i++) {
            screen.onPreviewFrame(frame, frames);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TextView step3 = screen.findViewById(R.id.dwd_step3);
        assertEquals(Color.WHITE, step3.getCurrentTextColor());
    }
}
