package com.milavan.android.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The log folder's files: one per day (yyyy-MM-dd.log), dropped when old or when the folder is too big. */
class FileUtil {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    static String getTodayLogFileName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + ".log";
    }

    /** The path of a file of that name in the log folder. */
    static String getLogFilePath(String fileName) {
        return CNLog.filePrinter.dirPath + File.separator + fileName;
    }

    /** Deletes the files last changed more than days days ago. */
    static void deleteOutDateFile(File dir, int days) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - days * DAY_MS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    /** Whether the folder's files take more than maxBytes. */
    static boolean logFileDirSpaceMax(File dir, long maxBytes) {
        File[] files = dir.listFiles();
        long total = 0;
        if (files != null) {
            for (File file : files) {
                total += file.length();
            }
        }
        return total > maxBytes;
    }

    static void deleteAllFileByDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
