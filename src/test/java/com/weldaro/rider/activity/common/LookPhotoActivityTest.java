package com.weldaro.rider.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.taobao.phenix.intf.Phenix;
import com.taobao.weex.WXSDKInstance;
import com.weldaro.rider.R;
import com.weldaro.rider.weex.extend.module.WXCommonModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The photo viewer opened with the download ability saves the shown image to the album. */
@RunWith(RobolectricTestRunner.class)
public class LookPhotoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The wait dialog is up while the image is fetched and closes when the fetch ends, fetched or not. */
    @Test
    public void downloadDialogClosesWhenTheFetchEnds() throws Exception {
        Phenix.instance().with(RuntimeEnvironment.getApplication());
        for (String url : new String[]{"file://" + photo().getAbsolutePath(), "file://" + folder.getRoot() + "/gone.png"}) {
            LookPhotoActivity_ screen = open(url);
            screen.findViewById(R.id.dwd_download).performClick();
            // the shown image is cached, so its fetch may end within the click
            Dialog wait = ShadowDialog.getLatestDialog();
            assertNotNull("no wait dialog", wait);
            for (int i = 0; i < 200 && wait.isShowing(); i++) {
                Thread.sleep(25);
                // the image library batches its answers on a timer that the paused clock must pass
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
            assertFalse("the wait dialog stays up for " + url, wait.isShowing());
        }
    }

    /** A saved image is announced (the save runs off the main thread). */
    @Test
    public void savedImageIsAnnounced() throws Exception {
        Phenix.instance().with(RuntimeEnvironment.getApplication());
        open("file://" + photo().getAbsolutePath()).findViewById(R.id.dwd_download).performClick();
        assertEquals("图片下载成功", nextToast());
    }

    /** Without the storage permission the album refuses the image, and the viewer says so instead of saying it was saved. */
    @Test
    public void refusedSaveIsReportedAsFailed() throws Exception {
        Phenix.instance().with(RuntimeEnvironment.getApplication());
        Robolectric.buildContentProvider(NoStoragePermission.class).create("media");
        open("file://" + photo().getAbsolutePath()).findViewById(R.id.dwd_download).performClick();
        assertEquals("图片下载失败，请打开文件存储权限后重试", nextToast());
    }

    /** A Weex page's photo preview opens the viewer that the manifest declares. */
    @Test
    public void weexPhotoPreviewOpensTheDeclaredViewer() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXCommonModule module = new WXCommonModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.photoPreview("http://localhost/a.png");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("no declared screen for " + started.getComponent(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
    }

    private File photo() throws Exception {
        File png = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private LookPhotoActivity_ open(String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookPhotoActivity_.class)
                .putStringArrayListExtra("image_url_list", urls).putExtra("ability", "download");
        LookPhotoActivity_ screen = Robolectric.buildActivity(LookPhotoActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        ShadowDialog.reset();
        return screen;
    }

    private String nextToast() throws Exception {
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The media store as it answers an app that holds no storage permission. */
    public static class NoStoragePermission extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new SecurityException("Permission Denial: writing " + uri + " requires android.permission.WRITE_EXTERNAL_STORAGE");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
}
