/*
 * Records video with the system camera. createVideoUri inserts an empty MediaStore video row,
 * captureVideo starts ACTION_VIDEO_CAPTURE with that URI as the output, and getRealPathFromURI
 * later maps a content URI back to a file path through the DATA column. Inserts and queries go
 * through the imported ContentResolver class's static methods, which take the context's resolver
 * as their first argument.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver;

public class VideoUtils {

    // ============== 创建Uri ===========
    public static Uri createVideoUri(Context context) {
        // Mounted external storage selects the external video table; any other state, such as
        // removed or read-only, uses the internal one. The insert result may be null, which
        // captureVideo checks.
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用本地存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return ContentResolver.insert(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return ContentResolver.insert(context.getContentResolver(),MediaStore.Video.Media.INTERNAL_CONTENT_URI,new ContentValues());
        }
    }

    public static void captureVideo(Context context, int type) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Returns silently when no app handles video capture, before any MediaStore row is
        // created.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        Uri photoUri = createVideoUri(context);

        if (photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // type becomes the request code for onActivityResult. With a non-Activity context the
            // intent is not started, although the row has already been inserted.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, type);
            }
        }
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        String result = null;
        try {
            String[] proj = {MediaStore.Video.Media.DATA};
            cursor = ContentResolver.query(context.getContentResolver(), contentUri, proj,
                    null, null, null);
            // Returns null when the cursor has no rows; a null cursor or a missing column throws
            // into the catch, which also yields null.
            if (cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                result = cursor.getString(column_index);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
