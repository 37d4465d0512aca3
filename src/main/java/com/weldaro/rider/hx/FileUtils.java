/*
 * Measures, lists and prunes a fixed set of storage locations: "dwd" and "dwd_photo" on external
 * storage, photo folders in the external cache, and picasso-cache, simulate and voice in the
 * internal cache and files directories. getUsedSpace totals sizes through getDirectorySize.
 * cleanSpace removes only files older than 12 hours from the photo folders but deletes the other
 * three outright. listDir walks the same set only to log each path, and two methods report free
 * space from StatFs block counts.
 */
package com.weldaro.rider.hx;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {
    /**
     * Measures the whole external cache, files and cache directories plus the two external
     * folders, a wider set than cleanSpace removes.
     */
    public static long getUsedSpace(Context ctx) {
        // A missing directory contributes 0 to the sum.
        return 0
                + sizeOrZero(new File(Environment.getExternalStorageDirectory()+ File.separator + "dwd"))
                + sizeOrZero(new File(Environment.getExternalStorageDirectory()+ File.separator + "dwd_photo"))
                + sizeOrZero(ctx.getExternalCacheDir())
                + sizeOrZero(ctx.getFilesDir())
                + sizeOrZero(ctx.getCacheDir());
    }

    /**
     * Turns a null directory, or the -1 that getDirectorySize gives for a missing path, into 0, so
     * an absent location cannot lower the sum.
     */
    private static long sizeOrZero(File f) {
        if (f == null) {
            return 0;
        }
        long size = getDirectorySize(f);
        return size < 0 ? 0 : size;
    }

    public static void cleanSpace(Context ctx) {

        // 12 * 60 * 60 * 1000 = 43,200,000 ms, twelve hours. It fits in an int before widening to
        // long.
        deleteFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dwd"), 12 * 60 * 60 * 1000);
        deleteFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dwd_photo"), 12 * 60 * 60 * 1000);
        File extCache = ctx.getExternalCacheDir();
        if (extCache != null) {
            deleteFile(new File(extCache.getAbsolutePath() + File.separator + "photo"), 12 * 60 * 60 * 1000);
            deleteFile(new File(extCache.getAbsolutePath() + File.separator + "dwd_photo"), 12 * 60 * 60 * 1000);
        }

        // These three go with all their contents, whatever their age.
        deleteFile(new File(ctx.getCacheDir().getAbsolutePath() + File.separator + "picasso-cache"));
        deleteFile(new File(ctx.getFilesDir().getAbsolutePath() + File.separator + "simulate"));

        deleteFile(new File(ctx.getCacheDir().getAbsolutePath() + File.separator + "voice"));

    }


    /**
     * 取得文件夹大小
     */

    public static long getDirectorySize(File f) {
        long size = 0;
        // Returns -1 when f is missing or is a plain file. Otherwise it returns the summed file
        // lengths of all subfolders, and an unreadable listing counts as 0.
        if (f.exists() && f.isDirectory()) {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (File aFlist : flist) {
                    if (aFlist.isDirectory()) {
                        size = size + getDirectorySize(aFlist);
                    } else {
                        size = size + aFlist.length();
                    }
                }
            }
        } else {
            return -1;
        }
        return size;
    }

    public static void listDir(Context ctx) {
        listFilesRecursively(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dwd"));

        listFilesRecursively(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dwd_photo"));

        File extCache = ctx.getExternalCacheDir();
        if (extCache != null) {
            listFilesRecursively(new File(extCache.getAbsolutePath() + File.separator + "photo"));

            listFilesRecursively(new File(extCache.getAbsolutePath() + File.separator + "dwd_photo"));
        }

        listFilesRecursively(new File(ctx.getCacheDir().getAbsolutePath() + File.separator + "picasso-cache"));
        listFilesRecursively(new File(ctx.getFilesDir().getAbsolutePath() + File.separator + "simulate"));


        listFilesRecursively(new File(ctx.getCacheDir().getAbsolutePath() + File.separator + "voice"));

    }


    public static void deleteFile(File file) {

        if (null != file && file.exists()) {

            if (file.isDirectory()) {

                // Children go first because File.delete fails on a non-empty directory. If the
                // listing is null, the directory itself stays.
                File files[] = file.listFiles();

                if (null != files) {

                    for (File f : files) {

                        deleteFile(f);

                    }

                    file.delete();

                }

            } else

            {

                file.delete();

            }

        }

    }


    public static void deleteFile(File file, long expireMillis) {
        if (null != file && file.exists()) {
            // Only expired files are removed here; directories stay, even once emptied.
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (null != files) {
                    for (File f : files) {
                        deleteFile(f, expireMillis);
                    }
                }
            } else {
                deleteExpireFile(file, expireMillis);
            }
        }
    }

    public static void deleteExpireFile(File file, long expireMillis) {

        if (null != file && file.exists() && file.isFile()) {
            // A file goes once its age is strictly greater than expireMillis. With a 12-hour
            // limit, a file modified 13 hours ago is deleted and one exactly 12 hours old stays.
            if ((new Date().getTime() - file.lastModified()) > expireMillis)

            {
                file.delete();
            }

        }

    }

    /**
     * Returns a flat raw List of File objects with directories left out, logging each path under
     * the "magic" tag. A missing dir gives an empty list.
     */
    public static List listFilesRecursively(File dir) {

        List result = new ArrayList();

        if (dir.exists() && dir.isDirectory()) {

            File[] files = dir.listFiles();

            if (files != null) {

                for (File file : files) {

                    if (file.isDirectory()) {

                        Log.v("magic", "dir : " + file.getAbsolutePath());

                        result.addAll(listFilesRecursively(file));
                    } else {

                        Log.v("magic", "file : " + file.getAbsolutePath());

                        result.add(file);
                    }
                }
            }
        }

        return result;

    }

    public static String getInternalFreeSpace() {
        // Free blocks include reserved ones. From M on the long getters are used, earlier the int
        // ones.
        File dataDir = android.os.Environment.getDataDirectory();
        StatFs statfs = new StatFs(dataDir.getPath());

        double freeBlocks;
        double totalBlocks;
        double value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            freeBlocks = statfs.getFreeBlocksLong();
            totalBlocks = statfs.getBlockCountLong();
        } else {
            freeBlocks = statfs.getFreeBlocks();
            totalBlocks = statfs.getBlockCount();
        }

        // The "#.00" pattern drops the leading zero: 250 free of 1000 blocks gives "25.00", and 5
        // of 1000 gives ".50".
        value = (freeBlocks / totalBlocks) * 100;

        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        return decimalFormat.format(value);
    }

    public static String getExternalFreeSpace() {
        String status = android.os.Environment.getExternalStorageState();
        if (android.os.Environment.MEDIA_MOUNTED.equals(status)) {
            // Mount state comes from android.os.Environment, while the path comes from the aopsdk
            // Environment wrapper.
            File dataDir = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(dataDir.getPath());

            double freeBlocks;
            double totalBlocks;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                freeBlocks = statfs.getFreeBlocksLong();
                totalBlocks = statfs.getBlockCountLong();
            } else {
                freeBlocks = statfs.getFreeBlocks();
                totalBlocks = statfs.getBlockCount();
            }

            // Unlike the internal figure this stays a fraction from 0 to 1, so 250 free of 1000
            // gives ".25".
            double value = (freeBlocks / totalBlocks) ;

            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            return decimalFormat.format(value);
        }

        return "0.0";
    }

}
