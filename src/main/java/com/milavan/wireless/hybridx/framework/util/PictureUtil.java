/*
 * Creates, writes, copies and orients JPEG picture files. createImgePath gives new file paths,
 * saveBitmap writes bitmaps to a path, and savePicToAlbum copies a file into the shared image
 * collection. readPictureDegree and rotateBitmapByDegree together turn a photo upright from its
 * EXIF orientation. getBitmapOption reads dimensions without decoding pixels.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture file helpers of the hybrid framework.
 */
public class PictureUtil {

    /**
     * A new jpg path in the app's picture directory (external files dir, else the cache dir).
     */
    public static String createImgePath(Context context) {
        // getExternalFilesDir returns null when external app storage is unavailable; the cache dir
        // is used then.
        File dir = context.getExternalFilesDir("hx_img");
        if (dir == null) {
            dir = new File(context.getCacheDir(), "hx_img");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millisecond-precision name of the form IMG_ plus the pattern's digits plus .jpg; two
        // calls within one millisecond give the same path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Creates missing parent directories so the stream can open; an existing file at path is
        // overwritten.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100; the result is compress's own success flag, and the stream closes either
            // way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts the picture into the system album and announces it to the media scanner.
     */
    public static boolean savePicToAlbum(String path, String fileprovider, Context context) {
        if (path == null || context == null || !new File(path).exists()) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The new row gets only a display name and MIME type; its bytes are written next
            // through the content resolver.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null) {
                    return false;
                }
                // Copies in 8 KiB chunks until read returns -1 at end of file.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // Also asks the media scanner to index the source file itself.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; mirrored or unknown orientations and a
            // missing tag give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as unrotated.
            return 0;
        }
    }

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Returns the same instance for null or 0. Otherwise it returns a new bitmap and leaves
        // the original to the caller.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the rotated pixels; width and height swap for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The picture's bounds, without decoding its pixels.
     */
    public static BitmapFactory.Options getBitmapOption(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode returns no bitmap but fills outWidth, outHeight
        // and outMimeType in options.
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
