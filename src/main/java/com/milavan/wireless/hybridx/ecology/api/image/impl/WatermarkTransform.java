/*
 * Result listener for the gallery picker. onResult moves to a worker thread, joins the watermark
 * lines into one text and stamps each picked image with it through watermark. It then posts the
 * list of paths to the listener on the main thread. Any exception posts onFail with its message
 * instead.
 */
package com.milavan.wireless.hybridx.ecology.api.image.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.gallery.entity.LocalMedia;
import com.milavan.gallery.listener.OnResultCallbackListener;
import com.milavan.wireless.hybridx.ecology.api.image.listener.HxImageListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.FileUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.PickPictureHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Takes the pictures PictureSelector returns, draws the watermark lines onto each one (saved as a
 * new JPEG in the app's "photo" directory) and hands the resulting paths to the listener. With no
 * watermark lines the picked paths are handed on as they are.
 */
public class WatermarkTransform implements OnResultCallbackListener<LocalMedia> {

    private final HxImageListener imageListener;
    private final List<String> watermarkConfig;

    public WatermarkTransform(HxImageListener imageListener, List<String> watermarkConfig) {
        this.imageListener = imageListener;
        this.watermarkConfig = watermarkConfig;
    }

    @Override
    public void onResult(List<LocalMedia> result) {
        ThreadUtil.runOnWorkThread(() -> {
            try {
                ArrayList<String> paths = new ArrayList<>();
                // Lines are joined with newlines, so ["Site A", "Team 3"] gives "Site A\nTeam 3";
                // a null or empty list gives "" and skips watermarking.
                String text = watermarkConfig == null ? "" : TextUtils.join("\n", watermarkConfig);
                for (LocalMedia media : result) {
                    // If one image fails, the loop stops and the whole batch fails; files already
                    // written are not passed back.
                    paths.add(TextUtils.isEmpty(text) ? media.getPath() : watermark(media.getPath(), text));
                }
                if (imageListener != null) {
                    ThreadUtil.runOnMainThread(() -> imageListener.onSuccess(paths));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (imageListener != null) {
                    ThreadUtil.runOnMainThread(() -> imageListener.onFail(e.getMessage()));
                }
            }
        });
    }

    @Override
    public void onCancel() {
        if (imageListener != null) {
            // Runs on whichever thread delivers the cancel, while onResult's answers are always
            // posted to the main thread.
            imageListener.onFail("cancel");
        }
    }

    private static String watermark(String path, String text) throws Exception {
        Bitmap bitmap = PickPictureHelper.createWatermark(ContextUtil.getContext(), path, text, 0, 0, false);
        // A null bitmap is turned into an exception, so onResult's catch reports it through
        // onFail.
        if (bitmap == null) {
            throw new IllegalStateException("cannot read image: " + path);
        }
        // A random UUID name keeps outputs from overwriting each other or the source image.
        File file = new File(FileUtil.getAppTypedDir(ContextUtil.getContext(), "photo"), UUID.randomUUID() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            // Runs after the stream is closed, and also when compressing throws, so the bitmap's
            // memory is freed either way.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
