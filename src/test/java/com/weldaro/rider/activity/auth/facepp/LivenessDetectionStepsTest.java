package com.weldaro.rider.activity.auth.facepp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.weldaro.rider.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * The liveness screen feeds camera frames to the face engine (a stand-in that sees a live face only when
 * "device.face.liveness" says so) and advances one step per action the engine reports done.
 */
@RunWith(RobolectricTestRunner.class)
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
