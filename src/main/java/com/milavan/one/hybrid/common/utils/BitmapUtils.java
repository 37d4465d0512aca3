package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** Image helpers for the hybrid pages. */
public class BitmapUtils {

    /** The bytes of a Base64 image, with or without its "data:image/...;base64," prefix. */
    public static byte[] base64ToByte(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    /**
     * A file Uri for a new JPEG, named by the time: in the app's pictures folder when inPictures
     * (kept), else in its cache folder.
     */
    public static Uri getUri(Context context, boolean inPictures) {
        File dir = inPictures ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }
}
