/*
 * Runs on a new background thread and posts the outcome through a Handler on the main looper, so
 * the listener is called on the main thread. A bounds-only decode reads the image size, a
 * power-of-two inSampleSize is chosen from it, the full decode uses that sample, and the JPEG is
 * written beside the source. Any exception, or a bitmap that fails to decode, ends in
 * compressFail.
 */
package com.weldaro.rider.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo for upload: decodes it scaled down so its longer side is at most MAX_SIDE
 * pixels, writes it as JPEG next to the original ("<name>_compressed.jpg") and answers on the
 * main thread with that file and the bitmap.
 */
public class BitmapCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public interface OnCompressorListener {
        void compressSuccess(String fileName, Bitmap bitmap);

        void compressFail();
    }

    public static void compressBitmap(final String filePath, final OnCompressorListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String out = null;
                Bitmap bitmap = null;
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bounds);
                    int sample = 1;
                    // The sample doubles until the longer side fits: for a 4000 px side, 4000/2 is
                    // 2000, then 4000/4 is 1000, so the sample is 4. If the bounds decode failed,
                    // outWidth and outHeight are -1 and the sample stays 1.
                    while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                        sample *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                    if (bitmap != null) {
                        File source = new File(filePath);
                        String name = source.getName();
                        int dot = name.lastIndexOf('.');
                        // A name with no dot, or whose only dot comes first, keeps the whole name
                        // before the suffix; FileOutputStream overwrites any existing file with
                        // that name.
                        File target = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
                        FileOutputStream stream = new FileOutputStream(target);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
                        } finally {
                            // Closing in finally releases the file even when compress throws.
                            stream.close();
                        }
                        out = target.getAbsolutePath();
                    }
                } catch (Exception e) {
                    out = null;
                }
                final String fileName = out;
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed; the file is still written.
                        if (listener == null) {
                            return;
                        }
                        if (fileName == null) {
                            listener.compressFail();
                        } else {
                            listener.compressSuccess(fileName, result);
                        }
                    }
                });
            }
        }).start();
    }
}
