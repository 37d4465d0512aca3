/*
 * Builds a captures directory path and creates the directory. It prefers the app's external files
 * dir, then its external cache dir, then an HE folder under external storage.
 */
package com.milavan.hybridenginesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;

import java.io.File;

public class DirUtils {

  public static String getCaptureDir(Context context) {
    String dir = "";
    File externalFilesDir = context.getExternalFilesDir(null);
    if (externalFilesDir != null) {
      dir = externalFilesDir.getAbsolutePath();
    }
    if (TextUtils.isEmpty(dir)) {
      File externalCacheDir = context.getExternalCacheDir();
      if (externalCacheDir != null) {
        dir = externalCacheDir.getAbsolutePath();
      }
    }

    if (TextUtils.isEmpty(dir)) {
      File root = Environment.getExternalStorageDirectory();
      if (root != null) {
        dir = root.getAbsolutePath() + File.separator + "HE";
      }
    }

    // If all three sources are unavailable, dir is still empty here and the result is just the
    // separator plus captures.
    dir += File.separator + "captures";

    mkdirs(dir);

    return dir;
  }

  /**
   * Returns true when the path is already a directory; otherwise it returns the mkdirs result,
   * which is false if creation fails.
   */
  public static boolean mkdirs(String dir) {
    boolean result = false;
    File fileDir = new File(dir);
    if (fileDir.exists() && fileDir.isDirectory()) {
      result = fileDir.exists() && fileDir.isDirectory();
    } else {
      result = fileDir.mkdirs();
    }

    return result;
  }
}
