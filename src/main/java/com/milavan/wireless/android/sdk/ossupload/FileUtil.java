/*
 * File helpers for the upload package: a cache folder for compressed images, and deletes that
 * report false instead of failing.
 */
package com.milavan.wireless.android.sdk.ossupload;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

class FileUtil {

    /**
     * 压缩后文件的存放目录
     */
    static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "oss_upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    static boolean deleteFile(File file) {
        // False for a null, missing or undeletable file.
        return file != null && file.exists() && file.delete();
    }
}
