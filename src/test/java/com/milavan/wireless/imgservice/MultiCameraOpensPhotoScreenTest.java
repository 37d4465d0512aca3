package com.milavan.wireless.imgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.imgservice.mutil_img.PhotoActivity;
import com.milavan.wireless.imgservice.mutil_img.select.PictureSelectActivity;
import com.milavan.wireless.imgservice.mutil_img.view.camera.CameraView;

import java.io.File;
import java.io.FileOutputStream;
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
 * slot per photo; on a 360x640dp window the viewfinder fills the room between back and the bar of slots, shutter (an
 * image) and "complete", back closes the screen, the shutter takes three 1920x1080 photos into the slots (each shown as a
 * small thumbnail), "complete" hands them back to the caller and closes, and the album entry's pick fills a slot.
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
    @Config(qualifiers = "w360dp-h640dp-mdpi")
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
        assertEquals(3, slots.getChildCount());
        assertEquals("Shelf front", ((android.widget.TextView) screen.findViewById(R.id.tv_tip1)).getText().toString());

        // The viewfinder takes the room between the bar with back and the bar with the slots, shutter and "complete".
        View finder = onScreen(screen, R.id.camera_view);
        onScreen(screen, R.id.pic_list_view);
        onScreen(screen, R.id.iv_camera);
        onScreen(screen, R.id.bt_ensure);
        assertEquals(finder.getRootView().getHeight(), screen.findViewById(R.id.con_top).getHeight() + finder.getHeight()
                + screen.findViewById(R.id.con_bottom).getHeight());
        ImageView back = onScreen(screen, R.id.iv_back);
        assertTrue(back.getDrawable() != null);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void shutterTakesAPhotoAndCompleteHandsItBack() throws Exception {
        List<ArrayList<Map<String, Object>>> returned = new ArrayList<>();
        PhotoActivity screen = openWithCamera(new MutilCameraListener() {
            @Override
            public void onSuccess(ArrayList<Map<String, Object>> paths) {
                returned.add(paths);
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });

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

    /** The album entry opens the album on the device's pictures, each in a square cell; the picture picked there fills a slot. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void albumPicksAPictureIntoTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Album.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(Album.picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        PhotoActivity screen = openWithCamera(null);
        ImageView album = onScreen(screen, R.id.iv_album);
        Object placeholder = album.getDrawable();
        assertTrue(placeholder != null);
        album.performClick();

        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
        PictureSelectActivity albumScreen = Robolectric.buildActivity(PictureSelectActivity.class, pick).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) albumScreen.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        View cell = grid.getChildAt(0); // a square cell of the grid's four columns
        assertEquals((grid.getWidth() - 3 * grid.getHorizontalSpacing()) / 4, cell.getWidth());
        assertEquals(cell.getWidth(), cell.getHeight());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(albumScreen.isFinishing());
        Button complete = screen.findViewById(R.id.bt_ensure);
        waitFor(() -> complete.getText().toString().endsWith("(1)") && album.getDrawable() != placeholder);
    }

    /** The device's media store holding one picture. */
    public static class Album extends ContentProvider {
        static File picture;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? picture.getPath()
                        : MediaStore.Images.Media.SIZE.equals(projection[i]) ? picture.length() : 1;
            }
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens the screen for three photos on a phone's back camera, and gives it the camera's first frame. */
    private static PhotoActivity openWithCamera(MutilCameraListener listener) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A phone's back camera: Robolectric's stand-in offers only two small preview sizes.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1280, 720);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1920, 1080);
        camera.release();
        MutilCameraParams params = new MutilCameraParams();
        params.limitCount = 3;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HxImageSdk.getInstance().multiCamera(page, params, listener);
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        CameraView preview = screen.findViewById(R.id.camera_view);
        waitFor(() -> preview.getPreviewSize() != null);
        // The camera's first frame makes the screen take taps.
        preview.onPreviewFrame(new byte[preview.getPreviewSize().width * preview.getPreviewSize().height * 3 / 2], null);
        return screen;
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
