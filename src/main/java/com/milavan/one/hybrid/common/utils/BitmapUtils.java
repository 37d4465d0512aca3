package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/** Places for pictures the hybrid pages save. */
public class BitmapUtils {

    /**
     * A new picture file's uri, named by the current time: in the app's external pictures folder
     * when external is true and that folder is there, else in its files folder.
     */
    public static Uri getUri(Context context, boolean external) {
        File dir = external ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }
}
