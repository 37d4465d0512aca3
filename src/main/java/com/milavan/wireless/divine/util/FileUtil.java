/*
 * Writes a bitmap as a lossless PNG into a "divine" folder, preferring the app's external files
 * directory and falling back to its cache directory.
 */
package com.milavan.wireless.divine.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 诊断用的文件工具
 */
public class FileUtil {

    private static final String DIR_NAME = "divine";

    /**
     * 把截图存成 png，返回文件路径；失败返回 null
     */
    public static String saveImageToGallery(Bitmap bitmap, Context context) {
        if (bitmap == null || context == null || bitmap.isRecycled()) {
            return null;
        }
        File dir = context.getExternalFilesDir(DIR_NAME);
        if (dir == null) {
            dir = new File(context.getCacheDir(), DIR_NAME);
        }
        // An existing folder is used as it is; null is returned when the folder cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, and a failure to close is ignored without
            // changing the returned path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
