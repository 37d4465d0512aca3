/*
 * Drives the cloud OCR flow end to end under Robolectric. A shared helper opens RemoteOcrActivity
 * through AI.ocr and feeds it a freshly written PNG as the gallery pick. Each test then registers
 * stub upload and waybill-recognition providers on the AI singleton, presses the right button to
 * confirm, and drains the main looper. It then checks what reached the providers, the caller's
 * listener and the activity's finishing state. Provider registrations live on the singleton, so
 * tearDown clears them after every test.
 */
package com.milavan.wireless.sdk.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.milavan.wireless.sdk.ai.cloud.RemoteOcrActivity;
import com.milavan.wireless.sdk.ai.common.Action;
import com.milavan.wireless.sdk.ai.provider.IRemoteOcrProvider;
import com.milavan.wireless.sdk.ai.provider.IUploadProvider;
import com.milavan.wireless.sdk.ai.result.NormalOcrResult;
import com.milavan.wireless.sdk.ai.result.OcrResultListener;
import com.milavan.wireless.sdk.ai.result.UploadResult;
import com.milavan.wireless.sdk.ai.result.WaybillInfoResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloud OCR: AI.ocr opens RemoteOcrActivity, a picked picture is confirmed, uploaded, recognized
 * and handed to the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteOcrActivityTest {

    /**
     * AI.getInstance() is one object for the whole run, so a provider left registered here would
     * answer the next test's upload or recognition; passing null clears both slots.
     */
    @After
    public void tearDown() {
        AI.getInstance().registerUploadProvider(null);
        AI.getInstance().registerWaybillOcrProvider(null);
    }

    /**
     * Returns a controller whose activity is already resumed and holding a picked picture, so
     * callers only have to confirm with the right button. The listener is registered by AI.ocr
     * under the id that the asserts below find in the started intent.
     */
    private ActivityController<RemoteOcrActivity> openWithPickedPicture(OcrResultListener listener) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned id is the key the activity later uses with AI.LISTENER_ID to find this
        // listener; the 4 and the boolean are passed through unchanged.
        long id = AI.getInstance().ocr(app, 4, new Bundle(), true, listener);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RemoteOcrActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getLongExtra(AI.LISTENER_ID, 0));

        ActivityController<RemoteOcrActivity> controller =
                Robolectric.buildActivity(RemoteOcrActivity.class, started).create().start().resume();
        RemoteOcrActivity activity = controller.get();
        // Left button in the first state opens the gallery; the pick comes back as a file.
        activity.onLeftBtnClick(null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real 40x30 PNG is written so that the activity has decodable bytes to crop and upload;
        // the later size check on the uploaded file depends on this content.
        File picture = new File(app.getCacheDir(), "waybill.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered against the exact intent the activity started for result, with
        // the picture's file Uri as data, just as a gallery would reply.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return controller;
    }

    @Test
    public void confirmedPictureIsUploadedRecognizedAndHandedToListener() throws Exception {
        final List<Uri> uploaded = new ArrayList<>();
        final List<String> recognized = new ArrayList<>();
        // The upload stub records the Uri it was given and answers synchronously with success and
        // a data string. The next assertions expect that string, not the local path, to reach
        // recognition.
        AI.getInstance().registerUploadProvider(new IUploadProvider() {
            @Override
            public void upload(Uri pictureUri, Action<UploadResult> resultListener) {
                uploaded.add(pictureUri);
                UploadResult result = new UploadResult();
                result.success = true;
                result.data = "http://127.0.0.1/ocr/crop1";
                resultListener.call(result);
            }
        });
        // The recognition stub records the path it was given and answers with a successful result
        // whose data is an empty WaybillInfoResult; the activity is expected to attach the picture
        // to it.
        AI.getInstance().registerWaybillOcrProvider(new IRemoteOcrProvider<NormalOcrResult>() {
            @Override
            public void process(String filePath, Action<NormalOcrResult> resultListener) {
                recognized.add(filePath);
                NormalOcrResult<WaybillInfoResult> result = new NormalOcrResult<>();
                result.success = true;
                result.data = new WaybillInfoResult();
                resultListener.call(result);
            }
        });
        final List<NormalOcrResult> delivered = new ArrayList<>();
        ActivityController<RemoteOcrActivity> controller = openWithPickedPicture(new OcrResultListener() {
            @Override
            public void onResult(NormalOcrResult ocrDataResult) {
                delivered.add(ocrDataResult);
            }
        });
        RemoteOcrActivity activity = controller.get();

        // The right button confirms the picked picture; idling the main looper runs whatever the
        // activity posts, so upload, recognition and delivery all finish before the asserts.
        activity.onRightBtnClick(null);
        ShadowLooper.idleMainLooper();

        assertEquals(1, uploaded.size());
        // A non-empty file at the uploaded Uri shows that the activity wrote out a picture rather
        // than passing an empty one.
        assertTrue(new File(uploaded.get(0).getPath()).length() > 0);
        // The recognized path equals the upload stub's data, which shows that the upload's result
        // feeds recognition.
        assertEquals("http://127.0.0.1/ocr/crop1", recognized.get(0));
        assertEquals(1, delivered.size());
        // The cropped picture travels with the waybill result.
        assertNotNull(((WaybillInfoResult) delivered.get(0).data).image);
        assertTrue(activity.isFinishing());
        long id = activity.getIntent().getLongExtra(AI.LISTENER_ID, 0);
        // Only destroying the activity is expected to drop the listener, so the null lookup by the
        // same id comes after destroy().
        controller.pause().stop().destroy();
        assertNull(AI.getInstance().getOcrResultListener(id));
    }

    @Test
    public void failedUploadStopsBeforeRecognition() throws Exception {
        final List<String> recognized = new ArrayList<>();
        AI.getInstance().registerUploadProvider(new IUploadProvider() {
            @Override
            public void upload(Uri pictureUri, Action<UploadResult> resultListener) {
                // A default UploadResult leaves success unset, so the activity must treat it as a
                // failed upload and never call recognition.
                resultListener.call(new UploadResult());
            }
        });
        AI.getInstance().registerWaybillOcrProvider(new IRemoteOcrProvider<NormalOcrResult>() {
            @Override
            public void process(String filePath, Action<NormalOcrResult> resultListener) {
                recognized.add(filePath);
            }
        });
        OcrResultListener listener = new OcrResultListener() {
            @Override
            public void onResult(NormalOcrResult ocrDataResult) {
            }
        };
        RemoteOcrActivity activity = openWithPickedPicture(listener).get();
        // Before confirming, the listener is still registered under the intent's id, so a failure
        // that came from losing it would not pass this test.
        assertSame(listener, AI.getInstance().getOcrResultListener(
                activity.getIntent().getLongExtra(AI.LISTENER_ID, 0)));

        activity.onRightBtnClick(null);
        ShadowLooper.idleMainLooper();

        assertTrue(recognized.isEmpty());
        assertEquals("上传失败，请检查网络重试~~~", ShadowToast.getTextOfLatestToast());
        // After a failed upload the activity stays open and only shows the toast, so the user can
        // try again.
        assertTrue(!activity.isFinishing());
    }
}
