/*
 * Converts between files and URIs. createUriFromPath builds a URI for a file path. The path
 * getters resolve a URI back to a filesystem path by querying the MediaStore DATA column.
 * getPathFromUriOnKitKat branches on document URIs from the media and downloads providers, on
 * plain content URIs and on file URIs, and returns null for any other URI.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver;

import java.io.File;

public class UriUtil {

    public static Uri createUriFromPath(Context context, String key, String imagePath) {
        // From Android N, the URI comes from FileProvider, with key used as the provider
        // authority; earlier versions get a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, key, new File(imagePath));
        } else {
            return Uri.fromFile(new File(imagePath));
        }
    }

    /**
     * 兼容Android4.4以下及以上版本，根据Uri获取图片的绝对路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUriOnKitKat(Activity activity, Uri uri) {
        String filePath = null;
        String wholeID = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            wholeID = DocumentsContract.getDocumentId(uri);
            // 使用':'分割
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form "type:id": "image:42" gives the selection
                // "_id=42", which is run against external images.
                String id = wholeID.split(":")[1];
                String sel = MediaStore.Images.Media._ID + "=" + id;
                filePath = getPathFromUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // For the downloads provider, a "raw:" document id carries the file path itself;
                // otherwise the whole document id is parsed as a numeric row id.
                if (wholeID.startsWith("raw:")) {
                    filePath = wholeID.substring("raw:".length());
                } else {
                    try {
                        // A numeric id is appended to the public downloads content URI; a
                        // non-numeric id leaves the path null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                        filePath = getPathFromUri(activity, contentUri, null);
                    } catch (NumberFormatException e) {
                        filePath = null;
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getPathFromUri(activity, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Android4.4以下版本，根据Uri获取图片的绝对路径
     */
    public static String getPathFromUriBeforeKitKat(Activity activity, Uri uri) {
        return getPathFromUri(activity, uri, null);
    }

    private static String getPathFromUri(Activity activity, Uri uri, String selection) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        // Queries only the DATA column, through the static ContentResolver wrapper.
        Cursor cursor = ContentResolver.query(activity.getContentResolver(), uri, filePathColumn, selection,
                null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The result is null when the column is absent or the cursor is empty; finally
                // closes the cursor even if reading throws.
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return filePath;
    }

}
