/*
 * Writes bitmaps as JPEG files under the app's external cache photo directory, chooses where
 * compressed photos go, and deletes single files. saveImageToGallery and getPhotoSavePath share
 * that default directory. An adapter on ImgService can redirect only getPhotoSavePath.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.milavan.wireless.imgservice.ImgService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

    /**
     * 保存图片到图库
     *
     * @param bmp
     */
    public static String saveImageToGallery(Bitmap bmp, Context context) {
        // Saves to a new file named from the current time in milliseconds.
        return saveImageToGallery(bmp, context, null);
    }

    public static String saveImageToGallery(Bitmap bmp, Context context, String fitFilePath) {
        return saveImageToGallery(bmp, context, fitFilePath, false);
    }

    /**
     * Writes to fitFilePath when it is non-empty, otherwise to photo/<current millis>.jpg under
     * the external cache directory, overwriting any existing file. Returns the path, or an empty
     * string when opening or writing fails.
     */
    public static String saveImageToGallery(Bitmap bmp, Context context, String fitFilePath, boolean lowQuality) {
        String storePath = context.getExternalCacheDir().getAbsolutePath();
        File appDir = new File(storePath, "photo");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        if (!TextUtils.isEmpty(fitFilePath)) {
            file = new File(fitFilePath);
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // JPEG quality is fixed at 60.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
            outputStream.flush();
            // The media scanner is told about the new file so it shows up in galleries. The
            // callbacks are null, so nothing waits for the scan.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getPhotoSavePath(Context context) {
        // A non-empty path from the adapter wins and is created if missing; otherwise the default
        // cache photo directory is returned.
        if (ImgService.imgServiceAdapter != null) {
            String customPath = ImgService.imgServiceAdapter.getPhotoSavePath();
            if (!TextUtils.isEmpty(customPath)) {
                File file = new File(customPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file.getAbsolutePath();
            }
        }
        String storePath = context.getExternalCacheDir().getAbsolutePath();
        File appDir = new File(storePath, "photo");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir.getAbsolutePath();
    }

    public static void deleteFileOnly(String file) {
        try {
            File temp = new File(file);
            // Only existing regular files are deleted, and directories and missing paths are left
            // alone. Errors such as a null path are printed, not thrown.
            if (temp.exists() && temp.isFile()) {
                temp.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
