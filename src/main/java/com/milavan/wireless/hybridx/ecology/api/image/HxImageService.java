/*
 * Opens an image picker to choose pictures, opens a preview for a list of image URLs, and saves an
 * image from a URL as a JPEG in the app's photo folder. chooseImage first fixes the count bounds,
 * then builds a camera or gallery picker whose result goes to a WatermarkTransform holding the
 * caller's listener and watermark settings. saveImage loads the image with Phenix, then compresses
 * the bitmap on a worker thread with a quality based on its raw size. Success and write errors
 * reach the listener on the main thread, while a failed download calls the listener directly from
 * Phenix's failure callback.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.math.MathUtils;
import android.text.TextUtils;

import com.milavan.gallery.PictureSelector;
import com.milavan.gallery.R;
import com.milavan.gallery.config.PictureMimeType;
import com.milavan.gallery.entity.LocalMedia;
import com.milavan.gallery.style.PictureParameterStyle;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ImageSourceType;
import com.milavan.wireless.hybridx.ecology.api.image.impl.HxImageEngine;
import com.milavan.wireless.hybridx.ecology.api.image.impl.WatermarkTransform;
import com.milavan.wireless.hybridx.ecology.api.image.listener.HxImageListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.FileUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;
import com.taobao.phenix.intf.Phenix;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class HxImageService implements IHxImageService {

    /**
     * Target size of 1,048,576 bytes; a bitmap's raw size is compared with it to pick the JPEG
     * quality in saveImage.
     */
    private static final int SIZE_1_MB = 1 * 1024 * 1024;

    @Override
    public void chooseImage(Activity activity,
                            ImageSourceType sourceType,
                            List<String> watermarkConfig,
                            boolean enableCrop,
                            int maxCount,
                            int minCount,
                            HxImageListener imageListener) {
        // Forces minCount to at least 1 and maxCount to at least minCount; e.g. min 0, max 0
        // becomes 1 and 1, and min 5, max 3 becomes 5 and 5.
        minCount = Math.max(1, minCount);
        maxCount = Math.max(minCount,maxCount);
        // Only CAMERA opens the camera directly; every other source type falls to the gallery
        // branch.
        switch (sourceType) {
            case CAMERA:
                // Uses the same selection, crop, compress and watermark settings as the gallery
                // branch, so a change to one usually belongs in both.
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(2)
                        .theme(R.style.picture_default_style)
                        .isZoomAnim(true)
                        .maxSelectNum(maxCount)
                        .minSelectNum(minCount)
                        .isEnableCrop(enableCrop)
                        .isPreviewImage(true)
                        .imageEngine(HxImageEngine.getInstance())
                        .isPreviewVideo(false)
                        .isEnablePreviewAudio(false)
                        .cutOutQuality(90)
                        .isGif(true)
                        .isCompress(true)
                        .hideBottomControls(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .isPreviewEggs(false)
                        .minimumCompressSize(100)
                        .forResult(new WatermarkTransform(imageListener, watermarkConfig));
                break;
            default:
                // Differs from the camera chain in opening the gallery and in passing isCamera
                // true for any source type other than ALBUM.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(2)
                        .theme(R.style.picture_default_style)
                        .isZoomAnim(true)
                        .maxSelectNum(maxCount)
                        .minSelectNum(minCount)
                        .imageEngine(HxImageEngine.getInstance())
                        .isEnableCrop(enableCrop)
                        .isPreviewImage(true)
                        .isPreviewVideo(false)
                        .isEnablePreviewAudio(false)
                        .cutOutQuality(90)
                        .isGif(true)
                        .isCompress(true)
                        .hideBottomControls(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .isPreviewEggs(false)
                        .minimumCompressSize(100)
                        .isCamera(sourceType != ImageSourceType.ALBUM)
                        .forResult(new WatermarkTransform(imageListener, watermarkConfig));
                break;
        }
    }

    /**
     * Requests the permission with request code 100 only when it is not granted and no rationale
     * should be shown. The request does not block, so the caller goes on at once, and any
     * exception is only printed.
     */
    private static void checkPermission(Activity mContext, String permission) {
        try {
            if (ContextCompat.checkSelfPermission(mContext, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                    ActivityCompat.requestPermissions(mContext, new String[]{permission}, 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives storage bytes per pixel for a bitmap config, treating null and unlisted configs as
     * ARGB_8888 at 4; e.g. RGB_565 gives 2 and RGBA_F16 gives 8.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        int bytesPerPixel;
        switch (config) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case ARGB_4444:
            case RGB_565:
                bytesPerPixel = 2;
                break;
            case RGBA_F16:
                bytesPerPixel = 8;
                break;
            case ARGB_8888:
            default:
                bytesPerPixel = 4;
                break;
        }
        return bytesPerPixel;
    }

    @Override
    public void previewImage(Activity activity, int currentIndex, ArrayList<String> imageUrls) {
        // A null URL list gives an empty preview list instead of an error; each URL becomes a
        // LocalMedia holding only its path.
        List<LocalMedia> selectList = new ArrayList<>();
        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imageUrls.get(i));
                selectList.add(localMedia);
            }
        }
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false;
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .imageEngine(HxImageEngine.getInstance())
                .isNotPreviewDownload(true)
                .setPictureStyle(mPictureParameterStyle)
                .openExternalPreview(currentIndex, selectList);
    }

    @Override
    public void saveImage(Activity activity, String imageUrl, HxImageListener imageListener) {
        // An empty URL fails at once with a message saying there is nothing to save, and no load
        // starts.
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageListener != null) {
                imageListener.onFail("参数为空，没有任何东西需要保存");
            }
            return;
        }

        // The load below starts without waiting for the user's answer to this permission request.
        checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        Phenix.instance()
                .with(ContextUtil.getContext())
                .load(imageUrl)
                .succListener(event -> {
                    Bitmap bitmap = event.getDrawable().getBitmap();
                    // Folder lookup, compression and writing run on a worker thread, so the Phenix
                    // success callback returns without waiting for them.
                    ThreadUtil.runOnWorkThread(() -> {
                        try {
                            String photoDir = FileUtil.getAppTypedDir(ContextUtil.getContext(), "photo");
                            String uuid = UUID.randomUUID().toString();
                            // Each save uses a random UUID as the file name, with no extension, so
                            // it creates a new file instead of overwriting an earlier one.
                            File file = new File(photoDir, uuid);
                            String compressPath = file.getAbsolutePath();
                            // JPEG quality scaled so that larger bitmaps are compressed harder, kept within 10..100
                            int imageSize = bitmap.getWidth() * bitmap.getHeight() * getBytesPerPixel(bitmap.getConfig());
                            // E.g. a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, giving
                            // 1,048,576 / 4,000,000 * 100 ≈ 26.2, so the quality is 26.
                            float percentage = SIZE_1_MB / ((float) imageSize) * 100;
                            // A 200x200 ARGB_8888 bitmap gives about 655, clamped to 100; any
                            // bitmap over 10,485,760 raw bytes falls below 10 and is raised to 10.
                            int quality = MathUtils.clamp(((int) percentage), 10, 100);
                            System.out.println("==============percentage:" + quality);
                            try (FileOutputStream fos = new FileOutputStream(compressPath)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                            }
                            if (imageListener != null) {
                                // The listener gets a one-element list holding the saved file's
                                // absolute path, on the main thread.
                                ThreadUtil.runOnMainThread(() -> imageListener.onSuccess(new ArrayList<>(Collections.singletonList(compressPath))));
                            }
                        } catch (Exception e) {
                            // Any failure in the folder lookup, stream opening or compression is
                            // printed and passed on with the exception's message.
                            e.printStackTrace();
                            if (imageListener != null) {
                                ThreadUtil.runOnMainThread(() -> imageListener.onFail(e.getMessage()));
                            }
                        }
                    });
                    return true;
                })
                .failListener(event -> {
                    if (imageListener != null) {
                        // A failed load reports the fixed message "download fail", with no details
                        // from the event.
                        imageListener.onFail("download fail");
                    }
                    return true;
                })
                .fetch();
    }
}
