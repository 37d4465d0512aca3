/*
 * Turns a captured picture into a saved, optionally watermarked JPEG and reports the resulting
 * path through CapturePictureCallback. The source can be JPEG bytes, a bitmap or an existing file
 * path. With canEasy, bytes or a bitmap are decoded, saved and watermarked directly. In every
 * other case, and whenever the easy route does not return early, the picture goes through an
 * XLuban builder that compresses and watermarks it into the photo save directory. findFitBitmap
 * supplies decoded bitmaps, and getCompleteNum counts finished entries.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.imgservice.compress.OnCompressListener;
import com.milavan.wireless.imgservice.compress.XLuban;
import com.milavan.wireless.imgservice.mutil_img.ImageProcessor;
import com.milavan.wireless.imgservice.mutil_img.bean.WaterMark;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class PhotoManager {

    /**
     * In effect, data takes priority over bitmap, and bitmap over originPath. A bitmap passed in
     * is recycled whenever this method saves it, so callers must not use it afterwards.
     */
    public static void saveCapturePicture(Context context, boolean canEasy, final byte[] data, final int rotation, final Bitmap bitmap,
                                          final String originPath, final String watermarkText, final float lat, final float lng, final boolean reverse, CapturePictureCallback capturePictureCallback) {
        // With no source at all, failure is reported at once and nothing is written.
        if (data == null && bitmap == null && originPath == null) {
            if (capturePictureCallback != null) {
                capturePictureCallback.onFailure();
            }
            return;
        }

        String originFilePath = null;
        try {
            if (canEasy) {
                if (data != null) {
                    // If decoding returns null, control falls through to the XLuban path below
                    // with the same bytes.
                    Bitmap fitBitmap = findFitBitmap(data, 1, rotation, reverse);
                    if (fitBitmap != null) {
                        String path = PhotoUtil.saveImageToGallery(fitBitmap, context);
                        // setWaterMark reports success or failure itself, so this branch returns
                        // without building the compressor.
                        setWaterMark(context, path, capturePictureCallback, fitBitmap, watermarkText, lat, lng);
                        fitBitmap.recycle();
                        return;
                    }
                } else if (bitmap != null) {
                    String path = PhotoUtil.saveImageToGallery(bitmap, context);
                    setWaterMark(context, path, capturePictureCallback, bitmap, watermarkText, lat, lng);
                    bitmap.recycle();
                    return;
                }
            } else {
                // Without canEasy, a bitmap is first written to a temporary JPEG so XLuban can
                // load it from disk. That file is deleted after compression if the output lands
                // elsewhere.
                if (bitmap != null) {
                    originFilePath = PhotoUtil.saveImageToGallery(bitmap, context);
                    bitmap.recycle();
                }
            }

            XLuban.Builder builder = XLuban.with(context);
            // Rotation and mirroring apply only to raw bytes; file sources are loaded as they are.
            if (data != null) {
                builder.load(data);
                builder.setRotate(rotation);
                builder.setMirror(reverse);
            } else {
                if (originFilePath != null) {
                    builder.load(originFilePath);
                } else {
                    builder.load(originPath);
                }
            }
            // Copied into a final variable so the anonymous listener below can read it.
            final String finalOriginFilePath = originFilePath;
            builder.ignoreBy(20)
                    .setWaterMark(new WaterMark(watermarkText, lat, lng))
                    .setTargetDir(PhotoUtil.getPhotoSavePath(context))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // A null file from the compressor counts as failure.
                            if (file == null) {
                                if (capturePictureCallback != null) {
                                    capturePictureCallback.onFailure();
                                }
                            } else {
                                String absolutePath = file.getAbsolutePath();
                                PictureBean bean = new PictureBean();
                                bean.originPath = absolutePath;
                                capturePictureCallback.onSuccess(bean);
                                // The temporary copy is kept only when compression wrote back to
                                // the same path.
                                if (finalOriginFilePath != null && !finalOriginFilePath.equals(absolutePath)) {
                                    PhotoUtil.deleteFileOnly(finalOriginFilePath);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if (capturePictureCallback != null) {
                                capturePictureCallback.onFailure();
                            }
                        }
                    }).launch();
        } catch (Exception e) {
            // Any exception while saving, preparing or launching the compressor is reported as
            // failure.
            e.printStackTrace();
            Log.e("Luban", String.valueOf(e.getMessage()));
            if (capturePictureCallback != null) {
                capturePictureCallback.onFailure();
            }
        }
    }

    /**
     * With empty text, the saved path is reported unchanged and the passed bitmap is recycled.
     * Otherwise a watermarked bitmap is built from the file at originPath, saved as a new JPEG and
     * reported, and the unmarked file is deleted.
     */
    public static void setWaterMark(Context context, String originPath, CapturePictureCallback capturePictureCallback, Bitmap bitmap, String text, float lat, float lng) {
        if (TextUtils.isEmpty(text)) {
            PictureBean bean = new PictureBean();
            bean.originPath = originPath;
            capturePictureCallback.onSuccess(bean);
            if (bitmap != null) {
                bitmap.recycle();
            }
        } else {
            // The watermark is drawn from the file on disk, not from the bitmap argument.
            Bitmap temp = PickPictureHelper.createWatermark(context, originPath, text, lat, lng, false);
            if (temp != null) {
                String path = PhotoUtil.saveImageToGallery(temp, context);
                temp.recycle();
                // Exceptions thrown by the callback or the delete are printed and swallowed, so
                // this branch never follows onSuccess with onFailure.
                try {
                    PictureBean bean = new PictureBean();
                    bean.originPath = path;
                    capturePictureCallback.onSuccess(bean);
                    if (originPath != null) {
                        PhotoUtil.deleteFileOnly(originPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When no watermark can be built, failure is reported and the unmarked file stays
                // on disk.
                if (capturePictureCallback != null) {
                    capturePictureCallback.onFailure();
                }
            }

        }
    }

    /**
     * Decodes JPEG bytes, rotates them by rotation degrees and mirrors them when reverse is set.
     * On OutOfMemoryError it retries with the sample size doubled (1, 2, 4, ...), each step
     * halving width and height.
     */
    public static Bitmap findFitBitmap(byte[] data, int sample, int rotation, boolean reverse) {
        System.gc();
        ByteArrayInputStream isBm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // RGB_565 stores two bytes per pixel instead of four, which halves memory before any
            // retry is needed.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            //Decode bitmap with inSampleSize set
            isBm = new ByteArrayInputStream(data);
            Bitmap fitBitmap = ImageProcessor.bitmapRotation(BitmapFactory.decodeStream(isBm, null, options), rotation);
            if (fitBitmap != null && reverse) {
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1);
                Bitmap mirrored = Bitmap.createBitmap(fitBitmap, 0, 0, fitBitmap.getWidth(), fitBitmap.getHeight(), matrix, true);
                // createBitmap may return its source unchanged, so the source is recycled only
                // when a new bitmap came back.
                if (mirrored != fitBitmap) {
                    fitBitmap.recycle();
                }
                fitBitmap = mirrored;
            }
            return fitBitmap;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
            return findFitBitmap(data, sample *= 2, rotation, reverse);
        } finally {
            if (isBm != null) {
                try {
                    isBm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts entries that have a local path or a remote url. For entries {path}, {url} and
     * {neither} it returns 2; null or empty lists give 0.
     */
    public static int getCompleteNum(List<PictureBean> dataSourceList) {
        int num = 0;
        if (dataSourceList != null && !dataSourceList.isEmpty()) {
            for (PictureBean bean : dataSourceList) {
                if (!TextUtils.isEmpty(bean.originPath) || !TextUtils.isEmpty(bean.url)) {
                    num++;
                }
            }
        }

        return num;
    }

    /**
     * originPath holds the saved file path that saveCapturePicture and setWaterMark report;
     * getCompleteNum also reads url.
     */
    public static class PictureBean {
        public String originPath;
        public String from;
        public long date;
        public String url;
        public float lat;
        public float lng;
        public boolean loading;
        public String itemTipImgUrl;
        public String itemName;
        public int state;
    }

    /**
     * Receives the outcome of saveCapturePicture or setWaterMark.
     */
    public interface CapturePictureCallback {

        void onSuccess(PictureBean pictureBean);

        void onFailure();
    }
}
