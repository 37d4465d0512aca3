/*
 * Runs the app's delayed start, opens a Weex page activity for a photo bundle, finds the Weex
 * instance whose context is that activity, and sends photo_process.photoEdit with needCrop true.
 * Each screen is then played by hand: PhotoActivity is built from the page's intent, a PNG is
 * written where the camera intent asked, and the camera result is fed back. CropActivity is built
 * next, its three buttons are checked to be drawn inside the window, confirm is clicked, and each
 * result is passed back up. The page must get one successful answer whose imagePath is a file
 * other than the shot.
 */
package com.weldaro.rider.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.photo.PhotoActivity;
import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.crop.CropActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.jump.WeexNav;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * After the app's start, a Weex page's "photo_process.photoEdit" takes a picture, has it cropped and
 * answers the cropped picture's path; on a 360x640dp window the crop screen's cancel, rotate and confirm buttons show
 * their image on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HxPhotoEditTest {

    @Test
    public void photoEditAnswersTheCroppedPicture() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        app.delayInit();
        // Permissions are granted and external storage mounted before any screen starts, so the
        // whole flow runs with both permissions held and storage available.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // WeexNav builds the page intent; the two extras give the bundle's url and its path.
        Intent open = WeexNav.navigat(app, 2);
        open.putExtra("url", "https://weex.example/photo/Edit.js");
        open.putExtra("bundle_url", "photo/Edit.js");
        WeexNavBarActivity page = Robolectric.buildActivity(WeexNavBarActivity.class, open).setup().get();
        WXSDKInstance instance = null;
        // Keeps the last instance whose context is the page; if none matches, instance stays null.
        for (WXSDKInstance each : WXSDKManager.getInstance().getAllInstances()) {
            instance = each.getContext() == page ? each : instance;
        }

        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("domain", "photo_process");
        data.put("method", "photoEdit");
        data.put("params", "{\"needCrop\":true}");
        JSONArray args = new JSONArray();
        args.add(data);
        args.add(new JSCallback() {
            @Override
            public void invoke(Object result) {
                answers.add(result);
            }

            @Override
            public void invokeAndKeepAlive(Object result) {
                answers.add(result);
            }
        });
        WXModuleManager.callModuleMethod(instance, "HeWeexPlugin", "invokeHe", args);
        ShadowLooper.idleMainLooper();
        // Robolectric does not launch started activities, so each screen is built from the intent
        // its caller started, and results are handed back with receiveResult.
        Intent photoEdit = shadowOf(page).getNextStartedActivity();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoEdit).setup().get();

        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes the file behind the output uri, under the FileProvider's "external" root.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // For example, an output path /external/x/a.jpg becomes x/a.jpg under the external storage
        // directory.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(shot)) {
            // A 40x30 PNG gives the crop screen a real picture to decode and show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data intent is passed; only the file written above carries the picture.
        shadowOf(photo).receiveResult(camera, PhotoActivity.RESULT_OK, null);
        // The shot may be handled off the main thread, so the test polls until PhotoActivity has
        // started the crop screen.
        waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
        Intent cropIntent = shadowOf(photo).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        // Waits until the crop view has a drawable, meaning the picture has loaded, before the
        // buttons are measured.
        waitFor(() -> ((ImageView) crop.findViewById(R.id.iv_crop)).getDrawable() != null);
        // Each button must have an image, a nonzero size and a visible rect whose bottom lies
        // within the root view's height.
        for (int id : new int[]{R.id.left_btn, R.id.middle_btn, R.id.right_btn}) {
            ImageView button = crop.findViewById(id);
            Rect shown = new Rect();
            assertTrue(button + " on screen", button.getDrawable() != null && button.getWidth() > 0 && button.getHeight() > 0
                    && button.getGlobalVisibleRect(shown) && shown.bottom <= button.getRootView().getHeight());
        }
        // Clicking the right button confirms the crop, and the crop screen finishes with its
        // result.
        crop.findViewById(R.id.right_btn).performClick();
        waitFor(crop::isFinishing);
        // Results travel back in order, crop to PhotoActivity and then PhotoActivity to the page;
        // the page is answered only after both.
        shadowOf(photo).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(page).receiveResult(photoEdit, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        JSONObject answer = JSON.parseObject(String.valueOf(answers.get(0)));
        assertTrue(answer.toJSONString(), answer.getBooleanValue("success"));
        File cropped = new File(answer.getJSONObject("data").getString("imagePath"));
        // The path must be a file and differ from the shot, so the answer is the crop's output and
        // not the camera file.
        assertTrue(cropped + " is the crop's output", cropped.isFile() && !cropped.equals(shot));
    }

    /**
     * Polls the condition, running main-looper work and sleeping 10 ms between checks, for up to
     * 30 seconds (30_000_000_000 ns). On timeout it returns quietly and leaves the next assertion
     * to fail.
     */
    private static void waitFor(BooleanSupplier state) throws InterruptedException {
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!state.getAsBoolean() && System.nanoTime() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
