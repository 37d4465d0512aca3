package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loading pictures at a size fit for upload and saving them compressed (JPEG).
 */
public class PictureUtil {

    /** Longest side of a picture prepared for upload. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** Told the prepared picture and the file it was saved to (null path when saving failed). */
    public interface OnPictureListener {
        void onPictureDecode(Bitmap bitmap, String path);
    }

    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (width / (sample * 2) >= maxSide || height / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** The picture at path, scaled down so that its longest side is near MAX_SIDE. */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A drawable resource, scaled down like getSmallBitmap. */
    public static Bitmap getSmallBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap decodeFile(String path) {
        return getSmallBitmap(path);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return getSmallBitmap(context, resId);
    }

    /** A raw resource or drawable read as a stream in RGB_565, to spare memory. */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Saves the bitmap as JPEG in the app's cache; returns the file path or null. */
    public static String saveFile(Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null) {
            return null;
        }
        File dir = new File(DwdApplication.getInstance().getCacheDir(), "pictures");
        dir.mkdirs();
        File file = new File(dir, new File(fileName).getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Scales the picture at path down, saves it compressed and tells the listener on the main
     * thread; the work runs on a background thread.
     */
    public static void decodePicture(final String path, final OnPictureListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String saved = null;
                try {
                    bitmap = getSmallBitmap(path);
                    saved = saveFile(bitmap, "upload_" + System.currentTimeMillis() + ".jpg");
                } catch (Throwable ignored) {
                }
                final Bitmap result = bitmap;
                final String file = saved;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPictureDecode(result, file);
                        }
                    }
                });
            }
        }, "PictureUtil").start();
    }

    public static void compressImage(String path, OnPictureListener listener) {
        decodePicture(path, listener);
    }
}
