package com.milavan.wireless.sdk.ai.common;

import android.content.Context;

import java.io.File;

/**
 * Directories and files of the AI sdk under the app's files dir.
 */
public class FileUtils {

    /**
     * Returns the path of the directory dirName under the app's files dir, created when absent.
     */
    public static String getFileDir(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilePath(Context context, String dirName, String fileName) {
        return new File(getFileDir(context, dirName), fileName).getAbsolutePath();
    }
}
