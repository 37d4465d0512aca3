package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.milavan.cnloginsdk.ui.activity.UpdateAvatarActivity;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rider's avatar screen offers camera and album, and closes when nothing can be picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DwdUpdateAvatarActivityTest {

    private static final String MENU_TAG = "CnLoginSDK.UpdateAvatarActivity";

    private DwdUpdateAvatarActivity open() {
        DwdUpdateAvatarActivity activity = Robolectric.buildActivity(DwdUpdateAvatarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void albumWithoutGalleryAppTellsAndCloses() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DwdUpdateAvatarActivity activity = open();
        UpdateAvatarBottomMenuFragment menu = (UpdateAvatarBottomMenuFragment)
                activity.getSupportFragmentManager().findFragmentByTag(MENU_TAG);
        assertEquals(2, menu.getMenuItems().size());

        MenuItem album = menu.getMenuItems().get(1);
        album.getMenuItemOnClickListener().onClick(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("无法打开手机相册！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledCameraClosesThePage() {
        DwdUpdateAvatarActivity activity = open();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(camera, UpdateAvatarActivity.CAMERA_REQUEST_CODE);
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
