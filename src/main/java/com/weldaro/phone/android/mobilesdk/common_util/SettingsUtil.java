/*
 * Reads one configuration value from a content provider. The path segment is appended to a fixed
 * config authority, and the named column of the first row is returned. Fallbacks apply when no row
 * comes back.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class SettingsUtil {

    public static String queryConfig(ContentResolver cr, String uri, String field) {
        Cursor cursor = null;
        String result = "";
        try {
            cursor = cr.query(Uri.parse("content://com.weldaro.provider.config/" + uri), null, null, null, null);
            // With no cursor or no rows, "bugtags" falls back to "0", "mock_location" falls back
            // to "1", and any other path returns the empty string.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex(field));
            } else {
                if (TextUtils.equals(uri, "bugtags")) {
                    result = "0";
                } else if (TextUtils.equals(uri, "mock_location")) {
                    result = "1";
                }
            }
        } catch (Exception e) {
            // query errors fall back to the value gathered so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
