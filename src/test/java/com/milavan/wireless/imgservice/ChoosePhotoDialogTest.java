/*
 * Checks, on a 360x640 dp xhdpi screen, that type "all" makes the image facade open SelectActivity
 * with camera, album and cancel buttons. Each button must have text and lie fully on screen.
 * Clicking them must start a capture intent, start a get-content intent and finish the chooser, in
 * that order.
 */
package com.milavan.wireless.imgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.widget.TextView;

import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Through the image facade, on a 360x640dp window: the photo chooser's camera, album and cancel buttons carry a word and
 * are on screen, and they open the camera, open the album and close. (A class of its own: the file provider keeps the
 * roots of the first test that used it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ChoosePhotoDialogTest {

    @Test
    public void chooserButtonsOpenCameraAndAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        // Camera and storage are granted up front, so the clicks below can go straight to their
        // intents.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChooseImageParams params = new ChooseImageParams();
        params.type = "all";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // No listener is passed, since only the chooser screen is checked.
        HxImageSdk.getInstance().chooseImage(page, params, null);

        SelectActivity chooser = Robolectric.buildActivity(SelectActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // At xhdpi's 2x density, 640 dp is 1280 pixels. Each button's bottom must be at or above
        // the window's height in pixels.
        int windowHeight = app.getResources().getDisplayMetrics().heightPixels;
        for (int id : new int[]{R.id.photo_camera_btn, R.id.photo_pick_btn, R.id.photo_cancel_btn}) {
            TextView button = chooser.findViewById(id);
            Rect shown = new Rect();
            // A visible rect as tall as the view means the button is not clipped. Together with
            // the bottom check, this keeps the whole button on screen.
            assertTrue(button.getText().length() > 0 && button.isShown() && button.getGlobalVisibleRect(shown)
                    && shown.height() == button.getHeight() && shown.height() > 0 && shown.bottom <= windowHeight);
        }
        chooser.findViewById(R.id.photo_camera_btn).performClick();
        // Each click's intent is read right after that click, as the next activity started for
        // result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chooser).getNextStartedActivityForResult().intent.getAction());
        chooser.findViewById(R.id.photo_pick_btn).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chooser).getNextStartedActivityForResult().intent.getAction());
        chooser.findViewById(R.id.photo_cancel_btn).performClick();
        assertTrue(chooser.isFinishing());
    }
}
