/*
 * Declares a content provider that stores and returns nothing: onCreate reports success, getType
 * gives an empty string, query and insert return null, and delete and update report zero affected
 * rows.
 */
package com.weldaro.rider.manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class FlashAccountProvider extends ContentProvider {
    public static final String TABLE_NAME = "data";
    public static final String CONTENT_URI_BASE  = "content://com.weldaro.rider.authority";
    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_BASE + "/" + TABLE_NAME);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return new String();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
