/*
 * Stands in for the device media store with a provider that always reports one just-taken
 * screenshot, then signals a media change and counts the front screen's decor children. The
 * feedback button is expected as exactly one new child of the decor.
 */
package com.weldaro.rider.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new screenshot in the media store shows the feedback button on the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotFeedbackTest {

    /** The device's media store holding one image just taken. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Builds one row shaped by the caller's projection, so the caller must pass a projection.
         * DATE_ADDED gets the current time in seconds, DATA gets a Screenshots path, and every
         * other column gets "Screenshots".
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATE_ADDED.equals(projection[i]) ? System.currentTimeMillis() / 1000
                        : MediaStore.Images.Media.DATA.equals(projection[i]) ? "/sdcard/Pictures/Screenshots/shot1.png" : "Screenshots";
            }
            cursor.addRow(row);
            return cursor;
        }
        /**
         * The provider is only read, so the remaining operations return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void screenshotShowsFeedbackButton() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // Registered under the media store authority, so media-store queries reach this provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) front.getWindow().getDecorView();
        // The count is taken before the manager starts, so the check below sees only what it
        // added.
        int before = decor.getChildCount();

        ScreenShotManager.init(app);
        // A change on the external images URI is what announces a new image, here the row the
        // provider serves.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, decor.getChildCount());
    }
}
