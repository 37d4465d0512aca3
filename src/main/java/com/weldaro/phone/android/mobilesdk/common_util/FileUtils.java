package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * File helpers: paths, deleting and renaming, collecting, and saving bitmaps.
 */
public class FileUtils {

    /**
     * Folder that saveBitmapToAlbum's gallery entries land in (the public Pictures folder), with a
     * trailing separator; LookPhotoActivity hands FILE_CACHE + name to the media scanner.
     */
    public static final String FILE_CACHE =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator;

    /**
     * Folder that PictureUtil.saveFile writes into (cache/pictures of the app), with a trailing
     * separator; empty while no Application is up.
     */
    public static final String SDPATH = picturesDir();

    private static String picturesDir() {
        Context context = DwdApplication.getInstance();
        return context == null ? "" : new File(context.getCacheDir(), "pictures").getAbsolutePath() + File.separator;
    }

    public static boolean isFileExist(String dir, String fileName) {
        return !TextUtils.isEmpty(dir) && fileName != null && new File(dir, fileName).exists();
    }

    public static String makePath(String dir, String sub) {
        if (TextUtils.isEmpty(sub)) {
            return dir;
        }
        return dir.endsWith(File.separator) || sub.startsWith(File.separator) ? dir + sub : dir + File.separator + sub;
    }

    /** The directory part of a path, with its trailing separator ("" when there is none). */
    public static String getFilePathWithoutName(String path) {
        if (path == null) {
            return "";
        }
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i + 1);
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Deletes the files in the directory (or the file itself) whose name ends with suffix. */
    public static void deletFile(String path, String suffix) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && (suffix == null || f.getName().endsWith(suffix))) {
                f.delete();
            }
        }
    }

    /** Adds the paths of the files under dir (recursively) that the filter accepts. */
    public static void collectFiles(List<String> out, File dir, FileFilter filter) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isFile()) {
            if (filter == null || filter.accept(dir)) {
                out.add(dir.getAbsolutePath());
            }
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            collectFiles(out, f, filter);
        }
    }

    /**
     * Moves the file aside under a unique name made of its name (without logFile's extension),
     * a time stamp and suffix, so that it can be uploaded while writing goes on in a new file.
     */
    public static boolean renameFile(File file, String logFile, String suffix) {
        if (file == null || !file.exists()) {
            return false;
        }
        String name = logFile.startsWith("/") ? logFile.substring(1) : logFile;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File target = new File(file.getParentFile(), base + System.currentTimeMillis() + (suffix == null ? "" : suffix) + ext);
        return file.renameTo(target);
    }

    /**
     * Renames dir + fileName to a unique "baseName + time stamp" file with logFile's extension
     * and returns the new name, starting with "/" so that it appends to dir.
     */
    public static String renameTempFile(String dir, String fileName, String logFile, String baseName) {
        int dot = logFile.lastIndexOf('.');
        String ext = dot > 0 ? logFile.substring(dot) : "";
        String newName = "/" + baseName + System.currentTimeMillis() + ext;
        File from = new File(dir, fileName);
        if (from.exists() && from.renameTo(new File(dir + newName))) {
            return newName;
        }
        return fileName;
    }

    /** File path of a content or file uri. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /** Writes the bitmap to the path in the format; null when that fails. */
    public static File createFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 90, out);
            out.flush();
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Saves the bitmap as JPEG under the app's picture directory. */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        Context context = DwdApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return createFile(bitmap, new File(dir, fileName).getAbsolutePath(), Bitmap.CompressFormat.JPEG);
    }

    /** Adds the bitmap to the phone's gallery. */
    public static boolean saveBitmapToAlbum(Bitmap bitmap, String imageName) {
        Context context = DwdApplication.getInstance();
        if (bitmap == null || context == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        OutputStream out = null;
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            out = context.getContentResolver().openOutputStream(uri);
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
