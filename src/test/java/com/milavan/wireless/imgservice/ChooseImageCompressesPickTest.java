/*
 * Drives the image facade end to end under Robolectric. After the default services are registered,
 * a chooser request starts SelectActivity, which launches the album picker. The test hands back a
 * written JPEG as the pick and waits, idling the main looper, until the listener answers with a
 * compressed copy and a base64 thumbnail. A second test opens the preview for two paths and swipes
 * its pager to the second picture. It expects the listener to receive index 1 and the counter to
 * read 2/2.
 */
package com.milavan.wireless.imgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageSdk;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.PreviewListener;
import com.milavan.wireless.imgservice.mutil_img.select.fragent.PicturePreviewFragment;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Through the image facade: an album pick is compressed and handed back with its thumbnail; a preview reports the swiped picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseImageCompressesPickTest {

    @Test
    public void albumPickIsCompressedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        // Storage permission is granted up front, and the jpg extension is mapped to its MIME type
        // in the shadow map by hand.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");

        // The album's picture: a noisy photo, well above the 20 KB that is kept as it is.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same noise on every run. Random opaque colours compress poorly,
        // so at quality 100 a 600x800 picture is far over 20 KB.
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 600; x++) {
                photo.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        File picked = new File(app.getCacheDir(), "album.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();

        // These slots hold the four listener values. A failure writes its text to slot 0, so it
        // shows up in the asserts below instead of leaving a null.
        final String[] result = new String[4];
        ChooseImageParams params = new ChooseImageParams();
        params.type = "album";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HxImageSdk.getInstance().chooseImage(page, params, new ChooseImgListener() {
            @Override
            public void onSuccess(String fileName, String fileData, String fileWidth, String fileHeight) {
                result[0] = fileName;
                result[1] = fileData;
                result[2] = fileWidth;
                result[3] = fileHeight;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                result[0] = "fail " + errorCode + " " + errorMsg;
            }
        });

        // Robolectric records started activities without launching them, so the test builds
        // SelectActivity itself from the recorded intent.
        Intent select = shadowOf(page).getNextStartedActivity();
        SelectActivity selectActivity = Robolectric.buildActivity(SelectActivity.class, select).setup().get();
        ShadowActivity.IntentForResult album = shadowOf(selectActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // The album's result for the recorded request is a file URI pointing to the written JPEG.
        shadowOf(selectActivity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Waits up to 400 × 50 ms = 20 s for the listener to fill slot 0, idling the main looper
        // each round.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The answer names a new file, not the picked one, and that file must be smaller than the
        // original.
        assertNotEquals(picked.getAbsolutePath(), result[0]);
        File compressed = new File(result[0]);
        assertTrue(compressed.exists() && compressed.length() < picked.length());
        // The listener's third argument carries a data:image/jpg base64 thumbnail, and its fourth
        // carries the source type "album".
        assertTrue(result[2].startsWith("data:image/jpg;base64,"));
        assertEquals("album", result[3]);
        // Once it has answered, SelectActivity finishes itself.
        assertTrue(selectActivity.isFinishing());
    }

    @Test
    public void previewAnswersTheListenerWithTheSwipedPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        final List<Integer> selected = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the preview at index 0 of a two-item path list, with a listener that records each
        // selected index.
        HxImageSdk.getInstance().previewImage(page, 0,
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), new PreviewListener() {
                    @Override
                    public void onSelect(int type) {
                        selected.add(type);
                    }
                });

        Intent preview = shadowOf(page).getNextStartedActivity();
        PicPreviewActivity previewActivity = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        // Idling lets the activity's pending fragment work run, so the fragment is attached before
        // it is looked up by tag.
        ShadowLooper.idleMainLooper();
        PicturePreviewFragment fragment = (PicturePreviewFragment) previewActivity.getSupportFragmentManager()
                .findFragmentByTag(PicturePreviewFragment.TAG);
        // The fragment's root holds the pager first and the counter text second. The pager is
        // moved to item 1 without smooth scrolling, so the change is reported at once.
        ViewGroup root = (ViewGroup) fragment.getView();
        ((ViewPager) root.getChildAt(0)).setCurrentItem(1, false);

        // The listener gets index 1, and the counter reads position plus one over the count, 2/2.
        assertEquals(Arrays.asList(1), selected);
        assertEquals("2/2", ((TextView) root.getChildAt(1)).getText().toString());
    }
}
