/*
 * Saves a bitmap as a JPEG on external storage and announces it to the media gallery, but only
 * after two layers of around advice have run. The public saveImage builds a join point from the
 * static part prepared when the class loads and hands a PermissionCheckClosure to the safe-guard
 * aspect. That closure calls saveImageWithPermission, which hands a SaveImageClosure to the
 * permission aspect, and its run finally calls the three-argument saveImage that writes the file.
 * Both annotations are read reflectively once and cached in static fields.
 */
package com.weldaro.rider.zxing.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.MediaStore;
import com.selraro.lib.daop.annotation.Permission;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.aspectj.PermissionAspectJ;
import com.selraro.lib.daop.aspectj.SafeAspectJ;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ImageUtil {
    /**
     * Set by initJoinPoints during class initialization, before any call to saveImage can build a
     * join point from it.
     */
    private static JoinPoint.StaticPart staticPart = null;
    private static Annotation permissionAnnotation;
    private static Annotation safeGuardAnnotation;

    static {
        initJoinPoints();
    }

    @SafeGuard
    @Permission("android.permission-group.STORAGE")
    public static void saveImage(Context context, Bitmap bmp) {
        try {
            // The join point carries context and bmp as the intercepted call's arguments, with no
            // target or this object, as fits a static method.
            JoinPoint joinPoint = Factory.makeJP(staticPart, null, null, context, bmp);
            SafeAspectJ sagf = SafeAspectJ.aspectOf();
            SafeGuard anno = (SafeGuard) safeGuardAnnotation;
            // On the first call the annotation is read from the public saveImage by reflection,
            // and later calls reuse the cached value.
            if (safeGuardAnnotation == null) {
                anno = (SafeGuard) ImageUtil.class.getDeclaredMethod("saveImage", Context.class, Bitmap.class).getAnnotation(SafeGuard.class);
                safeGuardAnnotation = anno;
            }
            // The safe-guard aspect wraps the permission check, which in turn wraps the actual save.
            sagf.aroundJoinPoint(new PermissionCheckClosure(new Object[]{context, bmp, joinPoint}).linkClosureAndJoinPoint(65536), anno);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ImageUtil.java", ImageUtil.class);
        // Describes the execution of the public static saveImage(Context, Bitmap) so the aspects
        // see its signature and parameter names.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "saveImage", "com.weldaro.rider.zxing.utils.ImageUtil", "android.content.Context:android.graphics.Bitmap", "context:bmp", "", "void"), 40);
    }

    /**
     * Requires context to be a BaseActivity, because it is cast for toasts. If storage is not
     * mounted, it shows a short toast and returns without writing anything.
     */
    static final void saveImage(Context context, Bitmap bmp, JoinPoint thiz) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        } else {
            ((BaseActivity) context).toast("内存卡不存在", Toast.LENGTH_SHORT);
            return;
        }
        // Images go into a dwd_photo folder at the storage root, and mkdirs creates it with any
        // missing parents on first use.
        File appDir = new File(com.alibaba.wireless.security.aopsdk.replace.android.os.Environment.getExternalStorageDirectory() + File.separator + "dwd_photo");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name comes from the current milliseconds, so 1700000000000 gives
        // "/1700000000000.jpg", and two saves in the same millisecond target the same file. The
        // leading separator stays in fileName, which is reused as the gallery title.
        String fileName = File.separator + System.currentTimeMillis() + ".jpg";
        String filePath = appDir.getAbsolutePath() + fileName;
        File file = new File(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting, and the finally block closes the stream
                // even if compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri;
        try {
            // A failure here is only logged, and the scan broadcast and success toast still
            // follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = Uri.parse("file://" + filePath);
        }
        // Asks the media scanner to index the new file before the success toast is shown.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ((BaseActivity) context).toastWithImage("保存成功", 0);
    }

    /**
     * The join point passed in as thiz is forwarded unchanged to the innermost closure.
     */
    static final void saveImageWithPermission(Context context, Bitmap bmp, JoinPoint thiz) {
        try {
            PermissionAspectJ aspectOf = PermissionAspectJ.aspectOf();
            Permission anno = (Permission) permissionAnnotation;
            if (permissionAnnotation == null) {
                anno = (Permission) ImageUtil.class.getDeclaredMethod("saveImage", Context.class, Bitmap.class).getAnnotation(Permission.class);
                permissionAnnotation = anno;
            }
            aspectOf.aroundJoinPoint(new SaveImageClosure(new Object[]{context, bmp, thiz}).linkClosureAndJoinPoint(65536), anno);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets checked throwables escape undeclared, and the
        // RuntimeException return type lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
