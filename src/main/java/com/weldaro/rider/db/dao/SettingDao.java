/*
 * Reads one setting from a content provider, using the setting type as the path segment and the
 * key as the column name, and returns the first row's value or a fallback.
 */
package com.weldaro.rider.db.dao;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class SettingDao {

    public static String getSetting(ContentResolver resolver, String type, String key) {
        String value = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.weldaro.provider.config" + "/" + type);
            cursor = resolver.query(uri, null, null, null, null);
            // Only the first row is read; any further rows are ignored.
            if(cursor != null && cursor.getCount() > 0){
            	cursor.moveToFirst();
            	value = cursor.getString(cursor.getColumnIndex(key));
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // When nothing is found, bugtags falls back to "0", mock_location to "1" and every
                // other type to the empty string.
                if(TextUtils.equals(type, "bugtags")){
                    value = "0";
                } else if (TextUtils.equals(type, "mock_location")){
                    value = "1";
                }
            }
        } catch (Exception e) {
            // Any failure in the query or the read is printed, and the method returns whatever
            // value held at that point.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
}
