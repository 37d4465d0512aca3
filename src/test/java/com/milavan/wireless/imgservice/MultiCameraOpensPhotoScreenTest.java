package com.milavan.wireless.imgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.imgservice.mutil_img.PhotoActivity;
import com.milavan.wireless.imgservice.mutil_img.view.camera.CameraView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * After the app's start, through the image facade, a multi-photo take opens the photo screen with its camera view and one
 * slot per photo; on a 360x640dp window its shutter (an image) and "complete" are on screen, the shutter takes three
 * 1920x1080 photos into the slots (each shown as a small thumbnail) and "complete" hands them back to the caller and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiCameraOpensPhotoScreenTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Test
    public void multiCameraOpensThePhotoScreen() throws Exception {
        MutilCameraParams params = new MutilCameraParams();
        params.limitCount = 3;
        params.tips1 = "Shelf front";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HxImageSdk.getInstance().multiCamera(page, params, null);

        Intent take = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), take.getComponent().getClassName());
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class, take).setup().get();
        assertTrue(screen.findViewById(R.id.camera_view) instanceof CameraView);
        RecyclerView slots = screen.findViewById(R.id.pic_list_view);
        slots.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        slots.layout(0, 0, 1080, 300);
        assertEquals(3, slots.getChildCount());
        assertEquals("Shelf front", ((android.widget.TextView) screen.findViewById(R.id.tv_tip1)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shutterTakesAPhotoAndCompleteHandsItBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A phone's back camera: Robolectric's stand-in offers only two small preview sizes.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1280, 720);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1920, 1080);
        camera.release();
        List<ArrayList<Map<String, Object>>> returned = new ArrayList<>();
        MutilCameraParams params = new MutilCameraParams();
        params.limitCount = 3;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HxImageSdk.getInstance().multiCamera(page, params, new MutilCameraListener() {
            @Override
            public void onSuccess(ArrayList<Map<String, Object>> paths) {
                returned.add(paths);
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        CameraView preview = screen.findViewById(R.id.camera_view);
        waitFor(() -> preview.getPreviewSize() != null);
        // The camera's first frame makes the screen take taps.
        preview.onPreviewFrame(new byte[preview.getPreviewSize().width * preview.getPreviewSize().height * 3 / 2], null);

        // Each 1920x1080 shot shows as a small thumbnail: the shutter and "complete" stay on screen for the next tap.
        ImageView album = screen.findViewById(R.id.iv_album);
        Button complete = screen.findViewById(R.id.bt_ensure);
        for (int shot = 1; shot <= 3; shot++) {
            ImageView shutter = onScreen(screen, R.id.iv_camera);
            assertTrue(shutter.getDrawable() != null);
            Object before = album.getDrawable();
            shutter.performClick();
            String taken = "(" + shot + ")";
            waitFor(() -> complete.getText().toString().endsWith(taken) && album.getDrawable() != null && album.getDrawable() != before);
        }
        onScreen(screen, R.id.bt_ensure).performClick();
        waitFor(() -> !returned.isEmpty());
        assertEquals(3, returned.get(0).size());
        assertEquals("camera", returned.get(0).get(2).get("type"));
        assertTrue(screen.isFinishing());
    }

    private static <T extends View> T onScreen(Activity screen, int id) {
        T view = screen.findViewById(id);
        Rect shown = new Rect();
        assertTrue(screen.getResources().getResourceEntryName(id), view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.height() == view.getHeight() && shown.height() > 0 && shown.bottom <= view.getRootView().getHeight());
        return view;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
