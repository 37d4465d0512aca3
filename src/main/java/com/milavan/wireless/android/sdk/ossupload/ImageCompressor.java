/*
 * Shrinks an image before upload and hands back the file to use through a Luban compress listener,
 * on the calling thread. Each path calls onStart first and then one result. Files up to 100 KB,
 * unreadable images and images that fail to decode come back unchanged. Larger images are decoded
 * at a power-of-two sample and written as JPEG into the target folder.
 */
package com.milavan.wireless.android.sdk.ossupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.OnCompressListener;

/**
 * 上传前压缩图片：长边超过 MAX_SIDE 时按 2 的幂采样，再以 jpeg 写入目标目录。
 * 小于 IGNORE_SIZE 或不是图片的文件原样返回。
 */
class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final long IGNORE_SIZE = 100 * 1024;
    private static final int QUALITY = 80;

    static void compress(Context context, String filePath, String targetDir, OnCompressListener listener) {
        listener.onStart();
        File source = new File(filePath);
        if (!source.exists()) {
            listener.onError(new IOException("file not found: " + filePath));
            return;
        }
        // A file of exactly 102400 bytes is still returned as is.
        if (source.length() <= IGNORE_SIZE) {
            listener.onSuccess(source);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            listener.onSuccess(source);
            return;
        }
        int sample = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample until the long side fits. For 4000x3000 the long side goes 4000,
        // 2000, then 1000 at sample 4, so the decoded bitmap is about 1000x750.
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            listener.onSuccess(source);
            return;
        }
        // The timestamp prefix keeps repeated compressions of the same file from overwriting each
        // other; the source file itself is kept.
        File target = new File(targetDir, System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
            listener.onSuccess(target);
        } catch (IOException e) {
            listener.onError(e);
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
