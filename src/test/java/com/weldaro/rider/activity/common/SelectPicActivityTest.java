package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.ImagePreviewActivity_;
import com.weldaro.rider.activity.personal.CaptureIdentityCardActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The picture picker opened from a weex page: an identity card photo taken in the ability flow is handed back
 * and the picker closes, and a retake in the preview of a card photo opens the card capture again.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

    @Before
    public void cameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens the picker with the given extras, taps the camera and answers the card capture with a photo. */
    private static SelectPicActivity cardTaken(Intent intent) {
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, intent.putExtra("weexPic", "true")).setup().get();
        picker.findViewById(R.id.dwd_photo_camera_btn).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CaptureIdentityCardActivity_.class.getName(), capture.getComponent().getClassName());
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PHOTO_PATH", "/card.jpg"));
        return picker;
    }

    @Test
    public void abilityFlowHandsTheCardBackAndOpensNoPreview() {
        SelectPicActivity picker = cardTaken(new Intent().putExtra("weex_myability", "ok").putExtra("capture_type", 1));
        assertTrue(picker.isFinishing());
        assertEquals("/card.jpg", shadowOf(picker).getResultIntent().getStringExtra("PHOTO_PATH"));
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void retakeOfTheCardBackOpensTheCardCapture() {
        SelectPicActivity picker = cardTaken(new Intent().putExtra("weex_capture_type", 2).putExtra("capture_type", 2));
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(ImagePreviewActivity_.class.getName(), preview.getComponent().getClassName());
        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("preview_action", 1)
                .putExtra("request_code", preview.getIntExtra("request_code", 0)).putExtra("image_path", "/card.jpg"));
        Intent retake = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals(2, retake.getIntExtra("capture_type", 0));
    }
}
