/*
 * Exercises the avatar activity's picking flow under a plain Application. It reaches the login
 * SDK's bottom menu fragment by its tag and calls its items' listeners directly. One test picks
 * the album with nothing to handle it and expects a toast and finish; one feeds a cancelled camera
 * result and expects finish. The last takes a photo, recreates the activity while the camera is in
 * front, and checks that the gateway is still asked for an STS token.
 */
package com.weldaro.rider.activity.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.ui.activity.UpdateAvatarActivity;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** The rider's avatar screen offers camera and album, and closes when nothing can be picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DwdUpdateAvatarActivityTest {

    /**
     * Tag under which the activity adds its bottom menu; with any other tag findFragmentByTag
     * returns null and the casts below fail.
     */
    private static final String MENU_TAG = "CnLoginSDK.UpdateAvatarActivity";

    private DwdUpdateAvatarActivity open() {
        DwdUpdateAvatarActivity activity = Robolectric.buildActivity(DwdUpdateAvatarActivity.class).setup().get();
        // Drains the main looper so the transaction adding the menu fragment has run before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void albumWithoutGalleryAppTellsAndCloses() {
        // Storage permissions are granted so the album choice gets past its permission check and
        // reaches the case with no gallery app.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DwdUpdateAvatarActivity activity = open();
        UpdateAvatarBottomMenuFragment menu = (UpdateAvatarBottomMenuFragment)
                activity.getSupportFragmentManager().findFragmentByTag(MENU_TAG);
        // The menu holds two items: index 0 is the camera and index 1 the album.
        assertEquals(2, menu.getMenuItems().size());

        MenuItem album = menu.getMenuItems().get(1);
        // Null is passed as the view because the listener is called directly, not from a click.
        album.getMenuItemOnClickListener().onClick(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("无法打开手机相册！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledCameraClosesThePage() {
        DwdUpdateAvatarActivity activity = open();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starts the capture under the activity's own camera request code so the result below is
        // routed back to that handler.
        activity.startActivityForResult(camera, UpdateAvatarActivity.CAMERA_REQUEST_CODE);
        assertFalse(activity.isFinishing());

        // A cancelled result with no data intent must be enough to close the page.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoTakenWhileTheScreenIsRecreatedIsStillUploaded() throws Exception {
        List<String> apis = new CopyOnWriteArrayList<>();
        // Mtop's handler is a static hook: every call's API name is recorded in a thread-safe list
        // and answered with a network failure, since only the fact that the token call was made
        // matters here.
        Mtop.setRequestHandler(ctx -> {
            apis.add(ctx.mtopRequest.getApiName());
            return new MtopResponse(ctx.mtopRequest.getApiName(), "1.0", "FAIL_SYS_NETWORK", "offline");
        });
        // Camera permission is added because this test uses the capture item, unlike the album
        // test.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<DwdUpdateAvatarActivity> controller =
                Robolectric.buildActivity(DwdUpdateAvatarActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UpdateAvatarBottomMenuFragment menu = (UpdateAvatarBottomMenuFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag(MENU_TAG);
        menu.getMenuItems().get(0).getMenuItemOnClickListener().onClick(null);
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        // The camera intent names the output URI; a 40x40 JPEG is written under that file name in
        // external storage, as a camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The system recreates the screen while the camera is in front.
        controller.recreate();
        // The result goes to the new instance created by recreate(), so the test passes only if
        // that instance can still find the photo and start the upload.
        shadowOf(controller.get()).callOnActivityResult(UpdateAvatarActivity.CAMERA_REQUEST_CODE, Activity.RESULT_OK, null);

        // Polls for up to 20 s of wall time, advancing the main looper 100 ms per round, until any
        // gateway call is recorded.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && apis.isEmpty(); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Cleared before the assertion so a failing check does not leave the static hook set for
        // later tests.
        Mtop.setRequestHandler(null);
        assertTrue(apis.contains(MtopCNRequest.API_STS_TOKEN));
    }
}
