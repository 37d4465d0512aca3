/*
 * Saves, checks and deletes files on the device file system and reports whether external storage
 * is mounted. saveFile uses exists and createDirectory to prepare the target directory, then
 * replaces any existing file by streaming the input into it. deleteFile removes a single file, or
 * a directory together with its direct children. Most failures are logged through the injected
 * logger and returned as false; readFile returns null.
 */
package com.milavan.wireless.im.module.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.milavan.wireless.im.support.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Store files into local storage.
 */
public class FileStorageModule implements IFileStorageModule {
    /*
     * Save file buffer size.
     */
    private static final int FILE_SAVE_BUF = 1024; // by byte.
    /*
     * Tag.
     */
    private static final String TAG = FileStorageModule.class.getSimpleName();
    /*
     * Logger.
     */
    private L log;

    /*
     * Creates the module with the given logger.
     */
    public FileStorageModule(L inLog) {
        log = inLog;
    }

    @Override
    public boolean saveFile(InputStream data, String localStorePath,
            String fileName) {
        boolean result = false;

        // Null data or an empty path or name returns false without touching the disk.
        if (TextUtils.isEmpty(localStorePath) || TextUtils.isEmpty(fileName)
                || data == null) {
            log.e(TAG, "Invalided parameter(s).");
        } else {
            // make dir path first.
            if (!exists(localStorePath)) {
                // make dir path first.
                createDirectory(localStorePath);
            }

            // check if file exist.
            File file = new File(localStorePath + fileName);
            // The name is appended without a separator, so localStorePath must end with one:
            // /data/im/ and a.jpg give /data/im/a.jpg. The warning is logged only when an existing
            // file was actually deleted.
            if (file.exists() && file.delete()) {
                log.w(TAG, "File exists, already has been removed.");
            }

            // save into file.
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                byte[] buf = new byte[FILE_SAVE_BUF];
                int len = -1;
                // Copies in 1024-byte chunks until read returns -1. Only the first len bytes of
                // each chunk are written, so a final partial read of 300 bytes writes 300.
                while ((len = data.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.flush();
                // Set only after the whole stream is written and flushed; any exception leaves it
                // false. The input stream is never closed here, so the caller keeps ownership of
                // it.
                result = true;
            } catch (Exception e) {
                log.e(TAG, e.getMessage());
            } finally {
                // The output stream is closed on every path; a close failure is only logged and
                // does not change result.
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        log.e(TAG, e.getMessage());
                    }
                }
            }
        }

        return result;
    }

    @Override
    public InputStream readFile(String localStoreFile) {
        return null;
    }

    @Override
    public boolean deleteFile(String localStoreFile) {
        boolean result = false;

        // check if exists.
        File file = new File(localStoreFile);
        // A path that does not exist returns false.
        if (file.exists()) {
            if (file.isDirectory()) {
                // files under dir.
                File[] files = file.listFiles();
                // remove them all.
                for (File f : files) {
                    // Only direct children are deleted. A non-empty subdirectory fails to delete,
                    // and the parent directory then stays in place, so the result is false.
                    if (f.delete()) {
                        log.d(TAG, String.format("Removed file %s.", f.getPath()));
                    }
                }
                // remove dir.
                if (file.delete()) {
                    log.d(TAG, String.format("Removed directory %s.", file.getPath()));
                }
            } else if (file.isFile()) {
                // single file.
                if (file.delete()) {
                    log.d(TAG, String.format("Removed file %s.", file.getPath()));
                }
            }
            // success only when the path is gone.
            result = !file.exists();
        }

        return result;
    }

    @Override
    public boolean exists(String localStoreFile) {
        boolean result = false;

        // An empty path and a missing file both return false. The missing case is also logged as
        // an error, which also happens when saveFile writes into a new directory.
        if (TextUtils.isEmpty(localStoreFile)) {
            log.e(TAG, "Invalided file path.");
        } else {
            File file = new File(localStoreFile);
            if (file.exists()) {
                result = true;
            } else {
                log.e(TAG, "File does not exist.");
            }
        }

        return result;
    }

    @Override
    public boolean createDirectory(String localStorePath) {
        // Stays true for any non-empty path, including one that already exists; only an empty path
        // yields false.
        boolean result = true;

        if (TextUtils.isEmpty(localStorePath)) {
            result = false;
        } else {
            // create path if does not exists.
            File file = new File(localStorePath);
            if (!file.exists()) {
                if (file.mkdirs()) {
                } else {
                }
            }
        }

        // return result.
        return result;
    }

    @Override
    public boolean isSDStorageWritable() {
        try {
            // True only when the external storage state equals MEDIA_MOUNTED, meaning mounted with
            // read and write access. Any throwable raised during the query is logged and yields
            // false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Throwable e) {
            log.e(TAG, "mounted error", e);
        }
        return false;
    }
}
